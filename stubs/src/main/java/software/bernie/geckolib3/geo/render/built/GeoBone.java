// Stand-in for GeckoLib's GeoBone: one bone of a loaded model, with its children and its current pose.
package software.bernie.geckolib3.geo.render.built;

import java.util.ArrayList;
import java.util.List;

import software.bernie.geckolib3.core.processor.IBone;

public class GeoBone implements IBone {
    public final String name;
    public final List<GeoBone> childBones = new ArrayList<>();
    private final float initialRotationZ;
    private float rotationZ;
    private float scaleX = 1.0F, scaleY = 1.0F, scaleZ = 1.0F;
    private boolean hidden;

    public GeoBone(String name, float initialRotationZ) {
        this.name = name;
        this.initialRotationZ = initialRotationZ;
        this.rotationZ = initialRotationZ;
    }

    // Back to the pose of the file, before a new animation step; hiding stays as code set it.
    public void resetPose() {
        rotationZ = initialRotationZ;
        scaleX = scaleY = scaleZ = 1.0F;
    }

    @Override public String getName() { return name; }
    @Override public float getRotationZ() { return rotationZ; }
    @Override public void setRotationZ(float value) { rotationZ = value; }
    @Override public float getScaleX() { return scaleX; }
    @Override public float getScaleY() { return scaleY; }
    @Override public float getScaleZ() { return scaleZ; }
    @Override public void setScaleX(float value) { scaleX = value; }
    @Override public void setScaleY(float value) { scaleY = value; }
    @Override public void setScaleZ(float value) { scaleZ = value; }
    @Override public boolean isHidden() { return hidden; }
    @Override public void setHidden(boolean hidden) { this.hidden = hidden; }
}
