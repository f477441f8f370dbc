// Stand-in for Minecraft's BlockState: one state per block here.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;

public record BlockState(Block block, FluidState fluid) {
    public Block m_60734_() { return block; }

    public Material m_60767_() { return block.material(); }

    public FluidState m_60819_() { return fluid; }

    /**
     * True only for plain air here, whereas Minecraft also counts cave and void air.
     */
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    public float m_60800_(Level level, BlockPos pos) { return block.destroySpeed(); }
}
