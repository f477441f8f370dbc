// Stand-in for Minecraft's GameRenderer: hands out the position-texture shader.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    // getPositionTexShader
    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }
}
