// Stand-in for Minecraft's LivingEntity: health from the type's attributes, movement input that
// travel turns by the yaw and speed into movement, and the dismount position.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    private float health;
    private float speed;
    private float yBodyRot;
    private float yHeadRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = (float) DefaultAttributes.m_22297_(type).maxHealth();
    }

    public float m_21223_() { return health; }

    public boolean m_21224_() { return health <= 0; }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        // Damage comes straight off health here, with no invulnerability time, armour or death
        // handling as in Minecraft.
        health = Math.max(0, health - amount);
        return true;
    }

    public void m_7910_(float speed) { this.speed = speed; }

    public void m_5618_(float yBodyRot) { this.yBodyRot = yBodyRot; }

    @Override public void m_5616_(float yHeadRot) { this.yHeadRot = yHeadRot; }

    @Override public float m_6080_() { return yHeadRot; }

    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }

    protected void m_5907_() {
    }

    public boolean m_6040_() { return false; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_6142_() || m_6109_()) m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    /** Turns the input (strafe, up, forward) by the yaw and scales it by the speed, then moves. */
    public void m_7023_(Vec3 input) {
        double yaw = Math.toRadians(m_146908_());
        double strafe = input.f_82479_ * speed, forward = input.f_82481_ * speed;
        m_20334_(strafe * Math.cos(yaw) - forward * Math.sin(yaw), m_20184_().f_82480_, forward * Math.cos(yaw) + strafe * Math.sin(yaw));
        m_6478_(MoverType.SELF, m_20184_());
    }

    @Override
    public void m_8127_() {
        Entity vehicle = m_20202_();
        super.m_8127_();
        if (vehicle != null) {
            Vec3 at = vehicle.m_7688_(this);
            m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }
}
