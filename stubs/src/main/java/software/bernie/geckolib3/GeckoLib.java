// Stand-in for GeckoLib's entry point: nothing needs setting up here, as models load their files on demand.
package software.bernie.geckolib3;

public class GeckoLib {
    public static void initialize() {
    }
}
