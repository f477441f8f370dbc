/*
 * Tests the mech menus and the values they sync: how slots set the on, addon, fuel and power-draw
 * values, quick-move between mech and player, fuel burning and the ten-step energy display,
 * battery draws and their cap, and what the screens draw. Each test uses world.put to click a
 * stack from the hotbar into a menu slot, then reads the server entity, its client copy or the
 * client's open menu.
 */
package brarevan.mtmechs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.ProtoArmorEntity;
import brarevan.mtmechs.entity.TunnelArmorEntity;
import brarevan.mtmechs.screen.MagitekArmorContainerMenu;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class MenuTest {
    private final TestWorld world = new TestWorld();

    @Test
    void slotsSetTheFlagsAndQuickMoveCrosses() {
        MagitekArmorEntity mech = world.place(MagitekMechs.MA_WHOLE_ITEM.get());
        world.open(mech);
        world.put(1, new ItemStack(MagitekMechs.MAGICITE_ITEM.get()));
        world.put(2, new ItemStack(Items.f_42585_));
        world.tick();
        // Magicite in menu slot 1 switches the mech on, on server and client alike.
        assertTrue(mech.dataGetIsOn() && world.<MagitekArmorEntity>twin(mech).dataGetIsOn());
        assertEquals(1, mech.syncedAddonSlotted);
        MagitekArmorContainerMenu clientMenu = (MagitekArmorContainerMenu) world.minecraft.f_91074_.f_36096_;
        // The client menu's magicite, addon and fuel values; no fuel was given, hence 0.
        assertEquals(List.of(1, 1, 0), List.of(clientMenu.getSyncedMagiciteSlotted(), clientMenu.getSyncedAddonSlotted(), clientMenu.getSyncedFuelSlotted()));
        // Quick-moving slot 2 sends the addon back to the player so another item can be tried.
        world.click(world.player, 2, ClickType.QUICK_MOVE);
        world.put(2, new ItemStack(Items.f_42452_));
        assertEquals(2, mech.syncedAddonSlotted);
        world.click(world.player, 2, ClickType.QUICK_MOVE);
        world.put(2, new ItemStack(Items.f_42414_));
        // The fuel item in the addon slot gives addon value 0.
        assertEquals(0, mech.syncedAddonSlotted);
        world.click(world.player, 2, ClickType.QUICK_MOVE);
        world.click(world.player, 1, ClickType.QUICK_MOVE);
        world.tick(2);
        // With the magicite also removed, the mech turns off within two ticks.
        assertFalse(mech.dataGetIsOn());

        world.give(world.player, new ItemStack(Items.f_42414_, 5));
        // Quick-moving the given stack from the player side sends fuel into the fuel slot,
        // inventory 9.
        world.click(world.player, 39, ClickType.QUICK_MOVE);
        assertEquals(5, mech.inventory.m_8020_(9).m_41613_());
        world.click(world.player, 0, ClickType.QUICK_MOVE);
        assertTrue(mech.inventory.m_8020_(9).m_41619_());
        // The five returned items join the single fuel item quick-moved out of the addon slot
        // earlier, making 6.
        assertEquals(6, world.player.m_150109_().m_8020_(6).m_41613_());

        ProtoArmorEntity proto = world.place(MagitekMechs.PA_WHOLE_ITEM.get());
        world.open(proto);
        assertEquals(0, proto.syncedPowerDrawExists);
        world.put(0, new ItemStack(new Battery(5000)));
        // A battery in menu slot 0 sets the power-draw value to 1.
        assertEquals(1, proto.syncedPowerDrawExists);
    }

    @Test
    void magitekArmorBurnsFuelAndShowsTenSteps() {
        MagitekArmorEntity mech = world.ready(MagitekMechs.MA_WHOLE_ITEM.get(), 1, 0, new ItemStack(Items.f_42448_));
        // Burning this fuel leaves a different item behind in the fuel slot, inventory 9.
        assertEquals(Items.f_42446_, mech.inventory.m_8020_(9).m_41720_());
        int energy = mech.energyStored;
        world.tick(10);
        // The running mech uses one energy per tick, 10 over 10 ticks, and the client copy
        // matches.
        assertEquals(energy - 10, mech.energyStored);
        assertEquals(mech.energyStored, world.<MagitekArmorEntity>twin(mech).energyStored);
        // 10 is the top of the ten display steps.
        assertEquals(10, mech.syncedEnergyStored);
        mech.energyStored = 2001;
        world.tick();
        // Setting energy directly to 2001, 2002 and then 1 shows where the display changes: 1, 2
        // and 0.
        assertEquals(1, mech.syncedEnergyStored);
        mech.energyStored = 2002;
        world.tick();
        assertEquals(2, mech.syncedEnergyStored);
        mech.energyStored = 1;
        world.tick();
        assertEquals(0, mech.syncedEnergyStored);
    }

    @Test
    void protoArmorDrawsFromABatteryEveryElevenTicksUpTo30000() {
        Battery battery = new Battery(40000);
        ProtoArmorEntity mech = world.ready(MagitekMechs.PA_WHOLE_ITEM.get(), 1, 0, new ItemStack(battery));
        int start = mech.energyStored;
        // One draw of 2200 every 11 ticks.
        world.tick(11);
        assertEquals(start + 2200, mech.energyStored);
        world.tick(11 * 14);
        // Fifteen draws of 2200 would reach 33000, but the store stops at 30000, and the battery
        // is left with 10000.
        assertEquals(30000, mech.energyStored);
        assertEquals(40000 - 30000, battery.getEnergyStored());
        // Without the battery, two ticks of forward driving cost 5 energy.
        mech.inventory.m_6836_(9, ItemStack.f_41583_);
        world.input(world.player, 0.0F, 1.0F);
        world.tick(2);
        assertEquals(30000 - 5, mech.energyStored);
    }

    @Test
    void tunnelArmorBurnsFuelFromEitherSlot() {
        TunnelArmorEntity mech = world.ready(MagitekMechs.TA_WHOLE_ITEM.get(), 2, 1, new ItemStack(Items.f_42414_, 2));
        // One of the two fuel items was burned while readying, leaving one in inventory 10, behind
        // menu fuel slot 1.
        assertEquals(1, mech.inventory.m_8020_(10).m_41613_());
        assertTrue(mech.energyStored > 1590);
        world.tick();
        assertEquals(10, mech.syncedEnergyStored);
        assertEquals(1, mech.syncedFuelSlotted);
        // Emptying the only fuel slot clears the fuel value on the next tick.
        mech.inventory.m_6836_(10, ItemStack.f_41583_);
        world.tick();
        assertEquals(0, mech.syncedFuelSlotted);
    }

    @Test
    void screensDrawTheirBackgroundsBarsIconsTooltipsAndCentredTitles() {
        MagitekArmorEntity mech = world.ready(MagitekMechs.MA_WHOLE_ITEM.get(), 1, 0, new ItemStack(Items.f_42414_));
        world.open(mech);
        world.put(2, new ItemStack(Items.f_42585_));
        world.tick();
        Screen screen = world.minecraft.f_91080_;
        world.renderScreen(0, 0);
        // The 176 by 166 panel is drawn at (72, 37), then bar, icon and slot pieces from the same
        // texture, and the title label last.
        assertEquals(List.of("background", "blit mtmechs:textures/gui/magui.png 72 37 0 0 176 166",
                "blit mtmechs:textures/gui/magui.png 99 65 192 23 10 10", "blit mtmechs:textures/gui/magui.png 183 58 177 0 22 22",
                "blit mtmechs:textures/gui/magui.png 209 65 177 38 14 14", "blit mtmechs:textures/gui/magui.png 208 83 200 0 16 16",
                "label inventory.mtmechs.magitekarmor -2 6"), screen.drawn);

        ProtoArmorEntity proto = world.ready(MagitekMechs.PA_WHOLE_ITEM.get(), 1, 0, new ItemStack(new Battery(40000)));
        // 21 ticks give two draws, 4400 energy.
        world.tick(21);
        world.open(proto);
        world.tick();
        // The mouse sits 12 and 21 pixels into the panel, and the tooltip is drawn last at that
        // point.
        world.renderScreen(72 + 12, 37 + 21);
        // 4400 of 30000 is 14.67%, shown as 14%.
        assertEquals("tooltip Energy|14%|4400 FE 84 58", world.minecraft.f_91080_.drawn.get(world.minecraft.f_91080_.drawn.size() - 1));
        assertEquals("blit mtmechs:textures/gui/pagui.png 87 96 200 0 11 6", world.minecraft.f_91080_.drawn.get(3));
    }
}
