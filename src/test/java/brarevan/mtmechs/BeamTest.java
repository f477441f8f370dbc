/*
 * Drives the mech beam in a test world and checks it on the server mech and its client twin: when
 * it starts and stops, what it does to blocks and entities along its ray, and how game rules,
 * chunk claims and energy limit it. The helper firing builds a fuelled, ridden magitek armor with
 * an addon, aimed south, so the beam runs along +Z from the mech's position at y 66. Chunk
 * arithmetic matters throughout: a block at z 18 lies in chunk 0,1, since 18 / 16 rounds down to
 * 1.
 */
package brarevan.mtmechs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brarevan.mtmechs.client.KeyBindings;
import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.ProtoArmorEntity;

import java.util.List;

import dev.ftb.mods.ftbchunks.data.FTBChunksAPI;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class BeamTest {
    private final TestWorld world = new TestWorld();

    /** A fuelled magitek armor with the addon, ridden facing south and moved to z, firing its beam. */
    private MagitekArmorEntity firing(Item addon, double z) {
        MagitekArmorEntity mech = world.ready(MagitekMechs.MA_WHOLE_ITEM.get(), 1, 0, new ItemStack(Items.f_42414_, 8));
        world.open(mech);
        // The addon goes in slot 2; the tests tie one addon to beam type 1 and another to the tint
        // of type 2.
        world.put(2, new ItemStack(addon));
        world.closeMenu(world.player);
        mech.m_6034_(0.5, 65, z);
        // Yaw 0 and pitch 0 face due south and level, so from z 3.5 the ray meets blocks at x 0, y
        // 66.
        world.look(world.player, 0.0F, 0.0F);
        world.tick();
        // Releasing first makes the key go from up to down inside the helper, so the press counts
        // as a new one.
        world.press(KeyBindings.PRIMARY, false);
        world.press(KeyBindings.PRIMARY, true);
        world.tick();
        return mech;
    }

    private Block block(int x, int y, int z) { return world.server.m_8055_(new BlockPos(x, y, z)).m_60734_(); }

    @Test
    void holdingVFiresTheBeamOnServerAndClientUntilReleasedEmptiedOrLeft() {
        MagitekArmorEntity mech = firing(Items.f_42585_, 3.5);
        MagitekArmorEntity twin = world.twin(mech);
        assertTrue(mech.beamFiring && twin.beamFiring);
        assertEquals(1, twin.beamType);
        world.tick();
        // One tick after firing starts, the held-beam loop must be the first sound playing on the
        // client.
        assertEquals(new ResourceLocation("mtmechs", "beamheld"), world.minecraft.m_91106_().playing().get(0).getLocation());
        world.press(KeyBindings.PRIMARY, false);
        assertFalse(mech.beamFiring || twin.beamFiring);
        assertTrue(world.minecraft.m_91106_().playing().isEmpty());

        world.press(KeyBindings.PRIMARY, true);
        assertTrue(mech.beamFiring);
        world.dismount(world.player);
        world.tick();
        assertFalse(mech.beamFiring || twin.beamFiring);

        world.use(world.player, mech, false);
        world.press(KeyBindings.PRIMARY, false);
        world.press(KeyBindings.PRIMARY, true);
        // With slot 9 cleared and only 30 energy left, the beam must stop on both sides within two
        // ticks while the key is still held.
        mech.inventory.m_6836_(9, ItemStack.f_41583_);
        mech.energyStored = 30;
        world.tick(2);
        assertFalse(mech.beamFiring || twin.beamFiring);
    }

    @Test
    void fireLightsGroundAndBurnsLogsIceFreezesWaterAndLavaAndPutsFireOut() {
        world.setBlock(new BlockPos(0, 65, 9), Blocks.f_50069_.m_49966_());
        world.setBlock(new BlockPos(1, 65, 9), Blocks.f_50069_.m_49966_());
        MagitekArmorEntity mech = firing(Items.f_42585_, 3.5);
        // The beam lands on the block placed at z 9, so the block above it at y 66 must change
        // within two ticks.
        world.tick(2);
        assertEquals(Blocks.f_50083_, block(0, 66, 9));
        world.setBlock(new BlockPos(0, 66, 6), Blocks.f_49999_.m_49966_());
        // A block set at z 6 sits in the ray before z 9; over 22 ticks it must pass destroy stages
        // 1 to 10 in order, vanish and drop an item.
        world.tick(22);
        assertEquals(Blocks.f_50016_, block(0, 66, 6));
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), world.server.destroyProgress.stream().map(p -> p[4]).toList());
        assertTrue(world.server.entities().stream().anyMatch(e -> e instanceof ItemEntity item && item.m_32055_().m_41720_() == Items.f_42414_));

        // Switching to type 2 mid-fire must clear what type 1 left at z 9, then turn a block set
        // there into another.
        mech.beamType = 2;
        world.tick(2);
        assertEquals(Blocks.f_50016_, block(0, 66, 9));
        world.setBlock(new BlockPos(0, 66, 9), Blocks.f_49990_.m_49966_());
        world.tick(2);
        assertEquals(Blocks.f_50126_, block(0, 66, 9));
        mech.m_6034_(1.5, 65, 3.5);
        world.setBlock(new BlockPos(1, 66, 9), Blocks.f_49991_.m_49966_());
        world.tick(2);
        assertEquals(Blocks.f_50080_, block(1, 66, 9));
    }

    @Test
    void gameRulesAndClaimsStopTerrainEffects() {
        world.setBlock(new BlockPos(0, 65, 9), Blocks.f_50069_.m_49966_());
        world.setRule(MagitekMechs.BEAM_FIRE, false);
        world.setRule(MagitekMechs.BEAM_ICE, false);
        MagitekArmorEntity mech = firing(Items.f_42585_, 3.5);
        world.tick(2);
        assertEquals(Blocks.f_50016_, block(0, 66, 9));
        mech.beamType = 2;
        world.setBlock(new BlockPos(0, 66, 9), Blocks.f_49990_.m_49966_());
        world.tick(2);
        assertEquals(Blocks.f_49990_, block(0, 66, 9));
        world.setRule(MagitekMechs.BEAM_ICE, true);
        // Turning the ice rule back on is not enough: another player now claims chunk 0,0, which
        // holds z 9, so the block stays.
        ServerPlayer other = world.join(false, 8.5, 65, 8.5);
        FTBChunksAPI.claimAsPlayer(other, Level.f_46428_, new ChunkPos(0, 0), false);
        world.tick(2);
        assertEquals(Blocks.f_49990_, block(0, 66, 9));
    }

    @Test
    void terrainEffectsNeedTheClaimWhereTheBeamLands() {
        // The pilot's claim covers chunk 0,0 and another player's covers chunk 0,1. From z 3.5 the
        // hit at z 9 is in the pilot's own claim and takes effect; from z 12.5 the ray lands at z
        // 18, in the other claim, so that block must not get the effect seen at z 9.
        FTBChunksAPI.claimAsPlayer(world.player, Level.f_46428_, new ChunkPos(0, 0), false);
        FTBChunksAPI.claimAsPlayer(world.join(false, 8.5, 65, 30.5), Level.f_46428_, new ChunkPos(0, 1), false);
        world.setBlock(new BlockPos(0, 65, 9), Blocks.f_50069_.m_49966_());
        world.setBlock(new BlockPos(0, 65, 18), Blocks.f_50069_.m_49966_());
        MagitekArmorEntity mech = firing(Items.f_42585_, 3.5);
        world.tick(2);
        assertEquals(Blocks.f_50083_, block(0, 66, 9));
        mech.m_6034_(0.5, 65, 12.5);
        world.tick(2);
        assertEquals(Blocks.f_50016_, block(0, 66, 18));
    }

    @Test
    void theNearestEntityOnTheRayButNeverThePilotTakesDamage() {
        // Both players stand on the ray at z 6.5 and 8.5; only the nearer drops from 20 to 18
        // health, and the pilot riding the mech is never hit.
        ServerPlayer near = world.join(false, 0.5, 65, 6.5);
        ServerPlayer far = world.join(false, 0.5, 65, 8.5);
        firing(Items.f_42452_, 3.5);
        assertEquals(List.of(18.0F, 20.0F, 20.0F), List.of(near.m_21223_(), far.m_21223_(), world.player.m_21223_()));
        near.m_6034_(5.5, 65, 6.5);
        // A block at z 7 between the mech and the far player shields them, and removing it lets
        // the hit land.
        world.setBlock(new BlockPos(0, 66, 7), Blocks.f_50069_.m_49966_());
        world.tick(2);
        assertEquals(20.0F, far.m_21223_());
        world.setBlock(new BlockPos(0, 66, 7), Blocks.f_50016_.m_49966_());
        world.tick(2);
        assertEquals(18.0F, far.m_21223_());
    }

    @Test
    void damageNeedsTheRuleAndTheClaimWhereTheTargetIsHit() {
        // The target at z 17.5 is inside the claimed chunk 0,1, so a beam from z 12.5 must not
        // hurt it; moved to z 15.5 it is in chunk 0,0 and is hit only while the damage rule is on.
        ServerPlayer target = world.join(false, 0.5, 65, 17.5);
        ServerPlayer owner = world.join(false, 8.5, 65, 30.5);
        FTBChunksAPI.claimAsPlayer(owner, Level.f_46428_, new ChunkPos(0, 1), false);
        firing(Items.f_42585_, 12.5);
        world.tick(2);
        assertEquals(20.0F, target.m_21223_());
        target.m_6034_(0.5, 65, 15.5);
        world.setRule(MagitekMechs.BEAM_DAMAGE, false);
        world.tick(2);
        assertEquals(20.0F, target.m_21223_());
        world.setRule(MagitekMechs.BEAM_DAMAGE, true);
        world.tick(2);
        assertEquals(18.0F, target.m_21223_());
    }

    @Test
    void protoArmorBeamDrainsItsEnergyKeepsOutOfOthersClaimsAndStopsOnReleaseWhenOff() {
        ProtoArmorEntity mech = world.ready(MagitekMechs.PA_WHOLE_ITEM.get(), 1, 0, new ItemStack(new Battery(40000)));
        world.tick(11);
        world.open(mech);
        world.put(2, new ItemStack(Items.f_42452_));
        world.closeMenu(world.player);
        mech.inventory.m_6836_(9, ItemStack.f_41583_);
        int energy = mech.energyStored;
        world.press(KeyBindings.PRIMARY, false);
        world.press(KeyBindings.PRIMARY, true);
        world.tick(4);
        assertTrue(mech.beamFiring && world.<ProtoArmorEntity>twin(mech).beamFiring);
        // Four held ticks must cost 4 * 5 = 20 energy, that is 5 per tick of firing.
        assertEquals(energy - 4 * 5, mech.energyStored);
        FTBChunksAPI.claimAsPlayer(world.join(false, 8.5, 65, 30.5), Level.f_46428_, new ChunkPos(0, 1), false);
        // Another player's claim on chunk 0,1 must keep the block set at z 18 unchanged while the
        // beam lands there from z 12.5.
        world.setBlock(new BlockPos(0, 66, 18), Blocks.f_49990_.m_49966_());
        world.look(world.player, 0.0F, 0.0F);
        mech.m_6034_(0.5, 65, 12.5);
        world.tick(4);
        assertEquals(Blocks.f_49990_, block(0, 66, 18));
        world.open(mech);
        // Quick-moving slot 1 out turns the mech off, as the client test hears; releasing the key
        // afterwards must then stop the beam on both sides.
        world.click(world.player, 1, ClickType.QUICK_MOVE);
        world.tick(2);
        world.press(KeyBindings.PRIMARY, false);
        assertFalse(mech.beamFiring || world.<ProtoArmorEntity>twin(mech).beamFiring);
    }
}
