// Stand-in for GeckoLib's AnimationState: what a controller is doing.
package software.bernie.geckolib3.core;

public enum AnimationState {
    Running, Transitioning, Stopped
}
