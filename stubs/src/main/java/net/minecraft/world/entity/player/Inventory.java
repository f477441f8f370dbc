// Stand-in for Minecraft's Inventory: a player's 36 slots (0 to 8 the hotbar) and the selected one.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        super(36);
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() { return m_8020_(f_35977_); }
}
