/*
 * Supplies the fixed geometry, texture and animation files for the Magitek Armor mech, and tilts
 * its "axle" bone to follow the rider. setLivingAnimations runs the base animation step first and
 * then tilt, so the axle rotation is the last one written in that call. The geo file must define a
 * bone named axle for tilt to find.
 */
package brarevan.mtmechs.client.model;

import brarevan.mtmechs.MagitekMechs;
import brarevan.mtmechs.entity.MagitekArmorEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.processor.IBone;
import software.bernie.geckolib3.model.AnimatedGeoModel;

public class MagitekArmorEntityModel extends AnimatedGeoModel<MagitekArmorEntity> {

	@Override
	public ResourceLocation getModelResource(MagitekArmorEntity object) {
		return new ResourceLocation(MagitekMechs.MODID, "geo/magitekarmor.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(MagitekArmorEntity object) {
		return new ResourceLocation(MagitekMechs.MODID, "textures/entity/magitekarmor.png");
	}

	@Override
	public ResourceLocation getAnimationResource(MagitekArmorEntity object) {
		return new ResourceLocation(MagitekMechs.MODID, "animations/magitekarmor.animation.json");
	}

	@Override
	public void setLivingAnimations(MagitekArmorEntity entity, Integer uniqueID, AnimationEvent customPredicate) {
		super.setLivingAnimations(entity, uniqueID, customPredicate);
		
		// tilt is marked client-only, so it is reached only when f_19853_.f_46443_ is true.
		if ( entity.f_19853_.f_46443_ )
			tilt(entity);
		
	}
	
	@OnlyIn(Dist.CLIENT)
	public void tilt(MagitekArmorEntity entity) {
		if (entity.m_20160_()) {
			IBone iBone = this.getAnimationProcessor().getBone("axle");
			Entity pilot = entity.m_20197_().get(0);
			// tilt the axle with the pilot's pitch, limited to +/-10 degrees
			float clampedPitch = Math.max( Math.min( pilot.m_5686_(0.0F), 10.0f), -10.0f);
			// Degrees become radians and the sign is flipped. A pitch of 25 clamps to 10 and gives
			// a Z rotation of about -0.1745. A pitch of -15 clamps to -10 and gives about +0.1745.
			iBone.setRotationZ(-(clampedPitch * ((float)Math.PI / 180F)));
		}
	}
}
