// Stand-in for Minecraft's AbstractContainerScreen: a centred image over a menu; records its title label and slot tooltips.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176;
    protected int f_97727_ = 166;
    protected int f_97728_ = 8;
    private final int titleLabelY = 6;
    protected final T f_97732_;
    private int leftPos;
    private int topPos;

    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        this.f_97732_ = menu;
    }

    @Override
    public T m_6262_() {
        return f_97732_;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        leftPos = (f_96543_ - f_97726_) / 2;
        topPos = (f_96544_ - f_97727_) / 2;
    }

    protected abstract void m_7286_(PoseStack pose, float partialTick, int mouseX, int mouseY);

    @Override
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
        super.m_6305_(pose, mouseX, mouseY, partialTick);
        // Records only the background and title label; Minecraft also draws slots, items and the
        // inventory label.
        m_7286_(pose, partialTick, mouseX, mouseY);
        // Labels are drawn relative to the image's top left corner.
        drawn.add("label " + f_96539_.getString() + " " + f_97728_ + " " + titleLabelY);
    }

    protected void m_7025_(PoseStack pose, int x, int y) {
        for (Slot slot : f_97732_.f_38839_) {
            int sx = x - leftPos - slot.f_40220_;
            int sy = y - topPos - slot.f_40221_;
            // Ignores the carried stack, which in Minecraft hides the tooltip while anything is
            // held.
            if (sx >= -1 && sx < 17 && sy >= -1 && sy < 17 && slot.m_6657_()) {
                ItemStack stack = slot.m_7993_();
                drawn.add("tooltip " + stack + " " + x + " " + y);
                return;
            }
        }
    }
}
