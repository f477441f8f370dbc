/*
 * Covers the mech entity outside drilling: placing from its whole item, riding and dismounting,
 * ownership locking, opening the menu and screen, packing up with a wrench, saving and loading,
 * falling, and driving. Each test starts from a fresh world; place puts the mech on the floor
 * block three ahead of the player, and ready also slots magicite and fuel and mounts it. Server
 * entities are checked directly and client ones through world.twin.
 */
package brarevan.mtmechs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.ProtoArmorEntity;
import brarevan.mtmechs.entity.TunnelArmorEntity;
import brarevan.mtmechs.screen.MagitekArmorContainerMenu;
import brarevan.mtmechs.screen.MagitekArmorScreen;
import brarevan.mtmechs.screen.ProtoArmorScreen;
import brarevan.mtmechs.screen.TunnelArmorScreen;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class MechTest {
    private final TestWorld world = new TestWorld();

    @Test
    void wholeItemPlacesItsMechFacingThePlayerAndIsUsedUp() {
        // Each whole item must spawn its own entity class.
        for (Item item : List.of(MagitekMechs.MA_WHOLE_ITEM.get(), MagitekMechs.PA_WHOLE_ITEM.get(), MagitekMechs.TA_WHOLE_ITEM.get())) {
            Entity mech = world.place(item);
            assertEquals(MagitekMechs.MA_WHOLE_ITEM.get() == item ? MagitekArmorEntity.class
                    : MagitekMechs.PA_WHOLE_ITEM.get() == item ? ProtoArmorEntity.class : TunnelArmorEntity.class, mech.getClass());
            // Used on the top face of floor block (0, 64, 3), the mech stands at its centre, x 0.5
            // and z 3.5, on y 65.
            assertEquals(0.5, mech.m_20185_());
            assertEquals(65.0, mech.m_20186_());
            assertEquals(3.5, mech.m_20189_());
            // Yaw 180 faces north, back toward the player, who faces south from z 0.5.
            assertEquals(180.0F, mech.m_146908_());
            assertTrue(world.player.m_150109_().m_36056_().m_41619_());
        }
        // With this ability flag set on the player, placing leaves the whole item in hand instead
        // of using it up.
        world.player.m_150110_().f_35937_ = true;
        world.place(MagitekMechs.MA_WHOLE_ITEM.get());
        assertEquals(MagitekMechs.MA_WHOLE_ITEM.get(), world.player.m_150109_().m_36056_().m_41720_());
    }

    @Test
    void withOwnershipOnlyTheFirstUserMayRideOrOpen() {
        world.setRule(MagitekMechs.MECH_OWNERSHIP, true);
        MagitekArmorEntity mech = world.place(MagitekMechs.MA_WHOLE_ITEM.get());
        ServerPlayer other = world.join(false, 2.5, 65, 0.5);
        // The first plain use by world.player mounts and claims the mech; dismounting keeps the
        // claim.
        world.use(world.player, mech, false);
        world.dismount(world.player);
        world.use(other, mech, false);
        world.use(other, mech, true);
        // The other player's ride and sneak-use attempts are both refused, each with one locked
        // message, and neither mounts nor opens a menu.
        assertEquals(List.of("misc.mtmechs.locked", "misc.mtmechs.locked"), other.messages);
        assertNull(other.m_20202_());
        assertNull(other.f_36096_);
        world.use(world.player, mech, true);
        assertInstanceOf(MagitekArmorContainerMenu.class, world.player.f_36096_);
        assertEquals(world.player.m_20148_(), mech.dataGetOwner().get());
    }

    @Test
    void ridingFacesTheMechAndLeavingPutsTheRiderBelowItsTop() {
        ProtoArmorEntity mech = world.place(MagitekMechs.PA_WHOLE_ITEM.get());
        world.use(world.player, mech, false);
        world.tick();
        assertSame(mech, world.player.m_20202_());
        // The client copy of the player also rides the client copy of the mech.
        assertSame(world.twin(mech), world.twin(world.player).m_20202_());
        assertEquals(180.0F, world.player.m_146908_());
        world.dismount(world.player);
        // The rider lands at the mech's x and z, one block above its base at y 65.
        assertEquals(List.of(0.5, 66.0, 3.5), List.of(world.player.m_20185_(), world.player.m_20186_(), world.player.m_20189_()));
    }

    @Test
    void sneakingOpensTheMenuAndScreenWithTheOpeningSound() {
        List<Class<?>> screens = List.of(MagitekArmorScreen.class, ProtoArmorScreen.class, TunnelArmorScreen.class);
        List<String> titles = List.of("inventory.mtmechs.magitekarmor", "inventory.mtmechs.protoarmor", "inventory.mtmechs.tunnelarmor");
        List<Item> items = List.of(MagitekMechs.MA_WHOLE_ITEM.get(), MagitekMechs.PA_WHOLE_ITEM.get(), MagitekMechs.TA_WHOLE_ITEM.get());
        for (int i = 0; i < 3; i++) {
            // Clearing the log for each mech makes index 0 the sound of this opening.
            world.minecraft.m_91106_().played.clear();
            world.open(world.place(items.get(i)));
            Screen screen = world.minecraft.f_91080_;
            assertEquals(screens.get(i), screen.getClass());
            assertEquals(titles.get(i), screen.getTitle().getString());
            assertEquals(new ResourceLocation("mtmechs", "opening"), world.minecraft.m_91106_().played.get(0).getLocation());
        }
    }

    @Test
    void aWrenchPacksTheMechUpWithItsInventory() {
        Item wrench = new Item(new Item.Properties());
        // Registered under another namespace; the ids accepted in these tests, pipe_wrench and
        // wrench, both end in wrench, while wrenches is refused.
        ForgeRegistries.ITEMS.register(new ResourceLocation("othermod", "pipe_wrench"), wrench);
        MagitekArmorEntity mech = world.place(MagitekMechs.MA_WHOLE_ITEM.get());
        mech.inventory.m_6836_(0, new ItemStack(Items.f_42414_, 3));
        world.give(world.player, new ItemStack(wrench));
        // Attacking with the wrench removes the mech and drops its inventory first, then its whole
        // item.
        world.attack(world.player, mech);
        assertTrue(mech.m_213877_());
        List<Item> drops = world.server.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList();
        assertEquals(List.of(Items.f_42414_, MagitekMechs.MA_WHOLE_ITEM.get()), drops);
        world.tick();
        // After one tick the client copy is gone too.
        assertTrue(world.twin(mech) == null && !world.client.entities().stream().anyMatch(e -> e instanceof MagitekArmorEntity));
    }

    @Test
    void onlyAWrenchNamePacksUpAndWithOwnershipOnlyForTheOwner() {
        Item wrench = new Item(new Item.Properties());
        Item wrenches = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("othermod", "wrench"), wrench);
        ForgeRegistries.ITEMS.register(new ResourceLocation("othermod", "wrenches"), wrenches);
        world.setRule(MagitekMechs.MECH_OWNERSHIP, true);
        MagitekArmorEntity mech = world.place(MagitekMechs.MA_WHOLE_ITEM.get());
        world.use(world.player, mech, false);
        world.dismount(world.player);
        ServerPlayer other = world.join(false, 2.5, 65, 0.5);
        world.give(other, new ItemStack(wrench));
        // The non-owner's hit with a wrench and the owner's hit with the wrenches item both leave
        // the mech in place.
        world.attack(other, mech);
        world.give(world.player, new ItemStack(wrenches));
        world.attack(world.player, mech);
        assertFalse(mech.m_213877_());
        world.give(world.player, new ItemStack(wrench));
        world.attack(world.player, mech);
        assertTrue(mech.m_213877_());
    }

    @Test
    void saveAndLoadKeepInventoryEnergyOwnerAndFlags() {
        // Magicite in menu slot 1 and two fuel items in slot 0; one is burned while getting ready.
        MagitekArmorEntity mech = world.ready(MagitekMechs.MA_WHOLE_ITEM.get(), 1, 0, new ItemStack(Items.f_42414_, 2));
        world.open(mech);
        // This item in addon slot 2 sets the addon value to 2, as MenuTest also shows.
        world.put(2, new ItemStack(Items.f_42452_));
        world.tick();
        // Builds a fresh entity of the same type and loads it from the saved tag, so every assert
        // below checks what the save keeps.
        MagitekArmorEntity loaded = (MagitekArmorEntity) mech.m_6095_().m_20615_(world.server);
        loaded.m_20258_(mech.m_20240_(new CompoundTag()));
        assertEquals(mech.energyStored, loaded.energyStored);
        assertEquals(1600, loaded.energyMaximum);
        // Of the two fuel items one was burned, leaving one in inventory slot 9; the magicite sits
        // in slot 10.
        assertEquals(1, loaded.inventory.m_8020_(9).m_41613_());
        assertEquals(MagitekMechs.MAGICITE_ITEM.get(), loaded.inventory.m_8020_(10).m_41720_());
        assertEquals(world.player.m_20148_(), loaded.dataGetOwner().get());
        assertTrue(loaded.dataGetIsOn());
        assertEquals(1, loaded.syncedMagiciteSlotted);
        assertEquals(2, loaded.syncedAddonSlotted);
    }

    @Test
    void anUnriddenMechFallsAndRestsOnTheGround() {
        TunnelArmorEntity mech = world.place(MagitekMechs.TA_WHOLE_ITEM.get());
        // Raised seven blocks above its resting height.
        mech.m_6034_(0.5, 72.0, 3.5);
        // 40 ticks are enough to fall back and rest at y 65 on both server and client.
        world.tick(40);
        assertEquals(65.0, mech.m_20186_());
        assertEquals(65.0, world.twin(mech).m_20186_());
    }

    @Test
    void theRiderDrivesAnOnFuelledMechAndTurnsIt() {
        MagitekArmorEntity mech = world.ready(MagitekMechs.MA_WHOLE_ITEM.get(), 1, 0, new ItemStack(Items.f_42414_));
        // Yaw -90 faces east (+x); forward input 1 then moves the mech 0.25 along x in one tick,
        // from 0.5 to 0.75, and the mech takes the rider's yaw.
        world.look(world.player, -90.0F, 0.0F);
        world.input(world.player, 0.0F, 1.0F);
        world.tick();
        assertEquals(-90.0F, mech.m_146908_());
        assertEquals(0.75, mech.m_20185_(), 1.0E-6);
        // Strafe 1 with forward -1, still facing east, moves the mech back along -x and left along
        // -z, 0.125 on each axis.
        world.input(world.player, 1.0F, -1.0F);
        world.tick();
        assertEquals(0.75 - 0.125, mech.m_20185_(), 1.0E-6);
        assertEquals(3.5 - 0.125, mech.m_20189_(), 1.0E-6);
        // This proto armor has no magicite or fuel, so riding it with the same held input leaves
        // it where it was placed.
        ProtoArmorEntity off = world.place(MagitekMechs.PA_WHOLE_ITEM.get());
        world.dismount(world.player);
        world.use(world.player, off, false);
        world.tick(3);
        assertEquals(0.5, off.m_20185_());
        assertEquals(3.5, off.m_20189_());
    }
}
