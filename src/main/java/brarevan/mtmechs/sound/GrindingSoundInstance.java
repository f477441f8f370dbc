/*
 * Plays a grinding sound on the client that is tied to a TunnelArmorEntity. Each m_7788_ call
 * first scales defaultVolume down by one plus the horizontal distance to the local player, when
 * m_6688_() of the entity is a RemotePlayer. It then hands itself to m_120399_ if the public
 * finished flag or m_7801_() is true. Otherwise it copies the entity's coordinates into the sound
 * position. moveSound repeats that coordinate copy, so callers can move the sound outside m_7788_.
 */
package brarevan.mtmechs.sound;

import brarevan.mtmechs.entity.TunnelArmorEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GrindingSoundInstance extends AbstractTickableSoundInstance{
	
	public TunnelArmorEntity parent_entity;
	/**
	 * Increased by 0.0025 on each m_7788_ call and clamped to 0..1, so it takes 400 calls to go
	 * from 0 to 1; this class never reads it.
	 */
	public float distance = 0.0F;
	public SoundManager soundManager;
	/**
	 * Never set to true in this class, so outside code has to set it; while it is true, every
	 * m_7788_ call passes the instance to m_120399_.
	 */
	public boolean finished = false;
	/**
	 * The unscaled constructor volume; each distance scaling divides this value, so repeated calls
	 * do not shrink the volume further.
	 */
	public float defaultVolume;
	
	
	// Requires parent TA entity
		public GrindingSoundInstance(TunnelArmorEntity taentity, SoundEvent sound, SoundSource category, float volume, float pitch, double x, double y, double z) {
			super(sound, category, RandomSource.m_216327_());
			this.parent_entity = taentity; 
			this.f_119578_ = true;
			this.f_119579_ = 0;
			this.f_119573_ = volume;
			this.defaultVolume = volume;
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
			
			// Take distance into account for volume
			if(parent_entity.m_6688_() instanceof RemotePlayer) {
				LocalPlayer player = Minecraft.m_91087_().f_91074_;		
				RemotePlayer otherplayer = (RemotePlayer) parent_entity.m_6688_();

				// Only the X and Z offsets count: being 6 blocks away along X and 8 along Z gives
				// 10, so volDistance is 11.
				double distancePre = Math.sqrt(Math.pow(player.m_20185_() - otherplayer.m_20185_(), 2) + Math.pow(player.m_20189_() - otherplayer.m_20189_(), 2));
				// Example: 0.5 blocks gives the divisor 1.5, so volume is defaultVolume / 1.5.
				// Volume stays at defaultVolume only at zero distance.
				distancePre = distancePre * 1.0;
				
				double volDistance = 1 + distancePre;

				this.f_119573_ = (float) (defaultVolume / volDistance);
			}
			
			if(finished) {
				soundManager.m_120399_(this);
			}
			else {
				// While finished is false, a true m_7801_() also stops the sound.
				if (this.m_7801_()) {
					soundManager.m_120399_(this);
				} else {
					this.f_119575_ = (float)parent_entity.m_20185_();
					this.f_119576_ = (float)parent_entity.m_20186_();
					this.f_119577_ = (float)parent_entity.m_20189_();
						
					this.distance = Mth.m_14036_(this.distance + 0.0025F, 0.0F, 1.0F);
				}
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
