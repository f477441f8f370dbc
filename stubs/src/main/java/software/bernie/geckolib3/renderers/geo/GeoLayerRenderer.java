// Stand-in for GeckoLib's GeoLayerRenderer: a layer drawn after an entity's model, through its renderer.
package software.bernie.geckolib3.renderers.geo;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib3.core.IAnimatable;

public abstract class GeoLayerRenderer<T extends Entity & IAnimatable> {
    private final IGeoRenderer<T> renderer;

    public GeoLayerRenderer(IGeoRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public IGeoRenderer<T> getRenderer() {
        return renderer;
    }

    public abstract void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity,
                                float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                                float netHeadYaw, float headPitch);
}
