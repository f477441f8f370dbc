/*
 * Supplies the attribute sets for the three mech entity types on the mod event bus: each set is
 * built by calling m_21552_ on the entity class, then m_22265_ on the result, and is keyed by the
 * EntityType that MagitekMechs registered.
 */
package brarevan.mtmechs;

import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.ProtoArmorEntity;
import brarevan.mtmechs.entity.TunnelArmorEntity;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus=Mod.EventBusSubscriber.Bus.MOD, modid=MagitekMechs.MODID)
public class ModEventSubscriber {
  @SubscribeEvent
  public static void entityAttributes(EntityAttributeCreationEvent event) {
      event.put(MagitekMechs.MAGITEKARMOR.get(), MagitekArmorEntity.m_21552_().m_22265_());
      event.put(MagitekMechs.PROTOARMOR.get(), ProtoArmorEntity.m_21552_().m_22265_());
      event.put(MagitekMechs.TUNNELARMOR.get(), TunnelArmorEntity.m_21552_().m_22265_());
  }

}
