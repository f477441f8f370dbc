// Stand-in for GeckoLib's AnimationController: plays a queue of animations by game time and fires their sound keyframes.
package software.bernie.geckolib3.core.controller;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import software.bernie.geckolib3.core.AnimationState;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.Animation;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.event.SoundKeyframeEvent;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;

public class AnimationController<T extends IAnimatable> {
    @FunctionalInterface
    public interface IAnimationPredicate<P extends IAnimatable> {
        PlayState test(AnimationEvent<P> event);
    }

    @FunctionalInterface
    public interface ISoundListener<A extends IAnimatable> {
        void playSound(SoundKeyframeEvent<A> event);
    }

    private final String name;
    private final IAnimationPredicate<T> predicate;
    private ISoundListener<T> soundListener;

    private AnimationBuilder builder;
    private boolean needsStart;
    private final Deque<AnimationBuilder.Entry> queue = new ArrayDeque<>();
    private AnimationBuilder.Entry current;
    private Animation currentAnimation;
    private double itemStartTick;   // game time at which the current item started
    private double playedUpTo;      // position in the current item already played, in ticks
    private AnimationState state = AnimationState.Stopped;

    public AnimationController(T animatable, String name, float transitionLengthTicks, IAnimationPredicate<T> predicate) {
        this.name = name;
        this.predicate = predicate;
    }

    public void registerSoundListener(ISoundListener<T> listener) {
        this.soundListener = listener;
    }

    // The same queue again leaves the playing one alone; another replaces it and starts on the next process.
    public void setAnimation(AnimationBuilder builder) {
        if (builder == null || builder.equals(this.builder))
            return;
        this.builder = builder;
        needsStart = true;
        state = AnimationState.Running;
    }

    public String getName() {
        return name;
    }

    public AnimationState getAnimationState() {
        return state;
    }

    // The name of the animation playing now, or null when paused or the queue has ended.
    public String getCurrentAnimation() {
        return state == AnimationState.Stopped || current == null ? null : current.name();
    }

    // Asks the predicate, then plays the queue up to gameTime with the animations of the model's file.
    public void process(AnimationEvent<T> event, long gameTime, Map<String, Animation> animations) {
        event.setController(this);
        if (predicate.test(event) == PlayState.STOP) {
            // Paused: when it plays on, the queue starts over.
            state = AnimationState.Stopped;
            needsStart = builder != null;
            return;
        }
        if (needsStart) {
            needsStart = false;
            queue.clear();
            queue.addAll(builder.getRawAnimationList());
            itemStartTick = gameTime;
            if (!next(animations))
                return;
        }
        if (current == null)
            return;

        double position = gameTime - itemStartTick;
        while (true) {
            double length = currentAnimation.lengthTicks();
            double upTo = Math.min(position, length);
            // Sound keyframes in (playedUpTo, upTo] were crossed since the last process.
            if (upTo > playedUpTo && soundListener != null)
                for (String sound : currentAnimation.soundsByTick().subMap(playedUpTo, false, upTo, true).values())
                    soundListener.playSound(new SoundKeyframeEvent<>(sound));
            playedUpTo = Math.max(playedUpTo, upTo);
            if (position < length || (length <= 0 && current.loop()))
                break;
            // The item ended: a loop starts again, a one-shot gives way to the next item.
            itemStartTick += length;
            position -= length;
            playedUpTo = -1;
            if (!current.loop() && !next(animations))
                return;
        }
        state = AnimationState.Running;
    }

    private boolean next(Map<String, Animation> animations) {
        current = queue.poll();
        playedUpTo = -1;
        if (current == null) {
            currentAnimation = null;
            state = AnimationState.Stopped;
            return false;
        }
        currentAnimation = animations.get(current.name());
        if (currentAnimation == null)
            throw new IllegalStateException("No animation " + current.name() + " in the model's animation file");
        state = AnimationState.Running;
        return true;
    }
}
