// Stand-in for Minecraft's SoundManager: no audio; records what is played and ticks the playing tickable sounds.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    /** Every sound that started playing, in order. */
    public final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> playing = new ArrayList<>();
    private final Map<SoundInstance, Integer> delayed = new LinkedHashMap<>();
    private final List<TickableSoundInstance> queued = new ArrayList<>();
    private int tickCount;

    public void m_120367_(SoundInstance sound) {
        if (!sound.m_7767_() || playing.contains(sound)) {
            return;
        }
        if (sound.getVolume() <= 0.0F && !sound.m_7784_()) {
            return;
        }
        played.add(sound);
        playing.add(sound);
    }

    public void m_120369_(SoundInstance sound, int delay) {
        delayed.put(sound, tickCount + delay);
    }

    public void m_120372_(TickableSoundInstance sound) {
        queued.add(sound);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
        delayed.remove(sound);
    }

    public List<SoundInstance> playing() {
        return Collections.unmodifiableList(playing);
    }

    /**
     * One client tick: starts the queued sounds, ticks the playing tickable ones, drops the stopped
     * ones and those that do not loop (the stand-in's clips are silent and end within a tick), then
     * starts the delayed sounds that are due.
     */
    public void tick() {
        tickCount++;
        List<TickableSoundInstance> toStart = new ArrayList<>(queued);
        queued.clear();
        toStart.forEach(this::m_120367_);
        for (SoundInstance sound : new ArrayList<>(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                if (tickable.m_7767_()) {
                    tickable.m_7788_();
                }
                if (tickable.m_7801_()) {
                    m_120399_(sound);
                }
            }
            if (!sound.m_7775_()) {
                playing.remove(sound);
            }
        }
        List<SoundInstance> due = new ArrayList<>();
        delayed.forEach((sound, at) -> {
            if (at <= tickCount) {
                due.add(sound);
            }
        });
        due.forEach(sound -> {
            delayed.remove(sound);
            m_120367_(sound);
        });
    }
}
