// Stand-in for Minecraft's Blocks: the blocks the code names, and stone, a log and bedrock for the host.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Material;

public class Blocks {
    /**
     * Not registered anywhere here, unlike Minecraft, which registers each of these blocks under
     * its name.
     */
    public static final Block f_50016_ = new Block("air", Material.f_76296_, 0, false);
    public static final Block f_50083_ = new Block("fire", Material.f_76309_, 0, false);
    public static final Block f_49990_ = new Block("water", Material.f_76305_, 100, true);
    public static final Block f_49991_ = new Block("lava", Material.f_76307_, 100, true);
    public static final Block f_50126_ = new Block("ice", Material.f_76276_, 0.5F, false);
    public static final Block f_50080_ = new Block("obsidian", Material.f_76278_, 50, false);
    public static final Block f_50069_ = new Block("stone", Material.f_76278_, 1.5F, false);
    public static final Block f_49999_ = new Block("oak_log", Material.f_76320_, 2, false);
    public static final Block f_50752_ = new Block("bedrock", Material.f_76278_, -1, false);
}
