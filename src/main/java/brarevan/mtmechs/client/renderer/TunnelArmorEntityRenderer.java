/*
 * Renders the Tunnel Armor mech through GeoEntityRenderer on a TunnelArmorEntityModel with a
 * single extra core layer, and keeps its name tag hidden.
 */
package brarevan.mtmechs.client.renderer;

import brarevan.mtmechs.client.model.TunnelArmorEntityModel;
import brarevan.mtmechs.entity.TunnelArmorEntity;
import brarevan.mtmechs.entity.feature.TunnelArmorCoreFeatureRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

@OnlyIn(Dist.CLIENT)
public class TunnelArmorEntityRenderer extends GeoEntityRenderer<TunnelArmorEntity> {
	public TunnelArmorEntityRenderer(EntityRendererProvider.Context renderManagerIn) {
		super(renderManagerIn, new TunnelArmorEntityModel());
		
		// Unlike the other two mech renderers there is no beam layer, and the core layer uses its
		// own model instance.
		this.addLayer(new TunnelArmorCoreFeatureRenderer<TunnelArmorEntity>(this, new TunnelArmorEntityModel()));
	}
	
	@Override
	public boolean shouldShowName(TunnelArmorEntity entity) {
		return false;
	}
}
