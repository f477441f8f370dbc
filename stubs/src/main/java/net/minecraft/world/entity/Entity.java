// Stand-in for Minecraft's Entity: position, rotation, a box from the type's size, movement with
// axis-wise collision against solid blocks, riding, synced data, saving and removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;

    public Level f_19853_;
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    public float f_19793_;
    public boolean f_19811_;
    public float f_19859_;
    private final EntityType<?> type;
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB box;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private RemovalReason removalReason;
    private boolean shiftKeyDown;

    /**
     * Minecraft's RemovalReason also has values for unloading and changing dimension; only these
     * two exist in this stub.
     */
    public enum RemovalReason { KILLED, DISCARDED }

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.f_19853_ = level;
        m_6034_(0, 0, 0);
        m_8097_();
    }

    protected void m_8097_() {
    }

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public String m_20149_() { return uuid.toString(); }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    /** Host: the synced values, for copying to the twin. */
    public SynchedEntityData entityData() { return f_19804_; }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() { return new BlockPos(m_20182_()); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float half = type.m_20678_() / 2;
        this.box = new AABB(x - half, y, z - half, x + half, y + type.m_20679_(), z + half);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
        this.f_19859_ = yRot;
    }

    public AABB m_20191_() { return box; }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 movement) { this.deltaMovement = movement; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public float m_146909_() { return xRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    protected void m_19915_(float yRot, float xRot) {
        this.yRot = yRot % 360.0F;
        this.xRot = xRot % 360.0F;
    }

    /**
     * The partial tick is ignored and the current pitch is returned; Minecraft blends from the
     * previous tick's pitch unless the partial tick is 1.
     */
    public float m_5686_(float partialTick) { return xRot; }

    public float m_6080_() { return 0; }

    public void m_5616_(float yHeadRot) {
    }

    public Vec3 m_20252_(float partialTick) {
        double pitch = Math.toRadians(m_5686_(partialTick)), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float m_6143_() { return 0; }

    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    public boolean m_20160_() { return !passengers.isEmpty(); }

    public boolean m_20159_() { return vehicle != null; }

    public Entity m_20202_() { return vehicle; }

    public Entity m_20201_() { return vehicle == null ? this : vehicle.m_20201_(); }

    public boolean m_20363_(Entity entity) { return passengers.contains(entity); }

    public Entity m_6688_() { return null; }

    /**
     * This stub always mounts and gives true, while Minecraft refuses with false when the entity
     * already rides that vehicle, when riding would form a loop, or when either side rejects it.
     */
    public boolean m_20329_(Entity vehicle) {
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void m_6083_() {
        m_20256_(Vec3.f_82478_);
        m_8119_();
        if (vehicle != null) vehicle.m_7332_(this);
    }

    protected void m_7332_(Entity passenger) {
        passenger.m_6034_(x, y + m_6048_() + passenger.m_6049_(), z);
    }

    public double m_6048_() { return type.m_20679_() * 0.75; }

    public double m_6049_() { return 0; }

    public Vec3 m_7688_(LivingEntity passenger) { return new Vec3(x, box.f_82292_, z); }

    public void m_8119_() { f_19859_ = yRot; }

    /**
     * This stub ignores the mover type and other entities, has no step-up, treats each block that
     * passes the material check as a full cube, and always settles x before z, while Minecraft
     * uses collision shapes and settles the larger of x and z first.
     */
    public void m_6478_(MoverType moverType, Vec3 movement) {
        AABB moved = box;
        double dy = collide(moved, 1, movement.f_82480_);
        moved = moved.m_82386_(0, dy, 0);
        double dx = collide(moved, 0, movement.f_82479_);
        moved = moved.m_82386_(dx, 0, 0);
        double dz = collide(moved, 2, movement.f_82481_);
        m_6034_(x + dx, y + dy, z + dz);
        Vec3 old = deltaMovement;
        m_20334_(dx != movement.f_82479_ ? 0 : old.f_82479_, dy != movement.f_82480_ ? 0 : old.f_82480_, dz != movement.f_82481_ ? 0 : old.f_82481_);
    }

    /** How far the box can move along one axis before it meets a solid block. */
    private double collide(AABB box, int axis, double distance) {
        if (distance == 0) return 0;
        double[] step = new double[3];
        step[axis] = distance;
        AABB swept = box.m_82369_(new Vec3(step[0], step[1], step[2]));
        for (int bx = Mth.m_14107_(swept.f_82288_); bx <= Mth.m_14107_(swept.f_82291_); bx++) {
            for (int by = Mth.m_14107_(swept.f_82289_); by <= Mth.m_14107_(swept.f_82292_); by++) {
                for (int bz = Mth.m_14107_(swept.f_82290_); bz <= Mth.m_14107_(swept.f_82293_); bz++) {
                    if (!f_19853_.m_8055_(new BlockPos(bx, by, bz)).m_60767_().m_76333_()) continue;
                    AABB block = new AABB(bx, by, bz, bx + 1, by + 1, bz + 1);
                    boolean overlaps = true;
                    for (int other = 0; other < 3; other++) {
                        if (other != axis && !(box.min(other) < block.max(other) - 1.0E-7 && box.max(other) > block.min(other) + 1.0E-7)) overlaps = false;
                    }
                    if (!overlaps) continue;
                    if (distance > 0 && block.min(axis) >= box.max(axis) - 1.0E-7) distance = Math.min(distance, block.min(axis) - box.max(axis));
                    if (distance < 0 && block.max(axis) <= box.min(axis) + 1.0E-7) distance = Math.max(distance, block.max(axis) - box.min(axis));
                }
            }
        }
        return distance;
    }

    public void m_7380_(CompoundTag tag) {
    }

    public void m_7378_(CompoundTag tag) {
    }

    /** Saves position, rotation and id, then the entity's own data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Minecraft saves position and rotation as "Pos" and "Rotation" lists along with motion
        // and more; this stub writes separate keys, which m_20258_ reads back.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot);
        tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"), tag.m_128457_("YRot"), tag.m_128457_("XRot"));
        uuid = tag.m_128342_("UUID");
        m_7378_(tag);
    }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_142467_(RemovalReason reason) {
        removalReason = reason;
        m_8127_();
        for (Entity passenger : m_20197_()) passenger.m_8127_();
        f_19853_.removeEntity(this);
    }

    public boolean m_213877_() { return removalReason != null; }

    public boolean m_6084_() { return removalReason == null; }

    public boolean m_7313_(Entity attacker) { return false; }

    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        f_19853_.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public boolean m_6142_() { return !f_19853_.f_46443_; }

    public boolean m_6109_() { return m_6688_() instanceof Player player ? player.m_7578_() : m_6142_(); }

    public boolean m_5825_() { return type.fireImmune(); }

    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean m_6144_() { return shiftKeyDown; }

    public boolean m_6146_() { return false; }
}
