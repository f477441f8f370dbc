// Stand-in for GeckoLib's GeoModel: the bone tree of a geo file.
package software.bernie.geckolib3.geo.render.built;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class GeoModel {
    public final List<GeoBone> topLevelBones = new ArrayList<>();
    public final List<GeoBone> allBones = new ArrayList<>();

    public Optional<GeoBone> getBone(String name) {
        return allBones.stream().filter(b -> b.name.equals(name)).findFirst();
    }
}
