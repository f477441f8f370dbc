// Stand-in for GeckoLib's AnimationProcessor: the bones of the model a model provider last loaded.
package software.bernie.geckolib3.core.processor;

import java.util.ArrayList;
import java.util.List;

public class AnimationProcessor {
    private final List<IBone> bones = new ArrayList<>();

    public void setModelRendererList(List<? extends IBone> modelBones) {
        bones.clear();
        bones.addAll(modelBones);
    }

    public List<IBone> getModelRendererList() {
        return bones;
    }

    // null when no bone has that name
    public IBone getBone(String boneName) {
        return bones.stream().filter(b -> b.getName().equals(boneName)).findFirst().orElse(null);
    }
}
