/*
 * Models a rideable mech that walks on stored energy and fires a short beam which changes blocks
 * and damages entities. Each tick, m_8119_ applies gravity while the mech is unridden, pulses the
 * beam, drains and refills energy, and then works out the on state from the magicite flag in
 * syncedArray. The server owns energyStored and publishes it through ENERGY_STORED and syncedArray
 * index 2, and the client copies it back each tick. The on bit and the owner travel in PA_FLAGS
 * and OWNER. syncedArray and the 12-slot inventory are handed to ProtoArmorContainerMenu when the
 * screen opens, and both are saved and restored with the entity.
 */
package brarevan.mtmechs.entity;

import brarevan.mtmechs.MagitekMechs;
import brarevan.mtmechs.ServerEntityRayTraceResult;
import brarevan.mtmechs.compat.FTBChunksCompat;
import brarevan.mtmechs.net.ModPacketHandler;
import brarevan.mtmechs.net.PrimaryServerRecPacket;
import brarevan.mtmechs.screen.ProtoArmorContainerMenu;
import brarevan.mtmechs.sound.BeamHeldSoundInstance;
import brarevan.mtmechs.sound.PAFirstStepSoundInstance;
import brarevan.mtmechs.sound.PAStepSoundInstance;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
import net.minecraftforge.energy.CapabilityEnergy;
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

public class ProtoArmorEntity extends PathfinderMob implements IAnimatable {
    private AnimationFactory factory = new AnimationFactory(this);

    /**
     * Backing fields for syncedArray indices 0 to 4, in declaration order (magicite, addon,
     * energy, power-draw-exists, power-draw frame). Index 0 starts at -1, which every check treats
     * the same as "not slotted" because they test only for 1.
     */
    public int syncedMagiciteSlotted = -1;
    public int syncedPowerDrawExists = 1;
    public int syncedPowerDrawFrame = 0;
    public int syncedEnergyStored = 0;
    public int syncedAddonSlotted = 0;

    /**
     * energyStored is authoritative on the server; on the client it is overwritten from
     * ENERGY_STORED every tick. At 2200 per refill and one refill per 11 ticks, an empty store
     * needs 14 refills to reach 30000: 13 × 2200 = 28600, and the last refill is trimmed to 1400.
     */
    public int energyStored = 0;
    public int energyMaximum = 30000;
    public int energyDrawnFromBattery = 2200;
    public int energyDrawnFromAether = 2200;
    public int energyUsedByBeam = 5;
    public int energyUsedByMovement = 5;
    public int energyUsedByIdling = 0;
    /**
     * wasOn keeps the previous tick's state, so the on and off sounds play once per change and not
     * every tick.
     */
    public boolean isOn = false;
    public boolean wasOn = false;

    /**
     * The log block the fire beam is working on and how many consecutive pulses it has taken; the
     * server and the client each track their own copy.
     */
    public BlockPos smeltBlockPos;
    public int smeltProgress;

    public SimpleContainer inventory;

    public boolean animStepFirstComplete = false;
    public boolean animStepFirstOngoing = false;
    public boolean animNowWalking = false;

    /**
     * lastTime and currentTime hold world game time. beamGraceTime adds up the ticks that have
     * passed, so the beam pulses once it reaches 2.
     */
    public long deltaGathered = 0L;
    public long deltaTime = 0L;
    public long lastTime = 0L;
    public long currentTime = 0L;
    public long beamGraceTime = 0L;

    /**
     * Static, so one mech built in a world with the INFINITEENERGY gamerule switches refills to
     * the free path for every instance.
     */
    public static boolean infiniteEnergy = false;

    public long stepCurrentTime = 0L;
    public long stepDeltaTime = 0L;
    public long stepLastTime = 0L;
    public long stepDeltaGathered = 0L;
    public long stepThreshold = 375L;
    public boolean stepFirstCompleted = false;

    /**
     * Bit 0 of PA_FLAGS is the on flag; the other bits are left as they are by dataSetIsOn.
     */
    public static EntityDataAccessor<Byte> PA_FLAGS = SynchedEntityData.m_135353_(ProtoArmorEntity.class, EntityDataSerializers.f_135027_);
    public static EntityDataAccessor<Integer> ENERGY_STORED = SynchedEntityData.m_135353_(ProtoArmorEntity.class, EntityDataSerializers.f_135028_);
    public static EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(ProtoArmorEntity.class, EntityDataSerializers.f_135041_);

    public boolean hadPassengers = false;

    /**
     * beamType 1 and 2 choose the two block and damage behaviours in tickBeamTerrain and
     * tickBeamEntities; 0 makes the beam do nothing to blocks or entities. resetBeamRender is only
     * ever set to true here, on the client, when the beam starts or stops.
     */
    public boolean beamFiring = false;
    public boolean resetBeamRender = false;
    public int beamType = 0;

