// Stand-in for GeckoLib's IGeoRenderer: draws a model's visible bones into a buffer.
package software.bernie.geckolib3.renderers.geo;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib3.geo.render.built.GeoBone;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.GeoModelProvider;

public interface IGeoRenderer<T> {
    GeoModelProvider<T> getGeoModelProvider();

    /**
     * poseStack, partialTick, packedLight and packedOverlay are ignored here, whereas GeckoLib
     * moves each bone through the pose stack and lights its vertices.
     */
    default void render(GeoModel model, T animatable, float partialTick, RenderType type, PoseStack poseStack,
                        MultiBufferSource bufferSource, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        for (GeoBone bone : model.topLevelBones)
            renderRecursively(bone, buffer, red, green, blue, alpha);
    }

    // A hidden bone's own cubes are skipped; its children still draw.
    default void renderRecursively(GeoBone bone, VertexConsumer buffer, float red, float green, float blue, float alpha) {
        if (!bone.isHidden())
            buffer.drawPart(bone.getName(), red, green, blue, alpha,
                    bone.getScaleX(), bone.getScaleY(), bone.getScaleZ(), bone.getRotationZ());
        for (GeoBone child : bone.childBones)
            renderRecursively(child, buffer, red, green, blue, alpha);
    }
}
