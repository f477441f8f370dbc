// Stand-in for Minecraft's SoundInstance: a sound to play, with where and how loud.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    float getVolume();

    float getPitch();

    double getX();

    double getY();

    double getZ();

    boolean m_7767_();

    boolean m_7784_();

    boolean m_7775_();

    boolean m_7796_();
}
