/*
 * Draws the Magitek Armor mech with GeoEntityRenderer, using MagitekArmorEntityModel for the body
 * plus two extra layers for the core and the beam, and never shows a name tag above it.
 */
package brarevan.mtmechs.client.renderer;

import brarevan.mtmechs.client.model.MagitekArmorEntityModel;
import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.feature.MagitekArmorBeamFeatureRenderer;
import brarevan.mtmechs.entity.feature.MagitekArmorCoreFeatureRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public class MagitekArmorEntityRenderer extends GeoEntityRenderer<MagitekArmorEntity> {
	public MagitekArmorEntityRenderer(EntityRendererProvider.Context renderManagerIn) {
		super(renderManagerIn, new MagitekArmorEntityModel());
		
		// Each layer gets its own new model instance rather than sharing the one passed to super,
		// and the core layer is added before the beam layer.
		this.addLayer(new MagitekArmorCoreFeatureRenderer<MagitekArmorEntity>(this, new MagitekArmorEntityModel()));
		this.addLayer(new MagitekArmorBeamFeatureRenderer<MagitekArmorEntity>(this, new MagitekArmorEntityModel()));
	}

	@Override
	public boolean shouldShowName(MagitekArmorEntity entity) {
		return false;
	}
}
