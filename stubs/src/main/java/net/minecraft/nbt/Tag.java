// Stand-in for Minecraft's Tag: a saved value with its type id (9 list, 10 compound).
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();
}
