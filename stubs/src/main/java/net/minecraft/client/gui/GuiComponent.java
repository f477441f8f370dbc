// Stand-in for Minecraft's GuiComponent: blits are recorded (with the texture bound at unit 0) instead of drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

public abstract class GuiComponent {
    /** What was drawn, one line each: "blit texture x y u v w h", "background", "label ...", "tooltip ...". */
    public final List<String> drawn = new ArrayList<>();

    public void m_93228_(PoseStack pose, int x, int y, int u, int v, int width, int height) {
        drawn.add("blit " + RenderSystem.getShaderTexture(0) + " " + x + " " + y + " " + u + " " + v + " " + width + " " + height);
    }
}
