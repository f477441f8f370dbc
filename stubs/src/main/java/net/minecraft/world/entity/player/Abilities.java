// Stand-in for Minecraft's Abilities: whether a player may fly and builds instantly (creative).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35936_;
    public boolean f_35937_;
}
