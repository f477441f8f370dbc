// Stand-in for GeckoLib's network setup: the stand-in sends no animation packets.
package software.bernie.geckolib3.network;

public class GeckoLibNetwork {
    public static void initialize() {
    }
}
