// Stand-in for Minecraft's RecipeType: the smelting recipe type the code names.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
    RecipeType<Object> f_44108_ = new RecipeType<>() { };
}
