// Stand-in for GeckoLib's IBone: the pose of one model bone that code may change.
package software.bernie.geckolib3.core.processor;

public interface IBone {
    String getName();

    float getRotationZ();

    void setRotationZ(float value);

    float getScaleX();

    float getScaleY();

    float getScaleZ();

    void setScaleX(float value);

    void setScaleY(float value);

    void setScaleZ(float value);

    boolean isHidden();

    void setHidden(boolean hidden);
}
