// Stand-in for GeckoLib's GeoEntityRenderer: animates and draws an entity's model, then its layers and name tag.
package software.bernie.geckolib3.renderers.geo;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.AnimatedGeoModel;

public abstract class GeoEntityRenderer<T extends LivingEntity & IAnimatable> extends EntityRenderer<T> implements IGeoRenderer<T> {
    protected final AnimatedGeoModel<T> modelProvider;
    protected final List<GeoLayerRenderer<T>> layerRenderers = new ArrayList<>();

    protected GeoEntityRenderer(EntityRendererProvider.Context context, AnimatedGeoModel<T> modelProvider) {
        super(context);
        this.modelProvider = modelProvider;
    }

    public final boolean addLayer(GeoLayerRenderer<T> layer) {
        return layerRenderers.add(layer);
    }

    public List<GeoLayerRenderer<T>> getLayers() {
        return layerRenderers;
    }

    @Override
    public AnimatedGeoModel<T> getGeoModelProvider() {
        return modelProvider;
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return modelProvider.getTextureResource(entity);
    }

    @Override
    public void render(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        modelProvider.setLivingAnimations(entity, entity.m_19879_(), new AnimationEvent<T>());
        GeoModel model = modelProvider.getModel(modelProvider.getModelResource(entity));
        RenderType type = RenderType.m_110458_(getTextureLocation(entity));
        // The overlay is always the blank one, so no hurt or death tint shows, and the pose stack
        // gets none of the yaw rotation GeckoLib applies.
        render(model, entity, partialTicks, type, poseStack, buffers, buffers.m_6299_(type), packedLight,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        float ageInTicks = entity.f_19853_.m_46467_() + partialTicks;
        // Layers get zero limb swing, limb swing amount and head yaw here, where GeckoLib computes
        // them from the entity.
        for (GeoLayerRenderer<T> layer : layerRenderers)
            layer.render(poseStack, buffers, packedLight, entity, 0.0F, 0.0F, partialTicks, ageInTicks, 0.0F, entity.m_146909_());
        super.render(entity, entityYaw, partialTicks, poseStack, buffers, packedLight);
    }
}
