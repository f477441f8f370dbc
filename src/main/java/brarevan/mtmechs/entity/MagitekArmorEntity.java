/*
 * Implements a rideable armor entity that burns fuel from its own 12-slot inventory, walks under a
 * pilot's input and fires a short beam that changes blocks and damages entities. Each call of
 * m_8119_ runs these steps in order: passenger tracking, tickGravity, tickBeam, tickFuel, on-flag
 * handling, then the parent's update. On the server energyStored is the authoritative counter, and
 * the client copies it from ENERGY_STORED. syncedArray carries slot flags and a 0..10 fuel gauge
 * to the container menu. The owner UUID lives in synced data and NBT and gates riding, the menu
 * and wrench pickup. A GeckoLib controller drives the walk animation, and its sound keyframes
 * drive the client step sounds.
 */
package brarevan.mtmechs.entity;

import brarevan.mtmechs.MagitekMechs;
import brarevan.mtmechs.ServerEntityRayTraceResult;
import brarevan.mtmechs.compat.FTBChunksCompat;
import brarevan.mtmechs.net.ModPacketHandler;
import brarevan.mtmechs.net.PrimaryServerRecPacket;
import brarevan.mtmechs.screen.MagitekArmorContainerMenu;
import brarevan.mtmechs.sound.BeamHeldSoundInstance;
import brarevan.mtmechs.sound.MAFirstStepSoundInstance;
import brarevan.mtmechs.sound.MAStepSoundInstance;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib3.core.AnimationState;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.SoundKeyframeEvent;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;

/**
 * The pilot is always passenger 0, which is the entity m_6688_ returns and the one the beam
 * methods cast to ServerPlayer.
 */
public class MagitekArmorEntity extends PathfinderMob implements IAnimatable {

	public static EntityDataAccessor<Integer> ENERGY_STORED;
	public static EntityDataAccessor<Boolean> ALLOW_BEAM;
	public static EntityDataAccessor<Optional<UUID>> OWNER;
	/**
	 * Bit 0 of this byte is the on flag, and dataSetIsOn and dataGetIsOn touch only that bit.
	 */
	public static EntityDataAccessor<Byte> MA_FLAGS;

	private AnimationFactory factory = new AnimationFactory(this);

	/**
	 * Mirrors syncedArray index 0. tickFuel burns new fuel only when this equals 1, and loading a
	 * magicite item from NBT sets it to 1. Because it starts at -1, nothing burns until something
	 * sets it.
	 */
	public int syncedMagiciteSlotted = -1;
	public int syncedFuelSlotted = 0;
	public int syncedEnergyStored = 0;
	public int syncedAddonSlotted = 0;
	/**
	 * energyStored is counted in calls of tickFuel, and the client overwrites its copy from
	 * ENERGY_STORED each call. energyMaximum holds the burn time of the last item burned and is
	 * the full scale of the gauge.
	 */
	public int energyStored = 0;
	public int energyMaximum = 0;
	/**
	 * Taken per tickFuel call while beamFiring, on top of the one unit every non-empty call
	 * removes, so firing drains 21 per call.
	 */
	public int energyUsedByBeam = 20;
	public int energyUsedByMovement = 0;

	/**
	 * isOn caches the synced on flag. wasOn keeps its value from the previous call, so m_8119_
	 * plays the on or off sound only when it changes.
	 */
	public boolean isOn = false;
	public boolean wasOn = false;
	/**
	 * The block the beam is heating and its crack stage, 0..10. Both the server's charcoal logic
	 * and the client's crack display use these.
	 */
	public BlockPos smeltBlockPos;
	public int smeltProgress;

	public SimpleContainer inventory;

	/**
	 * Counts 0..6 in tickSmoke, so particles appear on every seventh client call while fuelled.
	 */
	public int smokecounter = 0;
	/**
	 * State for predicate: the first step has been started, the first step has finished, and the
	 * walking loop has been set. All three reset when movement stops.
	 */
	public boolean animStepFirstComplete = false;
	public boolean animStepFirstOngoing = false;
	public boolean animNowWalking = false;

	/**
	 * currentTime and lastTime measure the game time between tickBeam calls. beamGraceTime adds up
	 * that gap to pace beam traces, and deltaGathered sums the positive gaps on calls that trace.
	 */
	public long deltaGathered = 0;
	public long deltaTime = 0;
	public long lastTime = 0;
	public long currentTime = 0;
	public long beamGraceTime = 0;
	
	public long stepCurrentTime = 0;
	public long stepDeltaTime = 0;
	public long stepLastTime = 0;
	public long stepDeltaGathered = 0;
	public long stepThreshold = 375L;
	public boolean stepFirstCompleted = false;
	
	static {
		// These are registered in the static initializer, so the accessors exist before any
		// instance's m_8097_ gives them default values.
		MA_FLAGS = SynchedEntityData.m_135353_(MagitekArmorEntity.class, EntityDataSerializers.f_135027_);
		ENERGY_STORED = SynchedEntityData.m_135353_(MagitekArmorEntity.class, EntityDataSerializers.f_135028_);
		OWNER = SynchedEntityData.m_135353_(MagitekArmorEntity.class,
				EntityDataSerializers.f_135041_);
	}

	public boolean hadPassengers = false;
	public boolean beamFiring = false;
	public boolean resetBeamRender = false;
	
	public int beamType = 0;  // 0 = none, 1 = fire, 2 = ice 

	public MAStepSoundInstance stepsound;
	public MAFirstStepSoundInstance firststepsound;
	public BeamHeldSoundInstance beamheldsound;

	@Override
	protected void m_8097_() {
		super.m_8097_();
		// Defaults are all flags clear (off), zero fuel and no owner.
		this.f_19804_.m_135372_(MA_FLAGS, (byte) 0);
		this.f_19804_.m_135372_(ENERGY_STORED, 0);
		this.f_19804_.m_135372_(OWNER, Optional.empty());
	}

