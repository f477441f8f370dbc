// Stand-in for Minecraft's Block: a named block with its material, hardness and dropped item.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Material;

public class Block {
    private final ResourceLocation id;
    private final Material material;
    private final float destroySpeed;
    private final BlockState defaultState;
    private Item item;

    public Block(String id, Material material, float destroySpeed, boolean fluidSource) {
        this.id = new ResourceLocation(id);
        this.material = material;
        this.destroySpeed = destroySpeed;
        this.defaultState = new BlockState(this, new FluidState(fluidSource));
    }

    public Material material() { return material; }

    public float destroySpeed() { return destroySpeed; }

    public BlockState m_49966_() { return defaultState; }

    /** The item this block drops when broken, made on first use. */
    public Item m_5456_() {
        if (item == null) item = new Item(new Item.Properties());
        return item;
    }

    @Override public String toString() { return "Block{" + id + "}"; }
}
