// Stand-in for Minecraft's FluidState: the fluid in a block, a source or not.
package net.minecraft.world.level.material;

public record FluidState(boolean source) {
    public boolean m_76170_() { return source; }
}
