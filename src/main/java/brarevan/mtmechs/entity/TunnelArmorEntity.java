package brarevan.mtmechs.entity;

import brarevan.mtmechs.MagitekMechs;
import brarevan.mtmechs.compat.FTBChunksCompat;
import brarevan.mtmechs.net.DismountClientRecPacket;
import brarevan.mtmechs.net.ModPacketHandler;
import brarevan.mtmechs.net.PrimaryServerRecPacket;
import brarevan.mtmechs.screen.TunnelArmorContainerMenu;
import brarevan.mtmechs.sound.DrillingSoundInstance;
import brarevan.mtmechs.sound.GrindingSoundInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.registries.ForgeRegistries;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;

/**
 * Rideable mining mech. It burns furnace fuel like the magitek armor and, instead of a beam,
 * lifts its arm and bores through the blocks ahead. The on, lift and drill state, energy and the
 * owner reach clients through synced entity data; the menu reads the magicite flag, the energy
 * gauge and the fuel flag through syncedArray. The 12-slot inventory uses slots 0 to 8 for
 * storage, 9 and 10 for fuel and 11 for magicite.
 */
public class TunnelArmorEntity extends PathfinderMob implements IAnimatable {
    private AnimationFactory factory = new AnimationFactory(this);

    public static final String ANIM_LIFT = "animation.tunnelarmor.lift";
    public static final String ANIM_DRILL = "animation.tunnelarmor.drill";
    public static final String ANIM_ROLL = "animation.tunnelarmor.roll";
    public static final String ANIM_DEFAULT = "animation.tunnelarmor.default";

    /**
     * Bits of TA_FLAGS.
     */
    public static final int FLAG_ON = 1;
    public static final int FLAG_LIFTING = 2;
    public static final int FLAG_LIFTED = 4;
    public static final int FLAG_DRILLING = 8;
    public static final int FLAG_DRILL_GRINDING = 16;

    public static EntityDataAccessor<Byte> TA_FLAGS = SynchedEntityData.m_135353_(TunnelArmorEntity.class, EntityDataSerializers.f_135027_);
    public static EntityDataAccessor<Integer> ENERGY_STORED = SynchedEntityData.m_135353_(TunnelArmorEntity.class, EntityDataSerializers.f_135028_);
    public static EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(TunnelArmorEntity.class, EntityDataSerializers.f_135041_);

    public int syncedMagiciteSlotted = -1;
    public int syncedFuelSlotted = 0;
    public int syncedEnergyStored = 0;

    public int energyStored = 0;
    /**
     * The burn time of the last fuel item burned; the gauge is a fraction of it.
     */
    public int energyMaximum = 0;
    public int energyUsedByDrill = 2;
    public boolean isOn = false;
    public boolean wasOn = false;

    public SimpleContainer inventory;

    /**
     * Ticks the arm needs to lift: the length of animation.tunnelarmor.lift (1.0 s).
     */
    public int liftDuration = 20;
    public int liftTimer = 0;
    /**
     * While drilling, the blocks ahead are bored once every drillInterval ticks.
     */
    public int drillInterval = 5;
    public int drillTimer = 0;

    // Client state, following the synced flags and the movement
    public boolean isGrinding = false;
    public boolean isRolling = false;
    public boolean isDrilling = false;
    public boolean isLifting = false;

    public String currentAnimation = "";

    public boolean hadPassengers = false;

