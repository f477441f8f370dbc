// Stand-in for Minecraft's Item (with Forge's capability and burn-time hooks): a kind of item, its
// creative tab and stack size.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {
    private final CreativeModeTab category;
    private final int maxStackSize;

    public Item(Properties properties) {
        this.category = properties.category;
        this.maxStackSize = properties.maxStackSize;
    }

    public ItemStack m_7968_() { return new ItemStack(this); }

    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    public CreativeModeTab m_41471_() { return category; }

    public int m_41459_() { return maxStackSize; }

    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) { return null; }

    /** The burn time this item declares, or -1 to leave it to the game's fuel list. */
    public int getBurnTime(ItemStack stack, RecipeType<?> recipeType) { return -1; }

    @Override public String toString() { return String.valueOf(ForgeRegistries.ITEMS.getKey(this)); }

    public static class Properties {
        private CreativeModeTab category;
        private int maxStackSize = 64;

        public Properties m_41491_(CreativeModeTab tab) {
            this.category = tab;
            return this;
        }

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
