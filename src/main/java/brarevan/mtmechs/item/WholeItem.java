package brarevan.mtmechs.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

/**
 * The whole mech as an item. Using it on a block places the mech on the clicked face.
 */
public class WholeItem extends Item {
    /**
     * Kept as the RegistryObject, since items are built before entity types are registered.
     */
    private final RegistryObject<? extends EntityType<?>> entityType;

    public WholeItem(RegistryObject<? extends EntityType<?>> entityType, Item.Properties properties) {
        super(properties);
        this.entityType = entityType;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (!level.f_46443_) {
            BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
            Player player = context.m_43723_();
            Entity mech = entityType.get().m_20615_(level);
            // The mech faces the player: its yaw is the player's, turned half round.
            float yaw = player == null ? 0.0F : player.m_146908_() + 180.0F;
            mech.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, yaw, 0.0F);
            level.m_7967_(mech);
            // A player who builds instantly (creative) keeps the item.
            if (player == null || !player.m_150110_().f_35937_) {
                context.m_43722_().m_41774_(1);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
