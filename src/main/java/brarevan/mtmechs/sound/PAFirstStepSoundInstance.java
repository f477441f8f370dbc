/*
 * Plays a step sound on the client that is tied to a ProtoArmorEntity. The constructor stores the
 * starting volume, pitch and position and fetches the client SoundManager. Each m_7788_ call
 * either hands the instance to m_120399_ once m_7801_() is true, or copies the entity's
 * coordinates into the sound position and overwrites the volume with a fixed value. No
 * distance-based scaling is applied. moveSound offers the same coordinate copy to outside callers.
 */
package brarevan.mtmechs.sound;

import brarevan.mtmechs.entity.ProtoArmorEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class PAFirstStepSoundInstance extends AbstractTickableSoundInstance{
	
	public ProtoArmorEntity parent_entity;
	/**
	 * Increased by 0.0025 on each m_7788_ call and clamped to 0..1, reaching 1 after 400 calls;
	 * nothing in this class reads it.
	 */
	public float distance = 0.0F;
	public SoundManager soundManager;
	
	
	// Requires parent PA entity
		public PAFirstStepSoundInstance(ProtoArmorEntity paentity, SoundEvent sound, SoundSource category, float volume, float pitch, double x, double y, double z) {
			super(sound, category, RandomSource.m_216327_());
			this.parent_entity = paentity; 
			this.f_119578_ = false;
			this.f_119579_ = 0;
			this.f_119573_ = volume;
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
			return false;
		}
		
		/**
		 * Copies the entity's coordinates exactly as m_7788_ does, for callers that reposition the
		 * sound between updates.
		 */
		public void moveSound() {
			this.f_119575_ = (float)parent_entity.m_20185_();
			this.f_119576_ = (float)parent_entity.m_20186_();
			this.f_119577_ = (float)parent_entity.m_20189_();
		}

		@Override
		public void m_7788_() {
			if (this.m_7801_()) {
				soundManager.m_120399_(this);
			} else {
				this.f_119575_ = (float)parent_entity.m_20185_();
				this.f_119576_ = (float)parent_entity.m_20186_();
				this.f_119577_ = (float)parent_entity.m_20189_();
					
				this.distance = Mth.m_14036_(this.distance + 0.0025F, 0.0F, 1.0F);
				// Every argument is a constant, so this writes the same volume on every call, and
				// the constructor volume only lasts until the first call that reaches this branch.
				this.f_119573_ = Mth.m_14179_(Mth.m_14036_(1.0F, 0.0F, 0.5F), 0.0F, 0.7F);
				
			}
		}

		@Override
		public boolean m_7775_() {
			return false;
		}

		@Override
		public boolean m_7796_() {
			return false;
		}

}
