// Stand-in for Minecraft's Screen: sized by init, records its background and tooltips.
package net.minecraft.client.gui.screens;

import java.util.List;
import java.util.stream.Collectors;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.network.chat.Component;

public abstract class Screen extends GuiComponent {
    protected final Component f_96539_;
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component getTitle() {
        return f_96539_;
    }

    /** Called by Minecraft.setScreen. */
    public void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96543_ = width;
        this.f_96544_ = height;
        // Makes a new Font on each init, where Minecraft takes the client's shared font.
        this.f_96547_ = new Font();
        this.m_7856_();
    }

    protected void m_7856_() {
    }

    /**
     * Draws nothing, where Minecraft's Screen renders its widgets.
     */
    public void m_6305_(PoseStack pose, int mouseX, int mouseY, float partialTick) {
    }

    public void m_7333_(PoseStack pose) {
        drawn.add("background");
    }

    public void m_96597_(PoseStack pose, List<Component> lines, int x, int y) {
        drawn.add("tooltip " + lines.stream().map(Component::getString).collect(Collectors.joining("|")) + " " + x + " " + y);
    }
}
