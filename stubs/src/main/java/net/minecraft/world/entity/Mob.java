// Stand-in for Minecraft's Mob: attributes, persistence and the interaction a player starts.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder m_21552_() { return new AttributeSupplier.Builder(20.0D); }

    public void m_21530_() { persistenceRequired = true; }

    public boolean m_21532_() { return persistenceRequired; }

    public boolean m_8023_() { return false; }

    /**
     * This stub goes straight to m_6071_; Minecraft's Mob first handles leads and spawn eggs.
     */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
}
