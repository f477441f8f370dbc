// Stand-in for GeckoLib's PlayState: a predicate's answer, play on or pause.
package software.bernie.geckolib3.core;

public enum PlayState {
    CONTINUE, STOP
}
