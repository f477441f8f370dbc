/*
 * Maps the Tunnel Armor mech to its geometry, texture and animation files in the mod's namespace.
 * Each path is fixed and ignores the entity passed in. Unlike the other two mech models, it has no
 * setLivingAnimations override, so no axle bone is tilted.
 */
package brarevan.mtmechs.client.model;

import brarevan.mtmechs.MagitekMechs;
import brarevan.mtmechs.entity.TunnelArmorEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class TunnelArmorEntityModel extends AnimatedGeoModel<TunnelArmorEntity> {

	@Override
	public ResourceLocation getModelResource(TunnelArmorEntity object) {
		return new ResourceLocation(MagitekMechs.MODID, "geo/tunnelarmor.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(TunnelArmorEntity object) {
		return new ResourceLocation(MagitekMechs.MODID, "textures/entity/tunnelarmor.png");
	}

	@Override
	public ResourceLocation getAnimationResource(TunnelArmorEntity object) {
		return new ResourceLocation(MagitekMechs.MODID, "animations/tunnelarmor.animation.json");
	}

}
