// Stand-in for GeckoLib's Animation: one animation of an animation file, its length and sound keyframes in ticks.
package software.bernie.geckolib3.core.builder;

import java.util.NavigableMap;

public record Animation(String name, double lengthTicks, NavigableMap<Double, String> soundsByTick) {
}
