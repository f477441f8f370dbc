// Stand-in for Minecraft's ParticleTypes: the smoke particle the code names.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123762_ = new ParticleOptions("minecraft:large_smoke");
}
