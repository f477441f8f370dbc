// Stand-in for Forge's ForgeHooks: an item's burn time, as it declares it or from the game's fuels.
package net.minecraftforge.common;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;

public class ForgeHooks {
    private static final Map<Item, Integer> VANILLA_FUELS = Map.of(Items.f_42414_, 1600, Items.f_42448_, 20000);

    public static int getBurnTime(ItemStack stack, RecipeType<?> recipeType) {
        if (stack.m_41619_()) return 0;
        int declared = stack.m_41720_().getBurnTime(stack, recipeType);
        return declared >= 0 ? declared : VANILLA_FUELS.getOrDefault(stack.m_41720_(), 0);
    }
}