    public DrillingSoundInstance drillsound;
    public GrindingSoundInstance grindsound;

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(TA_FLAGS, (byte)0);
        this.f_19804_.m_135372_(ENERGY_STORED, 0);
        this.f_19804_.m_135372_(OWNER, Optional.empty());
    }

    private void dataSetFlag(int flag, boolean truth) {
        byte flags = this.f_19804_.m_135370_(TA_FLAGS);
        this.f_19804_.m_135381_(TA_FLAGS, (byte)(truth ? flags | flag : flags & ~flag));
    }

    private boolean dataGetFlag(int flag) {
        return (this.f_19804_.m_135370_(TA_FLAGS) & flag) != 0;
    }

    public void dataSetIsOn(boolean truth) {
        // As in the other armors, the write is skipped when isOn already equals truth, so isOn
        // must mirror the synced flag before this is called.
        if (isOn != truth) {
            dataSetFlag(FLAG_ON, truth);
            isOn = truth;
        }
    }

    public boolean dataGetIsOn() {
        return dataGetFlag(FLAG_ON);
    }

    public void dataSetFuel(int energy) {
        this.f_19804_.m_135381_(ENERGY_STORED, energy);
    }

    public int dataGetFuel() {
        return this.f_19804_.m_135370_(ENERGY_STORED);
    }

    public void dataSetOwner(UUID owner) {
        this.f_19804_.m_135381_(OWNER, Optional.of(owner));
    }

    public Optional<UUID> dataGetOwner() {
        return this.f_19804_.m_135370_(OWNER);
    }

    public void dataSetLifting(boolean truth) {
        dataSetFlag(FLAG_LIFTING, truth);
    }

    public boolean dataGetLifting() {
        return dataGetFlag(FLAG_LIFTING);
    }

    public void dataSetLifted(boolean truth) {
        dataSetFlag(FLAG_LIFTED, truth);
    }

    public boolean dataGetLifted() {
        return dataGetFlag(FLAG_LIFTED);
    }

    public void dataSetDrilling(boolean truth) {
        dataSetFlag(FLAG_DRILLING, truth);
    }

    public boolean dataGetDrilling() {
        return dataGetFlag(FLAG_DRILLING);
    }

    public void dataSetDrillGrinding(boolean truth) {
        dataSetFlag(FLAG_DRILL_GRINDING, truth);
    }

    public boolean dataGetDrillGrinding() {
        return dataGetFlag(FLAG_DRILL_GRINDING);
    }

    /**
     * True when either horizontal velocity component is non-zero; vertical motion alone does not
     * count.
     */
    public boolean hasSidewaysVelocity() {
        if ((m_20184_().f_82479_ != 0) | (m_20184_().f_82481_ != 0)) {
            return true;
        }
        return false;
    }

    /**
     * Lifting plays the one-shot lift; once lifted, drilling loops the drill; otherwise rolling
     * or the default loop. The animation is set only when the choice changes, so a running one is
     * not restarted every frame.
     */
    private <E extends IAnimatable> PlayState predicate(AnimationEvent<E> event) {
        String animation;
        if (isLifting) {
            animation = ANIM_LIFT;
        } else if (isDrilling && dataGetLifted()) {
            animation = ANIM_DRILL;
        } else if (isRolling) {
            animation = ANIM_ROLL;
        } else {
            animation = ANIM_DEFAULT;
        }
        if (!animation.equals(currentAnimation)) {
            event.getController().setAnimation(new AnimationBuilder().addAnimation(animation, !animation.equals(ANIM_LIFT)));
            currentAnimation = animation;
        }
        return PlayState.CONTINUE;
    }

    public void registerControllers(AnimationData data) {
        AnimationController controller = new AnimationController(this, "controller", 0, this::predicate);
        data.addAnimationController(controller);
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    public TunnelArmorEntity(EntityType<? extends PathfinderMob> entityType, Level world) {
        super(entityType, world);
        this.f_19793_ = 1.0F;
        this.m_146922_(0.0F);
        this.m_20260_(true);
        this.inventory = new SimpleContainer(12);
        this.f_19811_ = true;
        this.m_21530_();
    }

    @Nullable
    public Entity m_6688_() {
        // The first passenger is the controller; null when nobody rides.
        return this.m_20197_().isEmpty() ? null : this.m_20197_().get(0);
    }

    private boolean isFuel(int slot) {
        return ForgeHooks.getBurnTime(this.inventory.m_8020_(slot), RecipeType.f_44108_) > 0;
    }

    /**
     * Server only. As the magitek armor: energy falls by 1 a tick, and a new fuel item is burnt
     * only once energy is exactly 0 and magicite is slotted, from slot 9, else slot 10. Drilling
     * costs energyUsedByDrill on top. The drill stops when it runs empty: no energy left and
     * nothing burnable in either fuel slot.
     */
    public void tickFuel() {
        if (!this.f_19853_.f_46443_) {
            if (dataGetDrilling()) {
                energyStored -= energyUsedByDrill;
                if (energyStored < 0) {
                    energyStored = 0;
                }
            }
            int spEnergyStored = 0;
            if (energyStored == 0) {
                if (syncedMagiciteSlotted == 1) {
                    int fuelSlot = isFuel(9) ? 9 : 10;
                    ItemStack fuelStack = this.inventory.m_8020_(fuelSlot);
                    int burnTime = ForgeHooks.getBurnTime(fuelStack, RecipeType.f_44108_);
                    if (burnTime > 0) {
                        // Bucket fuels leave an empty bucket rather than being shrunk.
                        if (fuelStack.m_41720_() instanceof BucketItem) {
                            this.inventory.m_6836_(fuelSlot, Items.f_42446_.m_7968_());
                        } else {
                            this.inventory.m_7407_(fuelSlot, 1);
                        }
                        energyStored += burnTime;
                        energyMaximum = burnTime;
                    }
                }
            } else {
                energyStored--;
                if (energyStored < 0) {
                    energyStored = 0;
                }
                // Ten-step gauge, rounded up so that it reads 0 only when energy is truly 0.
                float dv = (float)(energyMaximum / 10.0);
                spEnergyStored = (int)Math.ceil((float)energyStored / dv);
            }
            syncedArray.m_8050_(2, spEnergyStored);
            syncedArray.m_8050_(5, (isFuel(9) || isFuel(10)) ? 1 : 0);
            dataSetFuel(energyStored);
            if (energyStored == 0 && syncedFuelSlotted == 0 && dataGetDrilling()) {
                stopDrill();
            }
        }
    }

    /**
     * Server only. The lift runs for liftDuration ticks, then the arm is lifted. While drilling
     * and lifted, ridden, on and fuelled, the blocks ahead are bored every drillInterval ticks.
     */
    public void tickDrill() {
        if (!this.f_19853_.f_46443_) {
            if (dataGetLifting()) {
                liftTimer++;
                if (liftTimer >= liftDuration) {
                    dataSetLifted(true);
                    dataSetLifting(false);
                }
            }
            if (dataGetDrilling() && dataGetLifted() && m_20160_() && isOn && energyStored > 0) {
                drillTimer++;
                if (drillTimer >= drillInterval) {
                    drillTimer = 0;
                    drillBlocks();
                }
            }
        }
    }

    /**
     * Breaks, with their drops, the blocks in drillPath() that are not air, a liquid or
     * unbreakable, where the pilot may act. Grinding is set while such a block was broken and
     * cleared otherwise.
     */
    public void drillBlocks() {
        ServerPlayer pilot = (ServerPlayer) this.m_20197_().get(0);
        boolean grinding = false;
        for (BlockPos blockPos : drillPath()) {
            BlockState blockState = this.f_19853_.m_8055_(blockPos);
            if (blockState.m_60795_() || blockState.m_60767_().m_76332_() || blockState.m_60800_(this.f_19853_, blockPos) < 0) {
                continue;
            }
            if (FTBChunksCompat.hasPermission(this.f_19853_, blockPos, pilot)) {
                this.f_19853_.m_46961_(blockPos, true);
                grinding = true;
            }
        }
        dataSetDrillGrinding(grinding);
    }

    /**
     * The block column one block beyond the front face of the bounding box, along the
     * horizontal axis nearest the armor's facing, across the box's width and height.
     */
    public List<BlockPos> drillPath() {
        // Yaw 0 faces +Z and yaw 90 faces -X.
        double yawRadians = Math.toRadians(this.m_146908_());
        double lookX = -Math.sin(yawRadians);
        double lookZ = Math.cos(yawRadians);
        // Shrunk a little, so a face lying on a block boundary does not reach the block beyond it.
        AABB box = this.m_20191_().m_82400_(-1.0E-6D);
        int minX = Mth.m_14107_(box.f_82288_), maxX = Mth.m_14107_(box.f_82291_);
        int minZ = Mth.m_14107_(box.f_82290_), maxZ = Mth.m_14107_(box.f_82293_);
        if (Math.abs(lookX) > Math.abs(lookZ)) {
            minX = maxX = lookX > 0 ? maxX + 1 : minX - 1;
        } else {
            minZ = maxZ = lookZ > 0 ? maxZ + 1 : minZ - 1;
        }
        List<BlockPos> path = new ArrayList<>();
        for (int y = Mth.m_14107_(box.f_82289_); y <= Mth.m_14107_(box.f_82292_); y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    path.add(new BlockPos(x, y, z));
                }
            }
        }
        return path;
    }

    /**
     * Server only: clears the lift and drill flags and the timers.
     */
    public void stopDrill() {
        liftTimer = 0;
        drillTimer = 0;
        dataSetLifting(false);
        dataSetLifted(false);
        dataSetDrilling(false);
        dataSetDrillGrinding(false);
    }

    /**
     * Tells every player within 500 blocks on each axis of the armor that its activity stopped.
     */
    public void sendDismount() {
        AABB bb = new AABB(m_20185_() - 500, m_20186_() - 500, m_20189_() - 500,
            m_20185_() + 500, m_20186_() + 500, m_20189_() + 500);
        for (ServerPlayer serverPlayer : ((ServerLevel) this.f_19853_).m_6907_()) {
            if (bb.m_82393_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_())) {
                ModPacketHandler.DISMOUNT.sendTo(new DismountClientRecPacket(false, this.m_19879_()),
                    serverPlayer.f_8906_.m_6198_(), NetworkDirection.PLAY_TO_CLIENT);
            }
        }
    }

    /**
     * Applies only while unridden. Over air, horizontal velocity is dropped and gravity is added
     * each tick; over anything else, a fixed -0.3 downward move is used.
     */
    public void tickGravity() {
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

    /**
     * Client only. The activity fields follow the synced flags, rolling follows the sideways
     * movement while ridden, and the drill and grind loops play, following the armor, while
     * drilling and grinding.
     */
    @OnlyIn(Dist.CLIENT)
    public void tickClient() {
        isLifting = dataGetLifting();
        isDrilling = dataGetDrilling();
        isGrinding = dataGetDrillGrinding();
        isRolling = m_20160_() && hasSidewaysVelocity();
        if (isDrilling) {
            if (drillsound == null) {
                drillsound = new DrillingSoundInstance(this, MagitekMechs.DRILL_LOOP.get(), SoundSource.AMBIENT, 1.0f, 1.0f, m_20185_(), m_20186_(), m_20189_());
                drillsound.soundManager.m_120367_(drillsound);
            } else {
                drillsound.moveSound();
            }
        } else {
            stopDrillSound();
        }
        if (isGrinding) {
            if (grindsound == null) {
                grindsound = new GrindingSoundInstance(this, MagitekMechs.GRIND_LOOP.get(), SoundSource.AMBIENT, 1.0f, 1.0f, m_20185_(), m_20186_(), m_20189_());
                grindsound.soundManager.m_120367_(grindsound);
            } else {
                grindsound.moveSound();
            }
        } else {
            stopGrindSound();
        }
    }

    // The instance stops itself on its next tick
    @OnlyIn(Dist.CLIENT)
    public void stopDrillSound() {
        if (drillsound != null) {
            drillsound.finished = true;
            drillsound = null;
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void stopGrindSound() {
        if (grindsound != null) {
            grindsound.finished = true;
            grindsound = null;
        }
    }

    // Tracks whether the mech had passengers last tick
    @Override
    public void m_8119_() {
        // Losing the last passenger stops the drill on the server, and every client near it is
        // told.
        if (!m_20197_().isEmpty() && hadPassengers == false) {
            hadPassengers = true;
        } else if (m_20197_().isEmpty() && hadPassengers == true) {
            hadPassengers = false;
            if (!this.f_19853_.f_46443_) {
                stopDrill();
                sendDismount();
            }
        }

        // The drill is ticked before fuel, so it sees the previous tick's energy. The on flag is
        // read from synced data before the server rewrites it below.
        tickGravity();
        tickDrill();
        tickFuel();
        int magiciteSlotted = syncedArray.m_6413_(0);
        isOn = dataGetIsOn();
        if (isOn) {
            if (!wasOn) {
                if (this.f_19853_.f_46443_) {
                    // The on and off sounds play only for a client whose open menu is a
                    // TunnelArmorContainerMenu.
                    if (Minecraft.m_91087_().f_91074_.f_36096_ instanceof TunnelArmorContainerMenu) {
                        Minecraft.m_91087_().f_91074_.m_5496_(MagitekMechs.MECHON.get(), 1.0F, 1.0F);
                    }
                }
                wasOn = true;
            }
        } else {
            if (wasOn) {
                if (this.f_19853_.f_46443_) {
                    if (Minecraft.m_91087_().f_91074_.f_36096_ instanceof TunnelArmorContainerMenu) {
                        Minecraft.m_91087_().f_91074_.m_5496_(MagitekMechs.MECHOFF.get(), 1.0F, 1.0F);
                    }
                }
                wasOn = false;
            }
        }
        if (this.f_19853_.f_46443_) {
            // The client takes energy only from synced data.
            energyStored = dataGetFuel();
            tickClient();
        } else {
            if (magiciteSlotted == 1) {
                dataSetIsOn(true);
            } else {
                // Taking the magicite out switches the armor off and stops the drill.
                dataSetIsOn(false);
                stopDrill();
            }
            // This lasts only until the next tick; the synced flag still follows slot flag 0.
            if (isOn && energyStored <= 0) {
                isOn = false;
            }
        }

        super.m_8119_();
    }

    /**
     * The passenger is placed at the mech's x and z, 1 below the top of its bounding box.
     */
    public Vec3 m_7688_(LivingEntity passenger) {
        if (passenger.m_21224_()) {
            Player player = (Player)passenger;
            player.m_150110_().f_35936_ = true;
        }
        return new Vec3(m_20185_(), m_20191_().f_82292_ - 1.0D, m_20189_());
    }

    @Override
    public void m_7023_(Vec3 pos) {
        if (this.m_6084_() && this.m_20160_()) {
            LivingEntity pilot = (LivingEntity)this.m_6688_();
            this.m_146922_(pilot.m_146908_());
            this.f_19859_ = m_146908_();
            // The mech takes the pilot's yaw and half its pitch. Speeds are strafe × 0.25, forward
            // × 0.5 and backward a further × 0.5.
            this.m_146926_(pilot.m_146909_() * 0.5F);
            m_19915_(m_146908_(), m_146909_());
            m_5618_(m_146908_());
            m_5616_(m_146908_());
            float strafeSpeed = pilot.f_20900_ * 0.25F;
            float forwardSpeed = pilot.f_20902_ * 0.5F;
            if (forwardSpeed <= 0.0F) {
                forwardSpeed *= 0.5F;
            }
            m_7910_(0.5F);
            // When off or without energy, a zero vector is passed, vertical part included.
            if (energyStored > 0 && isOn) {
                super.m_7023_(new Vec3(strafeSpeed, pos.f_82480_, forwardSpeed));
            } else {
                super.m_7023_(new Vec3(0.0, 0.0, 0.0));
            }
        }
    }

    /**
     * Called from the client when the primary key is pressed. Starting is asked for only while
     * the client thinks the armor is on and fuelled; stopping is always sent.
     */
    @OnlyIn(Dist.CLIENT)
    public void drillToggle() {
        boolean drilling = !dataGetDrilling();
        if (!drilling || (dataGetFuel() > 0 && dataGetIsOn())) {
            ModPacketHandler.PRIMARY.sendToServer(new PrimaryServerRecPacket(drilling));
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void clientOpeningSound(Player player) {
        player.m_5496_(MagitekMechs.OPENING.get(), 1.0F, 1.0F);
    }

    // To destroy the mecha
    @Override
    public boolean m_7313_(Entity attacker) {
        if (!this.f_19853_.m_5776_()) {
            Player player = (Player)attacker;
            // With MECH_OWNERSHIP off, anyone may take the mech apart; with it on, only the stored
            // owner can, compared by UUID string.
            if (!this.f_19853_.m_46469_().m_46207_(MagitekMechs.MECH_OWNERSHIP) || (dataGetOwner().isPresent() && player.m_20149_().contentEquals(dataGetOwner().get().toString()))) {
                int slot = player.m_150109_().f_35977_;
                ItemStack mainStack = player.m_150109_().m_8020_(slot);
                if (mainStack != null) {
                    // Only the part after the last colon is matched: any name containing _wrench,
                    // or exactly wrench, counts.
                    String[] itemRegFullName = ForgeRegistries.ITEMS.getKey(mainStack.m_41720_()).toString().split(":");
                    String itemRegName = itemRegFullName[itemRegFullName.length - 1];
                    Pattern wrenchPattern = Pattern.compile("_wrench");
                    Pattern exactWrenchPattern = Pattern.compile("^wrench$");
                    Matcher matcher = wrenchPattern.matcher(itemRegName);
                    boolean partialMatch = matcher.find();
                    matcher = exactWrenchPattern.matcher(itemRegName);
                    boolean exactMatch = matcher.find();
                    if (partialMatch || exactMatch) {
                        // The inventory is dropped before the mech item, then the entity is
                        // discarded.
                        this.m_5907_();
                        Containers.m_18992_(this.f_19853_, this.m_20185_(), this.m_20186_(), this.m_20189_(), MagitekMechs.TA_WHOLE_ITEM.get().m_7968_());
                        this.m_142467_(Entity.RemovalReason.DISCARDED);
                        return true;
                    }
                }
            }
        }
        return super.m_7313_(attacker);
    }

    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The first player to interact claims an unowned mech, before the lock check below.
        if (!dataGetOwner().isPresent()) {
            writeOwner(player.m_20148_());
        }
        if (this.f_19853_.m_46469_().m_46207_(MagitekMechs.MECH_OWNERSHIP)) {
            if (!dataGetOwner().isPresent() || !player.m_20149_().contentEquals(dataGetOwner().get().toString())) {
                player.m_5661_(Component.m_237115_("misc.mtmechs.locked"), true);
                return InteractionResult.m_19078_(f_19853_.f_46443_);
            }
        }
        // Sneaking opens the menu; otherwise the server seats the player facing the mech's
        // direction.
        if (player.m_36341_()) {
            ItemStack handstack = player.m_21120_(hand);
            if (this.f_19853_.f_46443_) {
                clientOpeningSound(player);
            }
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

    /**
     * Only the server opens the menu. It is handed the live inventory and syncedArray references.
     */
    private void openScreen(Player player, SimpleContainer mechInventory, ItemStack handstack) {
        if (player.f_19853_ != null) { // WorldCheck
            if (!player.f_19853_.f_46443_) { // Server Check
                player.m_5893_(new MenuProvider() {
                    @Override
                    public AbstractContainerMenu m_7208_(int syncId, Inventory playerInventory, Player player) {
                        return new TunnelArmorContainerMenu(syncId, playerInventory, mechInventory, syncedArray);
                    }

                    @Override
                    public Component m_5446_() {
                        return Component.m_237115_("inventory.mtmechs.tunnelarmor");
                    }
                });
            }
        }
    }

    /**
     * Index layout: 0 is the magicite flag (set by the menu), 2 the energy gauge in ten steps, 5
     * the fuel flag. Other indexes read -1 and writes to them are ignored.
     */
    private ContainerData syncedArray = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            if (index == 0) {
                return syncedMagiciteSlotted;
            }
            if (index == 2) {
                return syncedEnergyStored;
            }
            if (index == 5) {
                return syncedFuelSlotted;
            }
            return -1;
        }

        @Override
        public void m_8050_(int index, int value) {
            if (index == 0) {
                syncedMagiciteSlotted = value;
            }
            if (index == 2) {
                syncedEnergyStored = value;
            }
            if (index == 5) {
                syncedFuelSlotted = value;
            }
        }

        public int m_6499_() {
            return 6;
        }
    };

    public int getMagiciteSlot() {
        return 11;
    }

    public void writeOwner(UUID owner) {
        dataSetOwner(owner);
        CompoundTag compoundTag = new CompoundTag();
        compoundTag.m_128362_("owner", owner);
        m_7380_(compoundTag);
    }

    /**
     * Only non-empty slots are saved, each with its slot as a byte. Energy is a two-entry list,
     * stored then maximum. The owner is written only when set.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);

        ListTag listTag = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack itemStack = inventory.m_8020_(i);
            if (!itemStack.m_41619_()) {
                CompoundTag compoundTag = new CompoundTag();
                compoundTag.m_128344_("Slot", (byte)i);
                itemStack.m_41739_(compoundTag);
                listTag.add(compoundTag);
            }
        }
        tag.m_128365_("Items", listTag);

        CompoundTag energyStoredTag = new CompoundTag();
        energyStoredTag.m_128405_("EnergyStored", energyStored);
        CompoundTag energyMaxTag = new CompoundTag();
        energyMaxTag.m_128405_("EnergyMaximum", energyMaximum);
        ListTag energyListTag = new ListTag();
        energyListTag.add(energyStoredTag);
        energyListTag.add(energyMaxTag);
        tag.m_128365_("Energy", energyListTag);

        if (dataGetOwner().isPresent()) {
            tag.m_128362_("owner", dataGetOwner().orElse(new UUID(0, 0)));
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        ListTag listTag = tag.m_128437_("Items", 10);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag compoundTag = listTag.m_128728_(i);
            // & 255 reads the byte as unsigned; slots past 11 are skipped.
            int slot = compoundTag.m_128445_("Slot") & 255;
            if (slot >= 0 && slot < inventory.m_6643_()) {
                ItemStack stack = ItemStack.m_41712_(compoundTag);
                // Magicite in slot 11 restores the on flag and slot flag 0, which are not saved
                // themselves.
                if (slot == getMagiciteSlot() && stack.m_41720_() == MagitekMechs.MAGICITE_ITEM.get()) {
                    dataSetIsOn(true);
                    syncedArray.m_8050_(0, 1);
                }
                inventory.m_6836_(slot, stack);
            }
        }

        ListTag energyListTag = tag.m_128437_("Energy", 10);
        energyStored = energyListTag.m_128728_(0).m_128451_("EnergyStored");
        energyMaximum = energyListTag.m_128728_(1).m_128451_("EnergyMaximum");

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

    /**
     * Also spills the 12-slot inventory at the mech's block position.
     */
    @Override
    protected void m_5907_() {
        super.m_5907_();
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