	/**
	 * Writes only when the value differs from the cached isOn. Example: flags 0b10 with truth true
	 * becomes 0b11; 0b11 with truth false becomes 0b11 & -2 = 0b10.
	 */
	public void dataSetIsOn(boolean truth) {
		if (isOn != truth) {
			byte flags = this.f_19804_.m_135370_(MA_FLAGS);
			this.f_19804_.m_135381_(MA_FLAGS, truth ? (byte) (flags | 1) : (byte) (flags & -2));
      isOn = truth;
		}
	}

	public boolean dataGetIsOn() {
		return (this.f_19804_.m_135370_(MA_FLAGS) & 1) != 0;
	}
	/**
	 * The server calls this from tickFuel on every call, so clients can read the raw counter
	 * through dataGetFuel.
	 */
	public void dataSetFuel(int energy) {
		this.f_19804_.m_135381_(ENERGY_STORED, energy);
	}

	public int dataGetFuel() {
		return this.f_19804_.m_135370_(ENERGY_STORED);
	}
	
	/**
	 * The owner is wrapped with Optional.of, so passing null throws.
	 */
	public void dataSetOwner(UUID owner) {
		this.f_19804_.m_135381_(OWNER, Optional.of(owner));
	}
	
	public Optional<UUID> dataGetOwner() {
		return this.f_19804_.m_135370_(OWNER);
	}

	/**
	 * True for any nonzero first or third component of m_20184_(), however small, and that keeps
	 * the walk animation going.
	 */
	public boolean hasSidewaysVelocity() {
		if ((m_20184_().f_82479_ != 0) | (m_20184_().f_82481_ != 0)) {
			return true;
		}
		return false;
	}

	/**
	 * While moving sideways, ridden, on and fuelled, this plays leftstep once, waits for the
	 * controller to report Stopped, then sets leftcycle looping a single time. Otherwise it queues
	 * leftstep, leftcycle and the looping default, clears the three animation flags and returns
	 * STOP.
	 */
	private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
		// If the MA is moving then we continue with the animations.

		if (this.hasSidewaysVelocity() && (this.m_20197_().isEmpty() == false) && isOn && (energyStored > 0)) {
			
			if (animStepFirstComplete == false) {
				if (animStepFirstOngoing == false) {
					event.getController().setAnimation(
							new AnimationBuilder().addAnimation("animation.magitekarmor.leftstep", false));
					animStepFirstOngoing = true;
				} else if (event.getController().getAnimationState() == AnimationState.Stopped) {
					animStepFirstOngoing = false;
					animStepFirstComplete = true;
				}
			} else if (animNowWalking == false) {
				event.getController().setAnimation(
						new AnimationBuilder().addAnimation("animation.magitekarmor.leftcycle", true));
				animNowWalking = true;
			}
			return PlayState.CONTINUE;

		} else {
			// The MA is not moving. Stop and clear the animations.
			event.getController()
					.setAnimation(new AnimationBuilder().addAnimation("animation.magitekarmor.leftstep", false)
							.addAnimation("animation.magitekarmor.leftcycle", false)
							.addAnimation("animation.magitekarmor.default", true));
			animNowWalking = false;
			animStepFirstComplete = false;
			animStepFirstOngoing = false;
		}

