// Stand-in for Minecraft's RenderSystem: keeps the shader, shader colour and bound textures for screens to record.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static Supplier<ShaderInstance> shader = () -> null;
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];

    // setShader
    public static void m_157427_(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    // setShaderColor
    public static void m_157429_(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    // setShaderTexture
    public static void m_157456_(int unit, ResourceLocation texture) {
        shaderTextures[unit] = texture;
    }

    public static ShaderInstance getShader() {
        return shader.get();
    }

    // A copy of {red, green, blue, alpha}.
    public static float[] getShaderColor() {
        return shaderColor.clone();
    }

    public static ResourceLocation getShaderTexture(int unit) {
        return shaderTextures[unit];
    }
}
