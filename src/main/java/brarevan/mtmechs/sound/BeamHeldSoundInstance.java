/*
 * Plays a sound on the client that follows a LivingEntity. The constructor stores the starting
 * volume, pitch and position and fetches the client SoundManager. Each m_7788_ call raises
 * baseVolume and pitch until the volume reaches 1. It then scales the volume by distance when
 * m_6688_() of the entity is a RemotePlayer. Finally it either passes itself to m_120399_ once
 * m_7801_() is true, or copies the entity's coordinates into the sound position. moveSound does
 * the same coordinate copy when outside code calls it.
 */
package brarevan.mtmechs.sound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BeamHeldSoundInstance extends AbstractTickableSoundInstance{
	
	/**
	 * Set by casting the constructor's Object argument, so passing anything other than a
	 * LivingEntity throws ClassCastException at construction.
	 */
	public LivingEntity parent_entity;
	/**
	 * Grows by 0.0025 on each m_7788_ call and is clamped to 0..1, so starting from 0 it reaches 1
	 * after 400 calls; nothing in this class reads it.
	 */
	public float distance = 0.0F;
	public SoundManager soundManager;
	/**
	 * Volume before distance scaling: it starts at the constructor volume, climbs toward 1, and is
	 * the value that gets divided by the distance term.
	 */
	public float baseVolume;
	
	
	// Requires parent living entity
		public BeamHeldSoundInstance(Object entity, SoundEvent sound, SoundSource category, float volume, float pitch, double x, double y, double z) {
			super(sound, category, RandomSource.m_216327_());
			this.parent_entity = (LivingEntity)entity; 
			this.f_119578_ = true;
			this.f_119579_ = 0;
			this.f_119573_ = volume;
			this.baseVolume = volume;
			this.f_119574_ = pitch;
			this.f_119575_ = x;
			this.f_119576_ = y;
			this.f_119577_ = z;
			this.soundManager = Minecraft.m_91087_().m_91106_();
			
		}
		
		@Override
		public boolean m_7767_() {
			return !this.m_7801_();
		}

		@Override
		public boolean m_7784_() {
			return true;
		}
		
		public void moveSound() {
			this.f_119575_ = (float)parent_entity.m_20185_();
			this.f_119576_ = (float)parent_entity.m_20186_();
			this.f_119577_ = (float)parent_entity.m_20189_();
		}

		@Override
		public void m_7788_() {
			// Fade in
			if (baseVolume < 1) {
				baseVolume = baseVolume + 0.05F;
				this.f_119574_ = this.f_119574_ + 0.1F;
			}
			else {
				baseVolume = 1.0F;
			}
			
			// Take distance into account for volume
			if(parent_entity.m_6688_() instanceof RemotePlayer) {
				LocalPlayer player = Minecraft.m_91087_().f_91074_;		
				RemotePlayer otherplayer = (RemotePlayer) parent_entity.m_6688_();
				
				double distX = Math.abs(player.m_20185_() - otherplayer.m_20185_());
				double distY = Math.abs(player.m_20186_() - otherplayer.m_20186_());
				double distZ = Math.abs(player.m_20189_() - otherplayer.m_20189_());
				// Only distZ is divided by 3. For offsets 4, 2 and 6 this gives 4 + 2 + 2 = 8,
				// which is halved below to 4, so volDistance is 5 and the volume is baseVolume /
				// 5.
				double dist = distX + distY + distZ / 3;
				if(dist > 0) dist = dist / 2;

				double volDistance = 1 + dist;
				this.f_119573_ = (float) (baseVolume / volDistance);
			}
			
			else this.f_119573_ = baseVolume;
			
			if (this.m_7801_()) {
				soundManager.m_120399_(this);
			} else {
				this.f_119575_ = (float)parent_entity.m_20185_();
				this.f_119576_ = (float)parent_entity.m_20186_();
				this.f_119577_ = (float)parent_entity.m_20189_();
					
				this.distance = Mth.m_14036_(this.distance + 0.0025F, 0.0F, 1.0F);
			}
		}

		@Override
		public boolean m_7775_() {
			return true;
		}

		@Override
		public boolean m_7796_() {
			return false;
		}

}
