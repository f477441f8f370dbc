// Stand-in for Minecraft's AbstractSoundInstance: a sound event's location and source with volume, pitch and position.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    protected float f_119573_ = 1.0F;
    protected float f_119574_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;

    /**
     * The random source is ignored; Minecraft keeps it to pick the sound's variant.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.location = sound.m_11660_();
        this.source = source;
    }

    @Override
    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public float getVolume() {
        return f_119573_;
    }

    @Override
    public float getPitch() {
        return f_119574_;
    }

    @Override
    public double getX() {
        return f_119575_;
    }

    @Override
    public double getY() {
        return f_119576_;
    }

    @Override
    public double getZ() {
        return f_119577_;
    }

    @Override
    public boolean m_7767_() {
        return true;
    }

    @Override
    public boolean m_7784_() {
        return false;
    }

    @Override
    public boolean m_7775_() {
        return f_119578_;
    }

    @Override
    public boolean m_7796_() {
        // Always false, where Minecraft returns the instance's relative flag, which this class
        // does not keep.
        return false;
    }

    @Override
    public String toString() {
        return location + " " + source + " volume " + f_119573_ + " pitch " + f_119574_ + " at " + f_119575_ + " " + f_119576_ + " " + f_119577_;
    }
}
