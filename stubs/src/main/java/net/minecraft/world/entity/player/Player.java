// Stand-in for Minecraft's Player: inventory, abilities, sneaking, the item in hand, the messages
// shown to it (recorded), its open menu, and using or attacking an entity.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public AbstractContainerMenu f_36096_;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** Host: every message shown to this player. */
    public final List<String> messages = new ArrayList<>();

    protected Player(Level level, UUID uuid) {
        super(EntityType.f_20532_, level);
        m_20084_(uuid);
    }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return abilities; }

    public boolean m_36341_() { return m_6144_(); }

    public boolean m_7578_() { return false; }

    public void m_5661_(Component message, boolean actionBar) { messages.add(message.getString()); }

    public OptionalInt m_5893_(MenuProvider provider) { return OptionalInt.empty(); }

    /**
     * The off hand always gives the empty stack here, while Minecraft returns the stack in the
     * offhand slot.
     */
    @Override
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : ItemStack.f_41583_; }

    public InteractionResult m_36157_(Entity entity, InteractionHand hand) { return entity.m_6096_(this, hand); }

    /**
     * This stub deals a fixed 1 damage; Minecraft works the damage out from the attack damage
     * attribute, enchantments and critical hits, and adds knockback.
     */
    public void m_5706_(Entity target) {
        if (!target.m_7313_(this)) target.m_6469_(new DamageSource("player"), 1.0F);
    }

    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        f_19853_.m_6263_(this, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    @Override public double m_6049_() { return -0.35D; }
}