    public PAStepSoundInstance stepsound;
    public PAFirstStepSoundInstance firststepsound;
    public BeamHeldSoundInstance beamheldsound;

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PA_FLAGS, (byte)0);
        this.f_19804_.m_135372_(ENERGY_STORED, 0);
        this.f_19804_.m_135372_(OWNER, Optional.empty());
    }

    /**
     * Compares against the cached isOn rather than the stored byte, so a write happens only when
     * the cache disagrees. Setting ORs in 1; clearing ANDs with -2 (all bits but the lowest), e.g.
     * 0b0101 becomes 0b0100.
     */
    public void dataSetIsOn(boolean truth) {
        if (isOn != truth) {
            byte flags = this.f_19804_.m_135370_(PA_FLAGS);
            this.f_19804_.m_135381_(PA_FLAGS, (byte)(truth ? flags | 1 : flags & -2));
            isOn = truth;
        }
    }

    public boolean dataGetIsOn() {
        return (this.f_19804_.m_135370_(PA_FLAGS) & 1) != 0;
    }

    public void dataSetFuel(int energy) {
        this.f_19804_.m_135381_(ENERGY_STORED, energy);
    }

    public int dataGetFuel() {
        return this.f_19804_.m_135370_(ENERGY_STORED);
    }

    /**
     * Optional.of throws on null, so a caller must pass a real UUID.
     */
    public void dataSetOwner(UUID owner) {
        this.f_19804_.m_135381_(OWNER, Optional.of(owner));
    }

    public Optional<UUID> dataGetOwner() {
        return this.f_19804_.m_135370_(OWNER);
    }

    /**
     * Only X and Z count, so falling never counts as moving. Any non-zero leftover horizontal
     * speed does count, which keeps the movement drain and walk animation running while the mech
     * slides.
     */
    public boolean hasSidewaysVelocity() {
        if ((m_20184_().f_82479_ != 0) | (m_20184_().f_82481_ != 0)) {
            return true;
        }
        return false;
    }

    /**
     * Walk animation state machine, active only while the mech is moving sideways, ridden, on and
     * holding energy. It plays the leftstep once, waits for the controller to report Stopped, then
     * switches once to the looping leftcycle, using the two anim flags so each animation is set a
     * single time.
     */
    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        if (hasSidewaysVelocity() && !this.m_20197_().isEmpty() && isOn && energyStored > 0) {
            if (!animStepFirstComplete) {
                if (!animStepFirstOngoing) {
                    event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.protoarmor.leftstep", false));
                    animStepFirstOngoing = true;
                } else {
                    if (event.getController().getAnimationState() == AnimationState.Stopped) {
                        animStepFirstOngoing = false;
                        animStepFirstComplete = true;
                    }
                }
            } else {
                if (!animNowWalking) {
                    // Whether the animation loops is decided here rather than registering a new animation or modifying the json
                    event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.protoarmor.leftcycle", true));
                    animNowWalking = true;
                }
            }
            return PlayState.CONTINUE;
        }
        // When any walking condition fails, it queues the idle chain and clears all three flags,
        // so the next walk starts again from the single left step.
        event.getController().setAnimation(new AnimationBuilder().addAnimation("animation.protoarmor.leftstep", false).addAnimation("animation.protoarmor.leftcycle", false).addAnimation("animation.protoarmor.default", true));
        animNowWalking = false;
        animStepFirstComplete = false;
        animStepFirstOngoing = false;
        return PlayState.STOP;
    }

    public void registerControllers(AnimationData data) {
        // A transition length of 0 switches animations at once. The sound listener receives the
        // mechstep and mechsteptwo keyframes.
        AnimationController controller = new AnimationController(this, "controller", 0, this::predicate);
        controller.registerSoundListener(this::soundListener);
        data.addAnimationController(controller);
    }

    /**
     * Runs only on the client and only while ridden. For another player's mech the step is placed
     * at the mech with volume 100 / distance, where distance is 1 plus the horizontal gap to the
     * local player: a gap of 9 gives 10 (volume 10), and a gap of 0 gives the maximum of 100.
     * Otherwise the rider is the local pilot and the sound plays on them directly.
     */
    private <ENTITY extends IAnimatable> void soundListener(SoundKeyframeEvent<ENTITY> event) {
        if (this.f_19853_.f_46443_ && this.m_20160_()) {
            if (this.m_6688_() instanceof RemotePlayer) {
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                RemotePlayer otherplayer = (RemotePlayer) this.m_6688_();
                double distancePre = Math.sqrt(Math.pow(player.m_20185_() - otherplayer.m_20185_(), 2) + Math.pow(player.m_20189_() - otherplayer.m_20189_(), 2));
                distancePre *= 1.0;
                double distance = 1.0 + distancePre;

                if (event.sound.contentEquals("mechstep")) {
                    makeFirstStepSound(0.0, 0.0, distance);
                } else if (event.sound.contentEquals("mechsteptwo")) {
                    makeStepSound(0.0, 0.0, distance);
                }
            } else {
                LocalPlayer pilot = (LocalPlayer) this.m_6688_();
                if (event.sound.contentEquals("mechstep")) {
                    pilot.m_5496_(MagitekMechs.MECHSTEP.get(), 1.0F, 1.0F);
                } else if (event.sound.contentEquals("mechsteptwo")) {
                    pilot.m_5496_(MagitekMechs.MECHSTEPTWO.get(), 3.0F, 1.0F);
                }
            }
        }
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    /**
     * The 12 slots are used as follows: slot 9 is the energy source read by tickFuel, 10 is
     * magicite and 11 is the addon (see the getters). The gamerule is read once here and also sets
     * the menu's static flag.
     */
    public ProtoArmorEntity(EntityType<? extends PathfinderMob> entityType, Level world) {
        super(entityType, world);
        this.f_19793_ = 1.0F;
        this.m_146922_(0.0F);
        this.m_20260_(true);
        this.inventory = new SimpleContainer(12);
        this.f_19811_ = true;
        this.m_21530_();
        if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.INFINITEENERGY)) {
            infiniteEnergy = true;
            ProtoArmorContainerMenu.infiniteEnergy = true;
        }
    }

    /**
     * The first passenger is the pilot; soundListener, m_7023_ and the beam code all cast this
     * entry.
     */
    @Nullable
    public Entity m_6688_() {
        return this.m_20197_().isEmpty() ? null : this.m_20197_().get(0);
    }

    /**
     * The movement drain also runs on the client, but m_8119_ replaces the client value from
     * ENERGY_STORED right after this call. Clamping to 0 before the beam drain lets the beam check
     * spot exhaustion with <= 0.
     */
    public void tickFuel() {
        if (hasSidewaysVelocity()) {
            energyStored -= energyUsedByMovement;
        }
        if (energyStored < 0) {
            energyStored = 0;
        }
        if (!this.f_19853_.f_46443_) {
            // When the beam runs dry it is stopped through fireBeam, and the grace timer is reset
            // so no pulse fires on the same tick.
            if (beamFiring) {
                energyStored -= energyUsedByBeam;
                if (energyStored <= 0) {
                    energyStored = 0;
                    beamFiring = false;
                    fireBeam(false);
                    beamGraceTime = 0L;
                }
            }
            // Refilling and publishing happen only while index 0 is 1. Index 4 counts frames 1 to
            // 10, and the 11th frame triggers a refill and resets to 0, giving one refill every 11
            // ticks.
            if (syncedArray.m_6413_(0) == 1) {
                if (infiniteEnergy) {
                    // The free path advances the frame only while below the maximum, then adds
                    // 2200 and caps the result, e.g. 29000 becomes 30000, not 31200.
                    if (energyStored < energyMaximum) {
                        int currentPowerFrame = syncedArray.m_6413_(4);
                        if (++currentPowerFrame == 11) {
                            energyStored += energyDrawnFromAether;
                            if (energyStored > energyMaximum) {
                                energyStored = energyMaximum;
                            }
                            currentPowerFrame = 0;
                        }
                        syncedArray.m_8050_(4, currentPowerFrame);
                    }
                } else {
                    ItemStack itemStack = inventory.m_8020_(9);
                    // An empty slot or an item without the energy capability does nothing here,
                    // and the frame is left where it was.
                    itemStack.getCapability(CapabilityEnergy.ENERGY).ifPresent(cap -> {
                        if (cap.getEnergyStored() > 0) {
                            int currentPowerFrame = syncedArray.m_6413_(4);
                            if (++currentPowerFrame == 11) {
                                if (energyStored < energyMaximum) {
                                    // This path takes from the battery only what fits. At 29000
                                    // stored it asks for 1000 instead of 2200, so no battery
                                    // energy is lost. The amount added is whatever extractEnergy
                                    // actually returns, which may be less.
                                    if (energyStored + energyDrawnFromBattery > energyMaximum) {
                                        int extracting = energyMaximum - energyStored;
                                        int extractedEnergy = cap.extractEnergy(extracting, false);
                                        energyStored += extractedEnergy;
                                    } else {
                                        int extractedEnergy = cap.extractEnergy(energyDrawnFromBattery, false);
                                        energyStored += extractedEnergy;
                                    }
                                }
                                currentPowerFrame = 0;
                            }
                            syncedArray.m_8050_(4, currentPowerFrame);
                        }  else {
                            syncedArray.m_8050_(4, 0);
                        }
                    });
                }
                // The menu reads index 2 and the client tick reads ENERGY_STORED, so both must be
                // updated together.
                syncedArray.m_8050_(2, energyStored);
                dataSetFuel(energyStored);
            }
        }
    }

    @Nullable
    public Vec3 tickBeamTerrain(Vec3 origVec, Vec3 destVec) {
        // The trace stops at block colliders and passes through fluids. A miss still yields the
        // block containing the end point, so the f_50016_ branch can act at the beam's 6-block
        // tip.
        ClipContext rtContext = new ClipContext(origVec, destVec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        BlockHitResult brtResult = this.f_19853_.m_45547_(rtContext);
        BlockPos blockPos = brtResult.m_82425_();
        BlockState blockState = this.f_19853_.m_8055_(blockPos);
        // On the server it returns null when nobody rides or when FTBChunksCompat denies the pilot
        // at the hit block. tickBeam then traces entities along the full beam instead.
        if (!this.f_19853_.f_46443_) {
            if (this.m_20197_().isEmpty()) {
                return null;
            }
            ServerPlayer pilot = (ServerPlayer) this.m_20197_().get(0);
            if (!FTBChunksCompat.hasPermission(f_19853_, blockPos, pilot)) {
                return null;
            }
            // When the hit block is f_50016_, the effect applies to the block under it (type 2) or
            // places f_50083_ in the hit position when the material below passes m_76333_ and
            // fails m_76332_ (type 1).
            if (blockState.m_60734_() == Blocks.f_50016_) {
                int bX = blockPos.m_123341_();
                int bY = blockPos.m_123342_();
                int bZ = blockPos.m_123343_();
                BlockPos belowBlockPos = new BlockPos(bX, bY - 1, bZ);
                BlockState belowBlockState = f_19853_.m_8055_(belowBlockPos);
                Material belowMaterial = belowBlockState.m_60767_();
                if (beamType == 1) {
                    // Look for toggleable Magitek Mechs gamerule
                    if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.BEAM_FIRE)) {
                        if (belowMaterial.m_76333_()) {
                            if (!belowMaterial.m_76332_()) {
                                f_19853_.m_46597_(blockPos, Blocks.f_50083_.m_49966_());
                            }
                        }
                    }
                } else if (beamType == 2) {
                    // Only the water case checks BEAM_ICE; the lava conversion happens
                    // regardless of gamerules.
                    if (belowBlockState.m_60734_() == Blocks.f_49990_) {
                        if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.BEAM_ICE)) {
                            if (belowBlockState.m_60819_().m_76170_()) {
                                f_19853_.m_46597_(belowBlockPos, Blocks.f_50126_.m_49966_());
                            }
                        }
                    } else if (belowBlockState.m_60734_() == Blocks.f_49991_) {
                        // Both fluid conversions require m_76170_ on the fluid state, so only
                        // blocks that pass that check are converted.
                        if (belowBlockState.m_60819_().m_76170_()) {
                            f_19853_.m_46597_(belowBlockPos, Blocks.f_50080_.m_49966_());
                        }
                    }
                }
            } else {
                // A block counts as a log only if its material is f_76320_ and its block's
                // toString contains "log".
                if (beamType == 1) {
                    // Progress 1..10 is sent through m_6801_ under this entity's id. The 11th
                    // consecutive pulse on such a block drops one charcoal and clears the block,
                    // about 22 ticks at one pulse per 2 ticks.
                    if (blockState.m_60767_() == Material.f_76320_ && blockState.m_60734_().toString().contains("log")) {
                        // A new target log starts again from progress 0.
                        if (!blockPos.equals(smeltBlockPos)) {
                            smeltProgress = 0;
                        }
                        smeltBlockPos = blockPos;
                        // Example: pulses 1 to 10 raise the progress to 10, and pulse 11 takes the
                        // else branch, which drops the item and clears the block.
                        if (smeltProgress < 10) {
                            smeltProgress += 1;
                            f_19853_.m_6801_(this.m_19879_(), smeltBlockPos, smeltProgress);
                        } else {
                            smeltProgress = 0;
                            Containers.m_18992_(f_19853_, blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_(), Items.f_42414_.m_7968_());
                            f_19853_.m_46597_(blockPos, Blocks.f_50016_.m_49966_());
                        }
                    }
                } else if (beamType == 2) {
                    // As below the target, only the water case checks BEAM_ICE.
                    if (blockState.m_60734_() == Blocks.f_49990_) {
                        if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.BEAM_ICE)) {
                            if (blockState.m_60819_().m_76170_()) {
                                f_19853_.m_46597_(blockPos, Blocks.f_50126_.m_49966_());
                            }
                        }
                    } else if (blockState.m_60734_() == Blocks.f_49991_) {
                        if (blockState.m_60819_().m_76170_()) {
                            f_19853_.m_46597_(blockPos, Blocks.f_50080_.m_49966_());
                        }
                    } else if (blockState.m_60734_() == Blocks.f_50083_) {
                        f_19853_.m_46597_(blockPos, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        } else {
            // The client mirrors the smelt progress only for the visual overlay. When the target
            // moves, it sends 0 for the old position first, so no stale overlay stays behind. The
            // client resets at 10 instead of clearing any block.
            if (smeltBlockPos == null) {
                smeltBlockPos = blockPos;
            } else if (!smeltBlockPos.equals(blockPos)) {
                f_19853_.m_6801_(this.m_19879_(), smeltBlockPos, 0);
                smeltProgress = 0;
                smeltBlockPos = blockPos;
            }
            if (beamType == 1) {
                if (blockState.m_60767_() == Material.f_76320_ && blockState.m_60734_().toString().contains("log")) {
                    if (smeltProgress < 10) {
                        smeltProgress += 1;
                        f_19853_.m_6801_(this.m_19879_(), smeltBlockPos, smeltProgress);
                    } else {
                        smeltProgress = 0;
                    }
                }
            }
        }
        // This returns the hit point, or the end point on a miss, so entity tracing stops at the
        // terrain.
        return brtResult.m_82450_();
    }

    /**
     * Runs on the server only, and only with the BEAM_DAMAGE gamerule and a pilot. The search box
     * is the mech's bounding box stretched 50 blocks along its view and grown by 1 on each axis.
     * The raycast leaves out the pilot.
     */
    public void tickBeamEntities(Vec3 origVec, Vec3 destVec) {
        if (!this.f_19853_.f_46443_) {
            if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.BEAM_DAMAGE)) {
                if (!this.m_20197_().isEmpty()) {
                    ServerPlayer pilot = (ServerPlayer) this.m_20197_().get(0);
                    Predicate<Entity> isPilot = Predicate.isEqual(pilot);
                    AABB newBox = this.m_20191_().m_82369_(this.m_20252_(1.0F).m_82490_(50.0D)).m_82377_(1.0D, 1.0D, 1.0D);
                    EntityHitResult ertResult = ServerEntityRayTraceResult.raycast(this, origVec, destVec, newBox, isPilot.negate(), 50.0D);
                    if (ertResult != null) {
                        BlockPos entityBlockPos = new BlockPos(ertResult.m_82450_());
                        // Permission is checked at the block containing the entity hit point, so a
                        // protected area blocks damage even when the mech stands outside it.
                        if (!FTBChunksCompat.hasPermission(this.f_19853_, entityBlockPos, pilot)) {
                            return;
                        }
                        // Both beam types deal 2.0 with the same source; beamType 0 deals none.
                        if (beamType == 1) {
                            ertResult.m_82443_().m_6469_(DamageSource.f_19319_, 2.0F);
                        } else if (beamType == 2) {
                            ertResult.m_82443_().m_6469_(DamageSource.f_19319_, 2.0F);
                        }
                    }
                }
            }
        }
    }

    /**
     * This runs on both sides, so the client also drives its smelt overlay. The first tick after
     * construction sees lastTime 0, so the delta is the whole world time, which gives an immediate
     * pulse.
     */
    public void tickBeam() {
        currentTime = this.f_19853_.m_46467_();
        deltaTime = currentTime - lastTime;
        lastTime = currentTime;
        beamGraceTime += deltaTime;
        if (beamFiring) {
            if (energyStored <= 0) {
                beamFiring = false;
                fireBeam(false);
                beamGraceTime = 0L;
            }
            // With normal one-tick deltas this fires every second tick.
            if (beamGraceTime >= 2) {
                beamGraceTime = 0L;
                // Adding 90° to the yaw makes cos and sin give Minecraft's look direction. Pitch
                // is clamped to ±20° and negated so that looking down gives negative Y. Example:
                // yaw 0 and pitch 0 give (0, 0, 1), which is scaled to a point 6 blocks along +Z
                // from an origin 1.5 above the feet. The mech's pitch is half the pilot's, so the
                // clamp is reached at 40° of pilot pitch.
                double yawRadians = Math.toRadians(this.m_6080_() + 90);
                double pitchRadians = Math.toRadians(-Math.max(Math.min(this.m_5686_(0.0F), 20.0F), -20.0F));
                double gX = Math.cos(pitchRadians) * Math.cos(yawRadians);
                double gY = Math.sin(pitchRadians);
                double gZ = Math.cos(pitchRadians) * Math.sin(yawRadians);
                Vec3 origVec = new Vec3(0.0F, 1.5F, 0.0F);
                origVec = origVec.m_82520_(m_20185_(), m_20186_(), m_20189_());
                Vec3 destVec = new Vec3(0.0F, 0.0F, 0.0F);
                destVec = destVec.m_82520_(gX, gY, gZ);
                destVec = destVec.m_82490_(6.0D);
                destVec = destVec.m_82549_(origVec);
                // Get terrain block raytrace hit location
                Vec3 terrainDestVec = tickBeamTerrain(origVec, destVec);
                if (terrainDestVec == null) {
                    tickBeamEntities(origVec, destVec);
                } else {
                    tickBeamEntities(origVec, terrainDestVec);
                }
                if (deltaTime > 0) {
                    deltaGathered += deltaTime;
                }
            }
        }
    }

    public void tickGravity() {
        // Only for an unridden mech, since a ridden one moves through m_7023_. Over f_50016_ the
        // horizontal speed is dropped and -0.0784 is added each tick, so a fall speeds up:
        // -0.0784, -0.1568, -0.2352. Over anything else a fixed -0.3 presses it down.
        if (!m_20160_() && (m_6142_() || m_6109_())) {
            double gravity = -0.0784000015258789;
            BlockPos thisBlockPos = m_20183_();
            BlockPos belowBlockPos = new BlockPos(thisBlockPos.m_123341_(), thisBlockPos.m_123342_() - 1, thisBlockPos.m_123343_());
            if (this.f_19853_.m_8055_(belowBlockPos).m_60734_() == Blocks.f_50016_) {
                m_20256_(m_20184_().m_82542_(0, 1, 0));
                m_20256_(m_20184_().m_82520_(0, gravity, 0));
                m_6478_(MoverType.SELF, m_20184_());
            } else {
                m_20256_(new Vec3(0, -0.3, 0));
                m_6478_(MoverType.SELF, m_20184_());
            }
        }
    }

    // Tracks whether the mech had passengers last tick
    @Override
    public void m_8119_() {
        // When the last rider leaves, the beam is switched off directly, and the client stops the
        // held sound that fireBeam would otherwise have ended.
        if (!m_20197_().isEmpty() && hadPassengers == false) {
            hadPassengers = true;
        } else if (m_20197_().isEmpty() && hadPassengers == true) {
            hadPassengers = false;
            beamFiring = false;
            if (this.f_19853_.f_46443_) {
                stopBeamSound();
            }
        }

        // Order matters: the beam checks the energy left before this tick's fuel drain and refill.
        // The on state is then read after fuel is settled.
        tickGravity();
        tickBeam();
        tickFuel();
        int magiciteSlotted = syncedArray.m_6413_(0);
        isOn = dataGetIsOn();
        if (isOn) {
            if (!wasOn) {
                if (this.f_19853_.f_46443_) {
                    // The on and off sounds play only for a local player who currently has a
                    // ProtoArmorContainerMenu open.
                    if (Minecraft.m_91087_().f_91074_.f_36096_ instanceof ProtoArmorContainerMenu) {
                        Minecraft.m_91087_().f_91074_.m_5496_(MagitekMechs.MECHON.get(), 1.0F, 1.0F);
                    }
                }
                wasOn = true;
            }
        } else {
            if (wasOn) {
                if (this.f_19853_.f_46443_) {
                    if (Minecraft.m_91087_().f_91074_.f_36096_ instanceof ProtoArmorContainerMenu) {
                        Minecraft.m_91087_().f_91074_.m_5496_(MagitekMechs.MECHOFF.get(), 1.0F, 1.0F);
                    }
                }
                wasOn = false;
            }
        }
        if (this.f_19853_.f_46443_) {
            energyStored = dataGetFuel();
        } else {
            // The server sets the synced on bit purely from index 0, and m_7378_ seeds it on load.
            if (magiciteSlotted == 1) {
                dataSetIsOn(true);
            } else {
                dataSetIsOn(false);
            }
        }

        if (!this.f_19853_.f_46443_) {
            // This clears only the cached isOn, not the synced bit. It holds for the rest of this
            // tick, then line-free rereading of the flag at the start of the next tick restores
            // it.
            if (isOn && energyStored <= 0) {
                isOn = false;
            }
        }

        super.m_8119_();
    }

    @OnlyIn(Dist.CLIENT)
    public void makeFirstStepSound(double xoff, double zoff, double distance) {
        // Volume 100 / distance comes from soundListener, and the pitch is fixed at 0.92. The
        // offsets shift X and Z only.
        firststepsound = new PAFirstStepSoundInstance(this, MagitekMechs.MECHSTEP.get(), SoundSource.AMBIENT, (float)(100.0 / distance), 0.92f, m_20185_() + xoff, m_20186_(), m_20189_() + zoff);
        firststepsound.soundManager.m_120367_(firststepsound);
    }

    @OnlyIn(Dist.CLIENT)
    public void makeStepSound(double xoff, double zoff, double distance) {
        stepsound = new PAStepSoundInstance(this, MagitekMechs.MECHSTEPTWO.get(), SoundSource.AMBIENT, (float)(100.0 / distance), 0.92f, m_20185_() + xoff, m_20186_(), m_20189_() + zoff);
        stepsound.soundManager.m_120367_(stepsound);
    }

    // Starts the held beam sound, moves it with the mech while firing, or stops it
    @OnlyIn(Dist.CLIENT)
    public void makeBeamSound(double xoff, double zoff) {
        // The first call creates the held sound at volume and pitch 0.01. Later calls move it
        // while firing or stop it. fireBeam always stops the old sound before calling here, so a
        // start always creates a fresh instance.
        if (beamheldsound == null) {
            beamheldsound = new BeamHeldSoundInstance(this, MagitekMechs.BEAMHELD.get(), SoundSource.AMBIENT, 0.01f, 0.01f, m_20185_() + xoff, m_20186_(), m_20189_() + zoff);
            beamheldsound.soundManager.m_120369_(beamheldsound, 0);
        } else {
            if (beamFiring) {
                beamheldsound.moveSound();
            } else {
                stopBeamSound();
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void stopBeamSound() {
        // Clearing the field is what lets the next makeBeamSound create a new instance.
        if (beamheldsound != null) {
            beamheldsound.soundManager.m_120399_(beamheldsound);
            beamheldsound = null;
        }
    }

    public Vec3 m_7688_(LivingEntity passenger) {
        if (passenger.m_21224_()) {
            Player player = (Player)passenger;
            player.m_150110_().f_35936_ = true;
        }
        // The returned point sits at the mech's X and Z, one block below the top of its bounding
        // box.
        return new Vec3(m_20185_(), m_20191_().f_82292_ - 1.0D, m_20189_());
    }

    @Override
    public void m_7023_(Vec3 pos) {
        // Nothing happens unless the mech is alive and ridden; super is not called otherwise,
        // which leaves unridden motion to tickGravity.
        if (this.m_6084_() && this.m_20160_()) {
            LivingEntity pilot = (LivingEntity)this.m_6688_();
            // The mech turns with the pilot's yaw but takes only half the pilot's pitch.
            this.m_146922_(pilot.m_146908_());
            this.f_19859_ = m_146908_();
            this.m_146926_(pilot.m_146909_() * 0.5F);
            m_19915_(m_146908_(), m_146909_());
            m_5618_(m_146908_());
            m_5616_(m_146908_());
            // Forward input 1 gives 0.5, and backward input -1 gives -0.5, halved again to -0.25.
            // Strafing is always a quarter of the input.
            float strafeSpeed = pilot.f_20900_ * 0.25F;
            float forwardSpeed = pilot.f_20902_ * 0.5F;
            if (forwardSpeed <= 0.0F) {
                forwardSpeed *= 0.5F;
            }
            m_7910_(0.5F);
            // Without energy or power the mech gets zero input, including vertical, so it stands
            // still while ridden.
            if (energyStored > 0 && isOn) {
                super.m_7023_(new Vec3(strafeSpeed, pos.f_82480_, forwardSpeed));
            } else {
                super.m_7023_(new Vec3(0.0, 0.0, 0.0));
            }
        }
    }

    // Called from Client
    @OnlyIn(Dist.CLIENT)
    public void sendBeam(boolean firing) {
        // Starting is sent only if the client thinks there's fuel and the mech is on; stopping is
        // always sent
        if (!firing || (dataGetFuel() > 0 && dataGetIsOn())) {
            ModPacketHandler.PRIMARY.sendToServer(new PrimaryServerRecPacket(firing));
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void clientBeamSound() {
        makeBeamSound(0.0, 0.0);
    }

    // Starts or stops the beam; on the client it also resets the beam sound and render
    public void fireBeam(boolean firing) {
        // A start request changes state only on a transition from off to on, so a repeat request
        // does not restart the sound. On the client the start resets the render flag and starts a
        // fresh held sound.
        if (firing) {
            if (beamFiring == false) {
                if (this.f_19853_.f_46443_) {
                    stopBeamSound();
                    resetBeamRender = true;
                    clientBeamSound();
                }
                beamFiring = firing;
            }
        } else {
            // A stop is applied every time. tickFuel and tickBeam call it when the energy runs
            // out.
            if (this.f_19853_.f_46443_) {
                stopBeamSound();
                resetBeamRender = true;
            }
            beamFiring = firing;
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void clientOpeningSound(Player player) {
        player.m_5496_(MagitekMechs.OPENING.get(), 1.0F, 1.0F);
    }

    // To destroy the mecha
    @Override
    public boolean m_7313_(Entity attacker) {
        // Runs only when m_5776_ is false. The attacker is cast to Player. With MECH_OWNERSHIP on,
        // only the player whose UUID string matches the synced owner can dismantle the mech.
        if (!this.f_19853_.m_5776_()) {
            Player player = (Player)attacker;
            if (!this.f_19853_.m_46469_().m_46207_(MagitekMechs.MECH_OWNERSHIP) || (dataGetOwner().isPresent() && player.m_20149_().contentEquals(dataGetOwner().get().toString()))) {
                int slot = player.m_150109_().f_35977_;
                ItemStack mainStack = player.m_150109_().m_8020_(slot);
                if (mainStack != null) {
                    // Only the registry path after the last colon is tested. "pipe_wrench" matches
                    // by containing "_wrench", "wrench" matches exactly, and "wrenchkit" matches
                    // neither.
                    String[] itemRegFullName = ForgeRegistries.ITEMS.getKey(mainStack.m_41720_()).toString().split(":");
                    String itemRegName = itemRegFullName[itemRegFullName.length - 1];
                    Pattern wrenchPattern = Pattern.compile("_wrench");
                    Pattern exactWrenchPattern = Pattern.compile("^wrench$");
                    Matcher matcher = wrenchPattern.matcher(itemRegName);
                    boolean partialMatch = matcher.find();
                    matcher = exactWrenchPattern.matcher(itemRegName);
                    boolean exactMatch = matcher.find();
                    if (partialMatch || exactMatch) {
                        // m_5907_ is overridden below to spill all 12 slots. One PA_WHOLE_ITEM is
                        // then dropped before the entity is discarded.
                        this.m_5907_();
                        Containers.m_18992_(this.f_19853_, this.m_20185_(), this.m_20186_(), this.m_20189_(), MagitekMechs.PA_WHOLE_ITEM.get().m_7968_());
                        this.m_142467_(Entity.RemovalReason.DISCARDED);
                        return true;
                    }
                }
            }
        }
        // Any other hit, or one by a non-owner, falls through to the normal handling.
        return super.m_7313_(attacker);
    }

    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The first player to interact becomes the owner, whatever the gamerule, so later
        // ownership checks compare against them.
        if (!dataGetOwner().isPresent()) {
            writeOwner(player.m_20148_());
        }
        if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.MECH_OWNERSHIP)) {
            // Non-owners see the locked message; passing true to m_5661_ shows it in the action
            // bar position rather than chat. They can neither open nor ride the mech.
            if (!dataGetOwner().isPresent() || !player.m_20149_().contentEquals(dataGetOwner().get().toString())) {
                player.m_5661_(Component.m_237115_("misc.mtmechs.locked"), true);
                return InteractionResult.m_19078_(f_19853_.f_46443_);
            }
        }
        // When m_36341_ is true, the player hears the opening sound and gets the inventory screen.
        // Otherwise the server copies the mech's rotation onto the player before m_20329_, so the
        // player ends up facing the mech's heading.
        if(player.m_36341_()) {
            ItemStack handstack = player.m_21120_(hand);
            if (this.f_19853_.f_46443_) {
                clientOpeningSound(player);
            }
            //player, inventory, stack. stack is hand item.
            openScreen(player, this.inventory, handstack);
            return InteractionResult.m_19078_(f_19853_.f_46443_);
        } else {
            if (!this.f_19853_.f_46443_) {
                player.m_146922_(this.m_146908_());
                player.m_146926_(this.m_146909_());
                player.m_20329_(this);
            }
            return InteractionResult.m_19078_(f_19853_.f_46443_);
        }
    }

    private void openScreen(Player player, SimpleContainer mechInventory, ItemStack handstack) {
        if (player.f_19853_ != null) { // WorldCheck
            // The menu is built only on the server. It shares this entity's inventory and
            // syncedArray, so the menu and the tick logic read and write the same synced fields.
            if (!player.f_19853_.f_46443_) { // Server Check
                player.m_5893_(new MenuProvider() {
                    //protoarmor container menu
                    @Override
                    public AbstractContainerMenu m_7208_(int syncId, Inventory playerInventory, Player player){
                        return new ProtoArmorContainerMenu(syncId, playerInventory, mechInventory, syncedArray);
                    }

                    @Override
                    public Component m_5446_(){
                        return Component.m_237115_("inventory.mtmechs.protoarmor");
                    }

                });
            }
        }
    }

    /**
     * Initialized as a field, so it exists before the constructor body runs, despite sitting below
     * the methods. An unknown index reads as -1 and is ignored on write.
     */
    private ContainerData syncedArray = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            if (index == 0) {
                return syncedMagiciteSlotted;
            }
            if (index == 1) {
                return syncedAddonSlotted;
            }
            if (index == 2) {
                return syncedEnergyStored;
            }
            if (index == 3) {
                return syncedPowerDrawExists;
            }
            if (index == 4) {
                return syncedPowerDrawFrame;
            }
            return -1;
        }

        @Override
        public void m_8050_(int index, int value) {
            if (index == 0) {
                syncedMagiciteSlotted = value;
            }
            if (index == 1) {
                syncedAddonSlotted = value;
            }
            if (index == 2) {
                syncedEnergyStored = value;
            }
            if (index == 3) {
                syncedPowerDrawExists = value;
            }
            if (index == 4) {
                syncedPowerDrawFrame = value;
            }
        }

        // Must stay equal to the number of indices handled above, 0 through 4.
        public int m_6499_() {
            return 5;
        }
    };

    /**
     * Slot 10 holds the magicite that powers the mech; m_7378_ uses this to restore the on state.
     */
    public int getMagiciteSlot() {
        return 10;
    }

    public int getAddonSlot() {
        return 11;
    }

    public void writeOwner(UUID owner) {
        // The synced OWNER value is what m_7380_ saves and what m_6071_ and m_7313_ compare
        // against.
        dataSetOwner(owner);
        CompoundTag compoundTag = new CompoundTag();
        compoundTag.m_128362_("owner", owner);
        m_7380_(compoundTag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only non-empty slots are written, each with its slot index stored as a byte.
        super.m_7380_(tag);

        ListTag listTag = new ListTag();
        for(int i = 0; i < inventory.m_6643_(); i++){
            ItemStack itemStack = inventory.m_8020_(i);
            if(!itemStack.m_41619_()){
                CompoundTag compoundTag = new CompoundTag();
                compoundTag.m_128344_("Slot", (byte)i);
                itemStack.m_41739_(compoundTag);
                listTag.add(compoundTag);
            }
        }
        tag.m_128365_("Items", listTag);

        // Energy is stored as a single-entry list
        CompoundTag energyStoredTag = new CompoundTag();
        energyStoredTag.m_128405_("EnergyStored", energyStored);
        ListTag energyListTag = new ListTag();
        energyListTag.add(energyStoredTag);
        tag.m_128365_("Energy", energyListTag);

        // The owner key is written only when present, which is why m_7378_ checks for it before
        // reading.
        if (dataGetOwner().isPresent()) {
            tag.m_128362_("owner", dataGetOwner().orElse(new UUID(0, 0)));
        }
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        // 10 is the NBT compound type id. The & 255 turns the signed slot byte back into 0–255
        // before the bounds check against the 12 slots.
        ListTag listTag = tag.m_128437_("Items", 10);
        for(int i = 0; i < listTag.size(); i++){
            CompoundTag compoundTag = listTag.m_128728_(i);
            int slot = compoundTag.m_128445_("Slot") & 255;
            if (slot >= 0 && slot < inventory.m_6643_()) {
                ItemStack stack = ItemStack.m_41712_(compoundTag);
                // Loading magicite in slot 10 restores the on bit and index 0. In the addon slot,
                // f_42585_ gives index 1 the value 1 and f_42452_ gives it 2; any other item
                // leaves the index unchanged.
                if (slot == getMagiciteSlot() && stack.m_41720_() == MagitekMechs.MAGICITE_ITEM.get()) {
                    dataSetIsOn(true);
                    syncedArray.m_8050_(0, 1);
                } else if (slot == getAddonSlot()) {
                  if (stack.m_41720_() == Items.f_42585_) {
                    syncedArray.m_8050_(1, 1);
                  } else if (stack.m_41720_() == Items.f_42452_) {
                    syncedArray.m_8050_(1, 2);
                  }
                }
              inventory.m_6836_(slot, stack);
            }
        }

        // Energy is read from the first entry of the list
        ListTag energyListTag = tag.m_128437_("Energy", 10);
        // If "Energy" is missing, the list is empty, the lookup yields an empty compound, and
        // energy loads as 0.
        CompoundTag energyStoredTag = energyListTag.m_128728_(0);
        energyStored = energyStoredTag.m_128451_("EnergyStored");

        if (tag.m_128441_("owner")) {
            dataSetOwner(tag.m_128342_("owner"));
        }
    }
    
    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public double m_6048_() {
        return 1.25D;
    }

    @Override
    protected void m_5907_() {
        super.m_5907_();
        // This drops the whole inventory at the mech's block position; the wrench dismantle in
        // m_7313_ goes through here too.
        Containers.m_19002_(this.f_19853_, m_20183_(), this.inventory);
    }
    
    @Override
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
    @Override
    public void m_6083_() {
        super.m_6083_();
    }
}
