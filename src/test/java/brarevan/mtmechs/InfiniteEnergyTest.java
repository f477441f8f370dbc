package brarevan.mtmechs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import brarevan.mtmechs.entity.ProtoArmorEntity;

import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** On its own: the rule, once seen by a proto armor, holds for every proto armor and menu in the process. */
class InfiniteEnergyTest {
    @Test
    void withPaInfiniteEnergyTheProtoArmorChargesWithoutABatteryAndItsMenuHasNoEnergySlot() {
        TestWorld world = new TestWorld();
        world.setRule(MagitekMechs.INFINITEENERGY, true);
        ProtoArmorEntity mech = world.ready(MagitekMechs.PA_WHOLE_ITEM.get(), 0, 0, ItemStack.f_41583_);
        int energy = mech.energyStored;
        world.tick(11);
        assertEquals(energy + 2200, mech.energyStored);
        world.tick(11 * 14);
        assertEquals(30000, mech.energyStored);
        world.player.m_150109_().m_6836_(9, new ItemStack(Items.f_42414_, 5));
        world.click(world.player, 11, ClickType.QUICK_MOVE);
        assertEquals(5, mech.inventory.m_8020_(11).m_41613_());
    }
}