		return PlayState.STOP;
	}

	@Override
	public void registerControllers(AnimationData data) {
		// The controller uses a transition length of 0. soundListener receives the animation's
		// sound keyframes and reacts only to those named mechstep and mechsteptwo.
		AnimationController controller = new AnimationController(this, "controller", 0, this::predicate);
		controller.registerSoundListener(this::soundListener);
		data.addAnimationController(controller);
	}

	/**
	 * Runs only on a client while the armor is ridden. When another player pilots, it builds a
	 * positioned sound whose volume falls with the horizontal distance to the local player. When
	 * the local player pilots, the sound plays through that player at fixed volumes of 1.0 and
	 * 3.0.
	 */
	private <ENTITY extends IAnimatable> void soundListener(SoundKeyframeEvent<ENTITY> event) {

		if (this.f_19853_.f_46443_ && this.m_20160_()) {

			if (this.m_6688_() instanceof RemotePlayer) {
				// Fix the sound origin coordinates to prevent mojang "cause and effect" sound
				// pruning from ruining all our fun

				LocalPlayer player = Minecraft.m_91087_().f_91074_;
				RemotePlayer otherplayer = (RemotePlayer) this.m_6688_();

				// Compute the distance between players.

				double distancePre = Math.sqrt(Math.pow((player.m_20185_() - otherplayer.m_20185_()), 2.0)
						+ (Math.pow((player.m_20189_() - otherplayer.m_20189_()), 2.0)));

				// Scale the distance.

				distancePre = distancePre * 1.0;

				// Example: players 9 blocks apart horizontally give distance 10, so makeStepSound
				// uses volume 100/10 = 10.0. At 0 blocks the volume is 100.
				double distance = 1.0 + distancePre; // Start with 1 to get back to base volume, then add the other.

				if (event.sound.contentEquals("mechstep")) {
					makeFirstStepSound(0.0, 0.0, distance);
				} else if (event.sound.contentEquals("mechsteptwo")) {
					makeStepSound(0.0, 0.0, distance);
				}
			} else { // Rider is LocalPlayer
				LocalPlayer pilot = (LocalPlayer) this.m_6688_();
				if (event.sound.contentEquals("mechstep")) {
					pilot.m_5496_(MagitekMechs.MECHSTEP.get(), 1.0F, 1);
				} else if (event.sound.contentEquals("mechsteptwo")) {
					pilot.m_5496_(MagitekMechs.MECHSTEPTWO.get(), 3.0F, 1);
				}
			}
		}

	}

	@Override
	public AnimationFactory getFactory() {
		return this.factory;
	}

	public MagitekArmorEntity(EntityType<? extends PathfinderMob> entityType, Level world) {
		super(entityType, world);

		this.f_19793_ = 1.0F;
		this.m_146922_(0.0F);

		this.m_20260_(true);
		// Slot 9 holds fuel, slot 10 magicite (getMagiciteSlot) and slot 11 the addon
		// (getAddonSlot).
		this.inventory = new SimpleContainer(12);

		this.f_19811_ = true;
		this.m_21530_();
	}

	@Nullable
	public Entity m_6688_() {
		// Returns null when unridden. soundListener and m_7023_ check m_20160_ before they use the
		// result.
		return this.m_20197_().isEmpty() ? null : this.m_20197_().get(0);
	}

	/**
	 * Runs on the server only. Each call first drains the beam cost. It then either refuels from
	 * slot 9, when the counter is zero and the magicite flag is 1, or burns one unit. Last, it
	 * publishes the gauge to syncedArray index 2 and the raw value to ENERGY_STORED.
	 */
	public void tickFuel() {
		if (this.f_19853_.f_46443_ == false) {
			// Quantize energyStored into ten steps for the synchronized array used by the
			// GUI,
			// calculating by dividing by a tenth of the maximum and then rounding up.
			// Rounding up means that it
			// will be truly at zero if and only if it is actually zero.

			if (beamFiring == true) {
				energyStored = energyStored - energyUsedByBeam;
				if (energyStored <= 0) {
					energyStored = 0;
					beamFiring = false; // Should also switch off the beam
					fireBeam(false);
					beamGraceTime = 0L;
				}
			}
			int spEnergyStored = 0; // Synced Player Energy Stored

			// When the counter was zero the gauge stays 0 for this call even if fuel was just
			// burned; the new level shows from the next call.
			if (energyStored == 0) {
				if (this.syncedMagiciteSlotted == 1) {
					// Burn some fuel, if placed.
					ItemStack fuelStack = this.inventory.m_8020_(9);
					if (fuelStack != null) {
						Item fuelItem = fuelStack.m_41720_();
						if (fuelItem != null) {
							// Items for which Forge reports 0 are left in the slot untouched.
							// energyMaximum is replaced rather than added to, so the gauge scales
							// to the item just burned.
							int burnTime = ForgeHooks.getBurnTime(fuelStack, RecipeType.f_44108_); // Run through Forge first.
							if (burnTime > 0) {
								// Bucket items are swapped for a single replacement stack instead
								// of shrinking, so the whole slot is overwritten.
								if (fuelItem instanceof BucketItem) { // ... also includes Lava Bucket.
									// For lava bucket and other containers
									this.inventory.m_6836_(9, Items.f_42446_.m_7968_()); // Replace with empty bucket.
								} else {
									this.inventory.m_7407_(9, 1);
								}
								energyStored = energyStored + burnTime;
								energyMaximum = burnTime;
							}
						}
					}
				}
			} else {
				energyStored--;
				if (energyStored < 0) {
					energyStored = 0;
				}

				// Update the synchronized array value if relevant.

				float dv = (float) (energyMaximum / 10.0);
				// Gauge example: energyMaximum 1600 gives dv 160. Then 1599 maps to ceil(9.99) =
				// 10, 161 to 2, 1 to 1 and 0 to 0.
				spEnergyStored = (int) Math.ceil((float) energyStored / dv);
			}
			this.syncedArray.m_8050_(2, spEnergyStored);
			this.dataSetFuel(energyStored);
		}
	}

	@OnlyIn(Dist.CLIENT)
	public void tickSmoke() {
		// Runs on the client only. Nothing is emitted while the synced fuel is 0, and particles
		// are placed only while isOn.
		if (this.f_19853_.f_46443_) {
			if (energyStored > 0) {
				smokecounter++;
				if (smokecounter == 7) {
					smokecounter = 0;
				}
				if (smokecounter == 0) {
					Vec3 pos = this.m_20182_();
					// Rotated by 90 degrees
					double aim = Math.toRadians(this.m_146908_() * -1);
					// fx,fz is the facing direction and sx,sz its perpendicular. Example: yaw 0
					// gives facing (0,1) and side (1,0), so the two vents sit at x±0.58, z-0.3,
					// 2.8 above the entity's y.
					double fx = Math.sin(aim);
					double fz = Math.cos(aim);
					double sx = fz;
					double sz = fx * -1;

					if (this.isOn == true) {
						Vec3 left = new Vec3(pos.f_82479_ + (sx * 0.58) + (fx * -0.3), 0, pos.f_82481_ + (sz * 0.58) + (fz * -0.3));
						Vec3 right = new Vec3(pos.f_82479_ - (sx * 0.58) + (fx * -0.3), 0,
								pos.f_82481_ - (sz * 0.58) + (fz * -0.3));
						this.f_19853_.m_7106_(ParticleTypes.f_123762_, left.f_82479_, pos.f_82480_ + 2.8, left.f_82481_, 0, 0, 0);
						this.f_19853_.m_7106_(ParticleTypes.f_123762_, right.f_82479_, pos.f_82480_ + 2.8, right.f_82481_, 0, 0, 0);
					}
				}
			}
		}
	}
	
	/**
	 * Traces from origVec to destVec against block colliders and ignores fluids. The returned
	 * point lets tickBeamEntities stop at terrain. The server edits blocks here, while the client
	 * only updates the crack display. On the server it returns null when unridden or when
	 * FTBChunksCompat denies the pilot at the hit block, and tickBeam then uses the full-length
	 * ray instead.
	 */
	@Nullable
	public Vec3 tickBeamTerrain(Vec3 origVec, Vec3 destVec) {
		ClipContext rtContext = new ClipContext(origVec, destVec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
		BlockHitResult brtResult = this.f_19853_.m_45547_(rtContext);
		BlockPos bp = brtResult.m_82425_();
		BlockState bs = this.f_19853_.m_8055_(bp);

		if (this.f_19853_.f_46443_ == false) {
			// Server.

			if (this.m_20197_().isEmpty()) return null;
			
			// Check that the passenger has permission for this too.
			ServerPlayer pilot = (ServerPlayer)(this.m_20197_().get(0));
			// Permission is checked at the hit block, and a denial returns before any block
			// changes.
			if (FTBChunksCompat.hasPermission(f_19853_, bp, pilot) == false) return null;

			// In this branch the beam works relative to the block under the hit position. Fire is
			// placed at bp itself, while ice converts the block below.
			if (bs.m_60734_() == Blocks.f_50016_) {
				// Check the intersection
				int bX = bp.m_123341_();
				int bY = bp.m_123342_();
				int bZ = bp.m_123343_();
				BlockPos belowBlockPos = new BlockPos(bX, (bY - 1), bZ);
				BlockState belowBlockState = f_19853_.m_8055_(belowBlockPos);
				Material belowMaterial = belowBlockState.m_60767_();
				if (beamType == 1) {
					// Placing fire needs the BEAM_FIRE game rule and two Material checks on the
					// block below.
					if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.BEAM_FIRE) && belowMaterial.m_76333_() && (belowMaterial.m_76332_() == false)) {
						this.f_19853_.m_46597_(bp, Blocks.f_50083_.m_49966_());
					}
				}
				else if (beamType == 2) {
					// Water below becomes Blocks.f_50126_ only under the BEAM_ICE rule, but lava
					// below becomes Blocks.f_50080_ with no rule check.
					if (belowBlockState.m_60734_() == Blocks.f_49990_) { // Water
						if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.BEAM_ICE) && belowBlockState.m_60819_().m_76170_()) {
							f_19853_.m_46597_(belowBlockPos, Blocks.f_50126_.m_49966_());
						}
					} else if (belowBlockState.m_60734_() == Blocks.f_49991_) { // Lava
						if (belowBlockState.m_60819_().m_76170_()) {
							f_19853_.m_46597_(belowBlockPos, Blocks.f_50080_.m_49966_());
						}
					}
				}
			} else {
				if (beamType == 1) {
					// Logs are matched by Material plus the text log in the block's toString, so
					// any block of that material whose name contains log counts.
					if (((bs.m_60767_() == Material.f_76320_) && (bs.m_60734_().toString().contains("log")))) {
						// A new target log starts again from stage 0.
						if (!bp.equals(this.smeltBlockPos)) this.smeltProgress = 0;
						this.smeltBlockPos = bp;
						// Each beam tick on a log advances the crack stage by one. The eleventh
						// hit, at stage 10, resets progress, drops one charcoal and removes
						// the block; with beam ticks at most every two game ticks, that takes at
						// least 22 ticks per log.
						if (this.smeltProgress < 10) {
							this.smeltProgress += 1;
							this.f_19853_.m_6801_(this.m_19879_(), this.smeltBlockPos, this.smeltProgress);
						} else {
							this.smeltProgress = 0;
							Containers.m_18992_(this.f_19853_, bp.m_123341_(), bp.m_123342_(), bp.m_123343_(),
									Items.f_42414_.m_7968_());
							this.f_19853_.m_46597_(bp, Blocks.f_50016_.m_49966_());
						}
					}
				}
				else if (beamType == 2) {
					// The ice beam applies the same water and lava rules to the hit block itself,
					// and it also clears fire.
					if (bs.m_60734_() == Blocks.f_49990_) { // Water
						if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.BEAM_ICE) && bs.m_60819_().m_76170_()) {
							this.f_19853_.m_46597_(bp, Blocks.f_50126_.m_49966_());
						}
					}
					else if (bs.m_60734_() == Blocks.f_49991_) { // Lava
						if (bs.m_60819_().m_76170_()) {
							this.f_19853_.m_46597_(bp, Blocks.f_50080_.m_49966_());
						}
					}
					else if (bs.m_60734_() == Blocks.f_50083_) { // Fire
						this.f_19853_.m_46597_(bp, Blocks.f_50016_.m_49966_());
					}
				}
			}
		} else {
			// Client
			if (this.smeltBlockPos == null) {
				this.smeltBlockPos = bp;
			} else if (!this.smeltBlockPos.equals(bp)) { // Did the intersection change?
				// When the client's target moves, the old block's crack is reset to 0 so no stale
				// crack stays drawn. Unlike the server, the client advances progress without a
				// permission check and only for display.
				this.f_19853_.m_6801_(this.m_19879_(), this.smeltBlockPos, 0);
				this.smeltProgress = 0;
				this.smeltBlockPos = bp;
			}
			if (beamType == 1) {
				if (((bs.m_60767_() == Material.f_76320_) && (bs.m_60734_().toString().contains("log")))) {
					if (this.smeltProgress < 10) {
						this.smeltProgress += 1;
						this.f_19853_.m_6801_(this.m_19879_(), this.smeltBlockPos, this.smeltProgress);
					} else {
						// The client resets at stage 10, on the same eleventh hit at which the
						// server drops charcoal.
						this.smeltProgress = 0;
					}
				}
			}
		}
		
		// The hit location, or the end of the beam if nothing was hit.
		return brtResult.m_82450_();
	}
	
	/**
	 * Runs on the server only and needs the BEAM_DAMAGE rule and a pilot. It searches the bounding
	 * box swept 50 blocks along the look vector and inflated by 1 for an entity on the segment
	 * other than the pilot. The hit entity takes 2.0 damage after a permission check at the hit
	 * point. Both beam types deal the same damage, and beamType 0 deals none.
	 */
	public void tickBeamEntities(Vec3 origVec, Vec3 destVec) {
		if (this.f_19853_.f_46443_ == false && this.f_19853_.m_46469_().m_46207_(MagitekMechs.BEAM_DAMAGE)
				&& this.m_20197_().isEmpty() == false) {

				ServerPlayer pilot = (ServerPlayer) this.m_20197_().get(0);

				Predicate<Entity> isPilot = (Predicate.isEqual(pilot));

				AABB newBox = this.m_20191_().m_82369_(m_20252_(1.0F).m_82490_(50.0D)).m_82377_(1.0D, 1.0D, 1.0D);
				EntityHitResult ertResult = ServerEntityRayTraceResult.raycast(this, origVec, destVec, newBox, isPilot.negate(), 50.0D);
				if (ertResult != null) {
					// Damage the target properly.
					BlockPos entityBlockPos = new BlockPos(ertResult.m_82450_());
					if (FTBChunksCompat.hasPermission(f_19853_, entityBlockPos, pilot) == false) return;

					if (beamType == 1) {
						ertResult.m_82443_().m_6469_(DamageSource.f_19319_, 2.0F);
					}
					else if (beamType == 2) {
						ertResult.m_82443_().m_6469_(DamageSource.f_19319_, 2.0F);
					}
				} 
			}
	}
	
	/**
	 * Runs on both sides each call. Game time since the last call is added to beamGraceTime, and
	 * once that reaches 2 while firing, one trace runs and the grace resets, so traces happen at
	 * most once per two game ticks. The terrain trace runs first so the entity trace can be cut
	 * short at the block hit.
	 */
	public void tickBeam() {
		
		this.currentTime = this.f_19853_.m_46467_();
		this.deltaTime = this.currentTime - this.lastTime;
		this.lastTime = this.currentTime;
		this.beamGraceTime += this.deltaTime;

		if (this.beamFiring == true) {
			// Resetting grace to 0 here also keeps the trace below from running in this call.
			if (energyStored <= 0) {
				this.beamFiring = false;
				this.fireBeam(false);
				this.beamGraceTime = 0L;
			}
			
			// Beam grace period prevents beams from spamming the server with events.
			
			if (this.beamGraceTime >= 2) {
				this.beamGraceTime = 0L;
	
				// Example: yaw 0 and pitch 0 give yawRadians π/2 and direction (0,0,1), so destVec
				// lies 6 blocks along +z from a point 1.5 above the feet. A pitch of 30 is clamped
				// to 20 and negated, giving gY = sin(-20°) ≈ -0.34, a drop of about 2.05 over the
				// ray.
				double yawRadians = Math.toRadians(this.m_6080_() + 90.0F);
				double pitchRadians = Math.toRadians(-Math.max(Math.min(this.m_5686_(0.0F), 20.0F), -20.0F));
	
				double gX = Math.cos(pitchRadians) * Math.cos(yawRadians);
				double gY = Math.sin(pitchRadians);
				double gZ = Math.cos(pitchRadians) * Math.sin(yawRadians);
				
				Vec3 origVec = new Vec3 (0.0D, 1.5D, 0.0D);
				origVec = origVec.m_82520_(this.m_20185_(), this.m_20186_(), this.m_20189_());
				Vec3 destVec = new Vec3(0.0D, 0D, 0D); // Direction vector
				destVec = destVec.m_82520_(gX, gY, gZ); 
				destVec = destVec.m_82490_(6.0D);
				destVec = destVec.m_82549_(origVec);
				
				// Run the beam tick against terrain, then entities.
				Vec3 terrainDestVec = tickBeamTerrain(origVec, destVec);
				if (terrainDestVec == null) {
					this.tickBeamEntities(origVec, destVec);
				}
				else {
					this.tickBeamEntities(origVec, terrainDestVec);
				}
				if (this.deltaTime > 0) {
					this.deltaGathered += deltaTime;
				}
			}
			
		}
	}
	
	/**
	 * m_7023_ does nothing while unridden, so this is the only movement this class applies to an
	 * empty armor.
	 */
	public void tickGravity() {
		if (!this.m_20160_() && (this.m_6142_() || this.m_6109_())) {
			double gravity = -0.0784000015258789;
			
			// Check the block below.
			
			BlockPos thisBlockPos = this.m_20183_();	
			BlockPos belowBlockPos = new BlockPos(thisBlockPos.m_123341_(), thisBlockPos.m_123342_() - 1, thisBlockPos.m_123343_());
			
			if (this.f_19853_.m_8055_(belowBlockPos).m_60734_() == Blocks.f_50016_) {
				// Above an air block, only vertical velocity is kept and the constant is
				// added each tick. On anything else, a fixed 0.3 downward move presses the armor
				// onto the ground. This applies only while unridden.
				this.m_20256_(this.m_20184_().m_82542_(0D, 1D, 0D));
				this.m_20256_(this.m_20184_().m_82520_(0D, gravity, 0D));
				this.m_6478_(MoverType.SELF, this.m_20184_());
			} else {
				// Give it a push downwards.
				this.m_20256_(new Vec3(0D, -0.3D, 0D));
				this.m_6478_(MoverType.SELF, this.m_20184_());
			}
		}
	}

	/**
	 * The beam runs before fuel, so it sees the energy left by the previous call, and the drain
	 * from firing is published within the same call.
	 */
	@Override
	public void m_8119_() {
		
		// Track passenger changes; stop the beam once the pilot leaves.

		if (this.m_20197_().isEmpty() == false && this.hadPassengers == false) {
			this.hadPassengers = true;
		} else if (this.m_20197_().isEmpty() == true && this.hadPassengers == true) {
			// A departing pilot clears beamFiring directly, without fireBeam, and stops the held
			// beam sound on the client.
			this.hadPassengers = false;
			this.beamFiring = false; // Should also switch off the beam
			if (this.f_19853_.f_46443_) {
				this.stopBeamSound();
			}
		}
		
		// Tick important systems.
		// Gravity
		
		this.tickGravity();
				
		// Beam and fuel burn
		
		this.tickBeam();
		this.tickFuel();
		
		// if Client: fetch energyStored from Data. Just fuel, per above.
		// if Server: fetch the magic item status and act.
		
		int magiciteSlotted = this.syncedArray.m_6413_(0);
		this.isOn = this.dataGetIsOn();
		
		if (this.isOn == true) {
			if (this.wasOn != true) {
				// Client: Switch on
				if (this.f_19853_.f_46443_) {
					// The sound plays only while the local player has a MagitekArmorContainerMenu
					// open. wasOn still updates otherwise, so a change that happens with the menu
					// closed is silent.
					if (Minecraft.m_91087_().f_91074_.f_36096_ instanceof MagitekArmorContainerMenu) { 
						Minecraft.m_91087_().f_91074_.m_5496_(MagitekMechs.MECHON.get(), 1.0F, 1);
					}
				}
				this.wasOn = true;
			}
		}
		else {
			if (this.wasOn != false) {
				// Client: Switch off
				if (this.f_19853_.f_46443_) {
					if (Minecraft.m_91087_().f_91074_.f_36096_ instanceof MagitekArmorContainerMenu) { 
						Minecraft.m_91087_().f_91074_.m_5496_(MagitekMechs.MECHOFF.get(), 1.0F, 1);
					}
				}
				this.wasOn = false;
			}
		}
		
		if (this.f_19853_.f_46443_) {
			this.tickSmoke();
			// The client gets its energy only from synced data, since tickFuel does nothing on the
			// client.
			energyStored = this.dataGetFuel();
		} else {
			if (magiciteSlotted == 1) {
				this.dataSetIsOn(true);
			} else {
				this.dataSetIsOn(false);
			}
		}
		// Server MA is on but has no fuel?
		
		if (this.f_19853_.f_46443_ == false) {
			// Only the cached isOn is cleared, and the synced flag stays set, so dataGetIsOn
			// restores isOn on the next call. In between, m_7023_ and predicate also check
			// energyStored directly.
			if (this.isOn == true) {
				if (energyStored <= 0) {
					this.isOn = false;
				}
			}
		}

		// Actual entity action
		
		super.m_8119_();

	}

	/**
	 * Plays a positioned sound at the armor's position plus the offsets, with volume 100/distance
	 * and pitch 0.92, and keeps the instance in firststepsound.
	 */
	@OnlyIn(Dist.CLIENT)
	public void makeFirstStepSound(double xoff, double zoff, double distance) {
		this.firststepsound = new MAFirstStepSoundInstance(this, MagitekMechs.MECHSTEP.get(),
				SoundSource.AMBIENT, (float) (100.0 / distance), 0.92f, this.m_20185_() + xoff,
				this.m_20186_(), this.m_20189_() + zoff);
		this.firststepsound.soundManager.m_120367_(this.firststepsound);
	}

	@OnlyIn(Dist.CLIENT)
	public void makeStepSound(double xoff, double zoff, double distance) {
		this.stepsound = new MAStepSoundInstance(this, MagitekMechs.MECHSTEPTWO.get(),
				SoundSource.AMBIENT, (float) (100.0 / distance), 0.92f, this.m_20185_() + xoff,
				this.m_20186_(), this.m_20189_() + zoff);
		this.stepsound.soundManager.m_120367_(this.stepsound);
	}

	/**
	 * The first call creates the held sound at volume 0.01 and starts it. Later calls move it
	 * while firing, or stop and clear it otherwise. fireBeam stops any old instance before calling
	 * this, so each start creates a fresh one.
	 */
	@OnlyIn(Dist.CLIENT)
	public void makeBeamSound(double xoff, double zoff) {
		// Based on makeFirstStepSound()
		
		if (this.beamheldsound == null) {
			this.beamheldsound = new BeamHeldSoundInstance(this, MagitekMechs.BEAMHELD.get(),
					SoundSource.AMBIENT, 0.01F, 0.01f, this.m_20185_() + xoff,
					this.m_20186_(), this.m_20189_() + zoff);
			this.beamheldsound.soundManager.m_120369_(this.beamheldsound, 0);
		} else {
			if (this.beamFiring) {
				this.beamheldsound.moveSound();
			}
			else {
				this.stopBeamSound();
			}
		}
	}

	/**
	 * Clearing the field lets the next makeBeamSound build a new instance.
	 */
	@OnlyIn(Dist.CLIENT)
	public void stopBeamSound() {
		if (this.beamheldsound != null) {
			this.beamheldsound.soundManager.m_120399_(this.beamheldsound);
			this.beamheldsound = null;
		}
	}
	
	/**
	 * Returns the armor's x and z with a y of 1.0 below the top of its bounding box.
	 */
	@Override
	public Vec3 m_7688_(LivingEntity passenger) {
		if (passenger.m_21224_()) {
			Player player = (Player) passenger;
			player.m_150110_().f_35936_ = true;
		}
		return new Vec3(this.m_20185_(), this.m_20191_().f_82292_ - 1.0D, this.m_20189_());
	}

	/**
	 * Acts only while ridden. It copies the pilot's yaw, halves the pilot's pitch, scales strafe
	 * by 0.25 and forward by 0.5, and halves reverse again. Example: a reverse input of -1 becomes
	 * -0.5, then -0.25. Without fuel or with isOn false the parent gets a zero vector, so the
	 * armor stands still.
	 */
	@Override
	public void m_7023_(Vec3 pos) {
		if (this.m_6084_()) {
			if (this.m_20160_()) {

				LivingEntity pilot = (LivingEntity) this.m_6688_();

				this.m_146922_(pilot.m_146908_());
				this.f_19859_ = this.m_146908_();
				this.m_146926_(pilot.m_146909_() * 0.5F);
				this.m_19915_(this.m_146908_(), this.m_146909_());
				this.m_5618_(this.m_146908_());
				this.m_5616_(this.m_146908_());

				float strafe = pilot.f_20900_ * 0.25F;
				float forward = pilot.f_20902_ * 0.5F;
				if (forward <= 0.0F) {
					forward *= 0.5F; // Slow down when moving backwards.
				}

				this.m_7910_(0.5F);
				if ((this.energyStored > 0) && (this.isOn == true)) {
					super.m_7023_(new Vec3(strafe, pos.f_82480_, forward));
				} else {
					super.m_7023_(new Vec3(0.0D, 0.0D, 0.0D));
				}
			}
		}
	}
	
	@OnlyIn(Dist.CLIENT) 
	public void sendBeam(boolean firing) {
		// Start requests go to the server only while the synced fuel is positive and the armor is
		// on; stop requests always go.
		if (!firing || ((this.dataGetFuel() > 0) && (this.dataGetIsOn() == true))) {
			ModPacketHandler.PRIMARY.sendToServer(new PrimaryServerRecPacket(firing));
		}
	}
	
	@OnlyIn(Dist.CLIENT) 
	public void clientBeamSound() {
		this.makeBeamSound(0.0, 0.0);
	}
	
	/**
	 * A start only takes effect when the beam is not already firing, so repeated starts don't
	 * restart the sound. A stop always applies, and on the client it also resets the sound and
	 * sets resetBeamRender.
	 */
	public void fireBeam(boolean firing) {	
		if (firing) {
			if (!beamFiring) {
				if (this.f_19853_.f_46443_) {
					this.stopBeamSound();
					this.resetBeamRender = true;
					this.clientBeamSound();
				}
				beamFiring = firing;
			}
		}
		else {
			if (this.f_19853_.f_46443_) {
				this.stopBeamSound();
				this.resetBeamRender = true;
			}
			beamFiring = firing;
		}				
	}
	
	@OnlyIn(Dist.CLIENT) 
	public void clientOpeningSound(Player player) { 
		player.m_5496_(MagitekMechs.OPENING.get(), 1.0F, 1);
	}
	
	/**
	 * The pickup runs only when m_5776_() is false, and the attacker is cast to Player. It is
	 * allowed when MECH_OWNERSHIP is off or when the attacker's UUID string equals the stored
	 * owner.
	 */
	@Override
	public boolean m_7313_(Entity attacker) {
		// The owner (or anyone, without the ownership rule) can pack the MA up with a wrench.
		if (this.f_19853_.m_5776_() == false) {
			Player player = (Player) attacker;
	
			if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.MECH_OWNERSHIP) == false
					|| (this.dataGetOwner().isPresent()
							&& player.m_20149_().contentEquals(this.dataGetOwner().get().toString()))) {
			
				int slot = player.m_150109_().f_35977_;
				ItemStack mainStack = player.m_150109_().m_8020_(slot);
				if (mainStack != null) {
					// Only the registry path after the last colon is tested, and _wrench may
					// appear anywhere in it because find is unanchored. Example:
					// somemod:pipe_wrench gives pipe_wrench, which matches the suffix pattern.
					String[] itemRegFullName = ForgeRegistries.ITEMS.getKey(mainStack.m_41720_()).toString().split(":");
					String itemRegName = itemRegFullName[itemRegFullName.length - 1];

					Pattern wrenchSuffix = Pattern.compile("_wrench");
					Pattern wrenchExact = Pattern.compile("^wrench$");

					Matcher matcher = wrenchSuffix.matcher(itemRegName);
					boolean suffixMatch = matcher.find();

					matcher = wrenchExact.matcher(itemRegName);
					boolean exactMatch = matcher.find();

					if (suffixMatch || exactMatch) {
						// m_5907_ is overridden below to drop the inventory, so packing up drops
						// the slot contents before the whole-armor item drops and the entity is
						// discarded.
						this.m_5907_();
						Containers.m_18992_(this.f_19853_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
								MagitekMechs.MA_WHOLE_ITEM.get().m_7968_());
					
						this.m_142467_(Entity.RemovalReason.DISCARDED);
						return true;
					}			
				}
			}
      
		} 
		return super.m_7313_(attacker);

	}
	
	/**
	 * An unowned armor is claimed by the first player to interact before the ownership check runs,
	 * so that player always passes it. After that, m_36341_() opens the menu; otherwise the server
	 * mounts the player facing the armor's direction.
	 */
	public InteractionResult m_6071_(Player player, InteractionHand hand) {

		// Prevent anyone from using the MA unless all of the below are met:
	
		if (this.dataGetOwner().isPresent() == false) {
			this.writeOwner(player.m_20148_());
		}

		if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.MECH_OWNERSHIP)
				&& (this.dataGetOwner().isPresent() == false
						|| (player.m_20149_().contentEquals(this.dataGetOwner().get().toString()) == false))) {

			player.m_5661_(Component.m_237115_("misc.mtmechs.locked"), true);
			return InteractionResult.m_19078_(this.f_19853_.f_46443_);
		}

		// On the client only the opening sound plays, because openScreen does nothing there.
		if (player.m_36341_()) {

			ItemStack handstack = player.m_21120_(hand);
			if (this.f_19853_.f_46443_) {
				this.clientOpeningSound(player);
			}
			openScreen(player, this.inventory, handstack);
			return InteractionResult.m_19078_(this.f_19853_.f_46443_);
		}

		if (this.f_19853_.f_46443_ == false) {
			player.m_146922_(this.m_146908_());
			player.m_146926_(this.m_146909_());
			player.m_20329_(this);
		}

		return InteractionResult.m_19078_(this.f_19853_.f_46443_);
	}

	/**
	 * The menu is built from this entity's own inventory and syncedArray, not from copies.
	 */
	private void openScreen(Player player, SimpleContainer mechInventory, ItemStack handstack) {
		if ((player.f_19853_ != null) && (player.f_19853_.f_46443_ == false)) {
			player.m_5893_(new MenuProvider() {
				@Override
				public AbstractContainerMenu m_7208_(int syncId, Inventory playerInventory, Player menuPlayer) {
					return new MagitekArmorContainerMenu(syncId, playerInventory, mechInventory, syncedArray);
				}

				@Override
				public Component m_5446_() {
					return Component.m_237115_("inventory.mtmechs.magitekarmor");
				}
			});

		}
	}

	public int getMagiciteSlot() {
		return 10;
	}

	public int getAddonSlot() {
		return 11;
	}

	/**
	 * Has six indices: 0 is the magicite flag, 1 the addon code, 2 the fuel gauge 0..10 and 5
	 * syncedFuelSlotted. Indices 3 and 4 read -1 and ignore writes.
	 */
	private ContainerData syncedArray = new ContainerData() {
		public int m_6413_(int index) {
			if (index == 0) {
				return MagitekArmorEntity.this.syncedMagiciteSlotted;
			}
			if (index == 1) {
				return MagitekArmorEntity.this.syncedAddonSlotted;
			}
			if (index == 2) {
				return MagitekArmorEntity.this.syncedEnergyStored;
			}
			if (index == 5) {
				return MagitekArmorEntity.this.syncedFuelSlotted;
			}
			return -1;
		}

		@Override
		public void m_8050_(int index, int value) {
			if (index == 0) {
				MagitekArmorEntity.this.syncedMagiciteSlotted = value;
			}
			if (index == 1) {
				MagitekArmorEntity.this.syncedAddonSlotted = value;
			}
			if (index == 2) {
				MagitekArmorEntity.this.syncedEnergyStored = value;
			}
			if (index == 5) {
				MagitekArmorEntity.this.syncedFuelSlotted = value;
			}
		}

		@Override
		public int m_6499_() {
			return 6;
		}
	};
	
	/**
	 * Called from m_6071_. The owner goes into the synced data that the ownership checks and
	 * m_7380_ read.
	 */
	public void writeOwner(UUID owner) {
		this.dataSetOwner(owner);
		CompoundTag compoundTag = new CompoundTag();
		compoundTag.m_128362_("owner", owner);
		this.m_7380_(compoundTag);
	}

	/**
	 * Items are saved with their slot byte, and empty slots are skipped. Energy is saved as a
	 * two-entry list, stored first and then maximum, and m_7378_ relies on that order.
	 */
	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);

		ListTag listTag = new ListTag();
		for (int i = 0; i < this.inventory.m_6643_(); ++i) {
			ItemStack itemStack = this.inventory.m_8020_(i);
			if (itemStack.m_41619_()) {
				continue;
			}
			CompoundTag compoundTag = new CompoundTag();
			compoundTag.m_128344_("Slot", (byte) i);
			itemStack.m_41739_(compoundTag);
			listTag.add(compoundTag);
		}
		tag.m_128365_("Items", listTag);

		CompoundTag energyStoredTag = new CompoundTag();
		energyStoredTag.m_128405_("EnergyStored", this.energyStored);
		
		CompoundTag energyMaxTag = new CompoundTag();
		energyMaxTag.m_128405_("EnergyMaximum", this.energyMaximum);

		ListTag energyListTag = new ListTag();
		energyListTag.add(energyStoredTag);
		energyListTag.add(energyMaxTag);

		tag.m_128365_("Energy", energyListTag);
		
		if (this.dataGetOwner().isPresent()) {
			tag.m_128362_("owner", this.dataGetOwner().orElse(new UUID(0, 0)));
		}
	}

	/**
	 * Restores the slots and derives the synced flags from them. A MAGICITE_ITEM in slot 10 sets
	 * the on flag and index 0 to 1, and the two addon items in slot 11 set index 1 to 1 or 2.
	 * Energy is read back by its position in the list.
	 */
	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		ListTag listTag = tag.m_128437_("Items", 10);
		for (int i = 0; i < listTag.size(); ++i) {
			CompoundTag compoundTag = listTag.m_128728_(i);
			// Masking with 0xFF reads the byte as 0..255, and the check below skips anything past
			// slot 11.
			int slot = compoundTag.m_128445_("Slot") & 0xFF;
			if ((slot < 0) || (slot >= this.inventory.m_6643_()))
				continue;
			ItemStack stack = ItemStack.m_41712_(compoundTag);
			if (slot == this.getMagiciteSlot()) {
				if (stack.m_41720_() == MagitekMechs.MAGICITE_ITEM.get()) {
					this.dataSetIsOn(true);
					this.syncedArray.m_8050_(0, 1);
				}
			} else if (slot == this.getAddonSlot()) {
				if (stack.m_41720_() == Items.f_42585_)
					this.syncedArray.m_8050_(1, 1);
				else if (stack.m_41720_() == Items.f_42452_) {
					this.syncedArray.m_8050_(1, 2);
				}
			}
			this.inventory.m_6836_(slot, stack);
		}
		
		ListTag energyListTag = tag.m_128437_("Energy", 10);

		CompoundTag energyStoredTag = energyListTag.m_128728_(0);
		CompoundTag energyMaxTag = energyListTag.m_128728_(1);

		this.energyStored = energyStoredTag.m_128451_("EnergyStored");
		this.energyMaximum = energyMaxTag.m_128451_("EnergyMaximum");
			
		if (tag.m_128441_("owner")) {
			this.dataSetOwner(tag.m_128342_("owner"));
		}
	}

	public boolean m_5825_() {
		return true;
	}

	@Override
	public double m_6048_() {
		return 1.25D;
	}
	
	/**
	 * Drops the inventory at the armor's block position after the parent's drops, and the wrench
	 * path in m_7313_ calls it directly.
	 */
	@Override
	protected void m_5907_() {
		super.m_5907_();
		Containers.m_19002_(this.f_19853_, this.m_20183_(), inventory);
	}

	public boolean m_21532_() {
		return true;
	}

	@Override
	public boolean m_8023_() {
		return true;
	}

	@Override
	public boolean m_6040_() {
		return true;
	}

	@Override
	public boolean m_6146_() {
		return true;
	}
	
	public void m_6083_() {
		super.m_6083_();
	}
}
