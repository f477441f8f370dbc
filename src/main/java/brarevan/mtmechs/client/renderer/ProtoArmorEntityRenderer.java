/*
 * Renders the Proto Armor mech through GeoEntityRenderer on a ProtoArmorEntityModel, adding core
 * and beam layers on top of the body.
 */
package brarevan.mtmechs.client.renderer;

import brarevan.mtmechs.client.model.ProtoArmorEntityModel;
import brarevan.mtmechs.entity.ProtoArmorEntity;
import brarevan.mtmechs.entity.feature.ProtoArmorBeamFeatureRenderer;
import brarevan.mtmechs.entity.feature.ProtoArmorCoreFeatureRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public class ProtoArmorEntityRenderer extends GeoEntityRenderer<ProtoArmorEntity> {
	public ProtoArmorEntityRenderer(EntityRendererProvider.Context renderManagerIn) {
		super(renderManagerIn, new ProtoArmorEntityModel());
		
		// Both layers receive separate model instances, and the core layer is added first.
		this.addLayer(new ProtoArmorCoreFeatureRenderer<ProtoArmorEntity>(this, new ProtoArmorEntityModel()));
		this.addLayer(new ProtoArmorBeamFeatureRenderer<ProtoArmorEntity>(this, new ProtoArmorEntityModel()));
	}
	
	/**
	 * Returning false keeps the name tag hidden, even when the entity carries a custom name.
	 */
	@Override
	public boolean shouldShowName(ProtoArmorEntity entity) {
		return false;
	}
}
