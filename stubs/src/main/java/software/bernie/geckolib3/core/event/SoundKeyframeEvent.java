// Stand-in for GeckoLib's SoundKeyframeEvent: a sound keyframe that a playing animation crossed.
package software.bernie.geckolib3.core.event;

public class SoundKeyframeEvent<T> {
    public final String sound;

    public SoundKeyframeEvent(String sound) {
        this.sound = sound;
    }
}
