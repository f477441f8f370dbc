// Stand-in for Minecraft's CreativeModeTab: a creative tab whose icon is made when first asked for.
package net.minecraft.world.item;

public abstract class CreativeModeTab {
    private final String label;
    private ItemStack icon;

    public CreativeModeTab(String label) { this.label = label; }

    public abstract ItemStack m_6976_();

    public ItemStack m_40787_() {
        if (icon == null) icon = m_6976_();
        return icon;
    }

    @Override public String toString() { return label; }
}
