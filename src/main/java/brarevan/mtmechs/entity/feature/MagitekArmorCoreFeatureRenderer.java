package brarevan.mtmechs.entity.feature;

import brarevan.mtmechs.MagitekMechs;
import brarevan.mtmechs.entity.MagitekArmorEntity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.AnimatedGeoModel;
import software.bernie.geckolib3.renderers.geo.GeoLayerRenderer;
import software.bernie.geckolib3.renderers.geo.IGeoRenderer;

/**
 * Makes the core glow while the mech is on: the whole model is drawn a second time with the core
 * texture, at full brightness. Nothing is drawn while the mech is off.
 */
@OnlyIn(Dist.CLIENT)
public class MagitekArmorCoreFeatureRenderer<T extends MagitekArmorEntity> extends GeoLayerRenderer<T> {
	private static final ResourceLocation CORE_TEXTURE = new ResourceLocation(MagitekMechs.MODID, "textures/entity/magitekarmor_core.png");

	private final AnimatedGeoModel<T> model;

	public MagitekArmorCoreFeatureRenderer(IGeoRenderer<T> entityRendererIn, AnimatedGeoModel<T> model) {
		super(entityRendererIn);
		this.model = model;
	}

	@Override
	public void render(PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn, T entity,
			float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		// The on flag is synced data, so every client sees the same glow.
		if (!entity.dataGetIsOn())
			return;
		
		GeoModel geoModel = this.model.getModel(this.model.getModelResource(entity));
		// The eyes render type ignores the light level, so the core shows even in the dark.
		RenderType glow = RenderType.m_110488_(CORE_TEXTURE);
		this.getRenderer().render(geoModel, entity, partialTicks, glow, matrixStackIn, bufferIn,
				bufferIn.m_6299_(glow), packedLightIn, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
	}
}
