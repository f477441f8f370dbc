// Stand-in for Minecraft's SoundSource: the sound categories.
package net.minecraft.sounds;

public enum SoundSource { MASTER, AMBIENT, NEUTRAL, PLAYERS }
