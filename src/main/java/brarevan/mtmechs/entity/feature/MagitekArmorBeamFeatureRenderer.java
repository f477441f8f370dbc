package brarevan.mtmechs.entity.feature;

import brarevan.mtmechs.MagitekMechs;
import brarevan.mtmechs.entity.MagitekArmorEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib3.core.processor.IBone;
import software.bernie.geckolib3.geo.render.built.GeoModel;
import software.bernie.geckolib3.model.AnimatedGeoModel;
import software.bernie.geckolib3.renderers.geo.GeoLayerRenderer;
import software.bernie.geckolib3.renderers.geo.IGeoRenderer;

/**
 * Draws the "beam" bone alone, glowing and tinted by the beam type, while the beam fires. Each
 * time the beam starts it grows from short to full length over a few frames.
 */
@OnlyIn(Dist.CLIENT)
public class MagitekArmorBeamFeatureRenderer<T extends MagitekArmorEntity> extends GeoLayerRenderer<T> {
	private static final ResourceLocation BEAM_TEXTURE = new ResourceLocation(MagitekMechs.MODID, "textures/entity/magitekarmor_beam.png");
	private static final float START_LENGTH = 0.1F;
	private static final float GROWTH_PER_FRAME = 0.2F;

	private final AnimatedGeoModel<T> model;
	// One renderer serves every mech of the type, so each mech keeps its own beam length.
	private final Map<T, Float> beamLengths = new WeakHashMap<>();

	public MagitekArmorBeamFeatureRenderer(IGeoRenderer<T> entityRendererIn, AnimatedGeoModel<T> model) {
		super(entityRendererIn);
		this.model = model;
	}

	@Override
	public void render(PoseStack matrixStackIn, MultiBufferSource bufferIn, int packedLightIn, T entity,
			float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
		if (!entity.beamFiring)
			return;
		
		// fireBeam sets resetBeamRender on the client when the beam starts or stops; start short again.
		if (entity.resetBeamRender) {
			beamLengths.put(entity, START_LENGTH);
			entity.resetBeamRender = false;
		}
		float length = beamLengths.getOrDefault(entity, 1.0F);
		
		GeoModel geoModel = this.model.getModel(this.model.getModelResource(entity));
		// Loading the model points the processor at its bones. The bones may be shared with the
		// main model, so everything changed here is put back after drawing.
		IBone beam = this.model.getAnimationProcessor().getBone("beam");
		List<IBone> hiddenHere = new ArrayList<>();
		for (IBone bone : this.model.getAnimationProcessor().getModelRendererList()) {
			if (bone != beam && !bone.isHidden()) {
				bone.setHidden(true);
				hiddenHere.add(bone);
			}
		}
		// The beam points along Z, so its length is its Z scale.
		float scaleBefore = beam.getScaleZ();
		beam.setScaleZ(length);
		
		float red = 1.0F, green = 1.0F, blue = 1.0F;
		if (entity.beamType == 1) { // fire: orange-red
			red = 1.0F; green = 0.35F; blue = 0.1F;
		} else if (entity.beamType == 2) { // ice: pale blue
			red = 0.6F; green = 0.85F; blue = 1.0F;
		}
		
		RenderType glow = RenderType.m_110488_(BEAM_TEXTURE);
		this.getRenderer().render(geoModel, entity, partialTicks, glow, matrixStackIn, bufferIn,
				bufferIn.m_6299_(glow), packedLightIn, OverlayTexture.f_118083_, red, green, blue, 1.0F);
		
		for (IBone bone : hiddenHere)
			bone.setHidden(false);
		beam.setScaleZ(scaleBefore);
		
		// Grow towards full length for the next frame.
		beamLengths.put(entity, Math.min(1.0F, length + GROWTH_PER_FRAME));
	}
}
