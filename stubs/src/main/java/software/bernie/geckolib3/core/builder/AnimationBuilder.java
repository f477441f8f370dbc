// Stand-in for GeckoLib's AnimationBuilder: a queue of animation names, each looping or not.
package software.bernie.geckolib3.core.builder;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    public record Entry(String name, boolean loop) {
    }

    private final List<Entry> animations = new ArrayList<>();

    public AnimationBuilder addAnimation(String animationName, Boolean shouldLoop) {
        // A null shouldLoop throws here on unboxing; GeckoLib then uses the animation file's loop
        // setting.
        animations.add(new Entry(animationName, shouldLoop));
        return this;
    }

    public List<Entry> getRawAnimationList() {
        return animations;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnimationBuilder b && b.animations.equals(animations);
    }

    @Override
    public int hashCode() {
        return animations.hashCode();
    }

    @Override
    public String toString() {
        return animations.toString();
    }
}
