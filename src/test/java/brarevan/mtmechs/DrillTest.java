/*
 * Exercises the tunnel armor's drill from start to stop. drillReady fuels and mounts a mech facing
 * a small wall, then presses the primary key once; each test ticks the world and checks the server
 * entity, its client copy and the client's sounds. The tests cover the lift-then-bore sequence,
 * which blocks break and drop, the looping sounds, and shutdown by a second press, by running out
 * of energy, by dismounting, or by a chunk someone else has claimed.
 */
package brarevan.mtmechs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brarevan.mtmechs.client.KeyBindings;
import brarevan.mtmechs.entity.TunnelArmorEntity;

import java.util.List;

import dev.ftb.mods.ftbchunks.data.FTBChunksAPI;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib3.core.IAnimatable;

class DrillTest {
    private final TestWorld world = new TestWorld();
    /**
     * The server-side mech and its client copy from world.twin, whose flags and animation
     * controller the tests read; drillReady sets both.
     */
    private TunnelArmorEntity mech;
    private TunnelArmorEntity twin;

    /** A fuelled tunnel armor, ridden facing south, with a 3 by 2 wall of stone and one bedrock block just ahead. */
    private void drillReady() {
        // Magicite goes in menu slot 2 and four fuel items in menu slot 0, which is inventory slot
        // 9.
        mech = world.ready(MagitekMechs.TA_WHOLE_ITEM.get(), 2, 0, new ItemStack(Items.f_42414_, 4));
        twin = world.twin(mech);
        // Yaw 0 faces south (+z), so the mech at z 3.5 points at the wall at z 5.
        world.look(world.player, 0.0F, 0.0F);
        for (int x = -1; x <= 1; x++) {
            // Six positions, x -1 to 1 by y 65 to 66; only (1, 66, 5) gets the other block, which
            // the drill must leave in place.
            for (int y = 65; y <= 66; y++) world.setBlock(new BlockPos(x, y, 5), (x == 1 && y == 66 ? Blocks.f_50752_ : Blocks.f_50069_).m_49966_());
        }
        world.tick();
        // A full release, press, release of the key switches the drill on and leaves the key
        // released, so a later single press counts as a fresh press.
        world.press(KeyBindings.PRIMARY, false);
        world.press(KeyBindings.PRIMARY, true);
        world.press(KeyBindings.PRIMARY, false);
    }

    private String animation() {
        world.render(mech);
        // Reads the current animation of the controller named "controller" from the client copy's
        // GeckoLib data, keyed by its entity id, after rendering so the controller has advanced.
        return ((IAnimatable) twin).getFactory().getOrCreateAnimationData(twin.m_19879_()).getAnimationControllers().get("controller").getCurrentAnimation();
    }

    /**
     * Each broken block leaves one item entity on the server.
     */
    private long drops() { return world.server.entities().stream().filter(e -> e instanceof ItemEntity).count(); }

    @Test
    void vLiftsTheArmThenTheDrillBoresAheadWithItsSoundsUntilToggledOff() {
        drillReady();
        world.tick();
        assertTrue(twin.isLifting && twin.isDrilling);
        assertEquals("animation.tunnelarmor.lift", animation());
        // 20 ticks finish the lift, after which the drill animation replaces the lift one.
        world.tick(20);
        assertTrue(mech.dataGetLifted());
        assertEquals("animation.tunnelarmor.drill", animation());
        world.tick(5);
        assertEquals(Blocks.f_50016_, world.server.m_8055_(new BlockPos(0, 65, 5)).m_60734_());
        assertEquals(Blocks.f_50752_, world.server.m_8055_(new BlockPos(1, 66, 5)).m_60734_());
        // Six wall blocks minus the one that stays gives five drops.
        assertEquals(5, drops());
        assertTrue(twin.isGrinding);
        List<String> playing = world.minecraft.m_91106_().playing().stream().map(s -> s.getLocation().getPath()).toList();
        assertTrue(playing.containsAll(List.of("drill_loop", "grind_loop")));
        // With the wall gone, five more ticks leave nothing to grind.
        world.tick(5);
        assertFalse(mech.dataGetDrillGrinding());
        world.press(KeyBindings.PRIMARY, true);
        world.tick(2);
        // Two ticks after the second press the drill flags and the lift are all cleared.
        assertFalse(mech.dataGetDrilling() || twin.isDrilling || mech.dataGetLifted());
        assertTrue(world.minecraft.m_91106_().playing().isEmpty());
    }

    @Test
    void theDrillStopsWhenTheFuelRunsOutOrThePilotLeaves() {
        drillReady();
        world.tick(3);
        world.dismount(world.player);
        world.tick();
        assertFalse(mech.dataGetDrilling() || mech.dataGetLifting());
        // Dismounting mid-lift also resets the lift timer.
        assertEquals(0, mech.liftTimer);
        assertFalse(twin.isDrilling || twin.isLifting);

        world.use(world.player, mech, false);
        world.tick();
        // drillReady left the key released, so this single press is a fresh press.
        world.press(KeyBindings.PRIMARY, true);
        world.tick();
        assertTrue(mech.dataGetDrilling());
        // Emptying the fuel slot and leaving 3 energy starves the drill within two ticks.
        mech.inventory.m_6836_(9, ItemStack.f_41583_);
        mech.energyStored = 3;
        world.tick(2);
        assertFalse(mech.dataGetDrilling());
    }

    @Test
    void aChunkAnotherPlayerClaimedRefusesTheDrill() {
        ServerPlayer other = world.join(false, 8.5, 65, 8.5);
        // Chunks (0, 0) and (-1, 0) cover the whole wall: x -1 lies in chunk -1, x 0 and 1 in
        // chunk 0, and z 5 in chunk 0.
        FTBChunksAPI.claimAsPlayer(other, Level.f_46428_, new ChunkPos(0, 0), false);
        FTBChunksAPI.claimAsPlayer(other, Level.f_46428_, new ChunkPos(-1, 0), false);
        drillReady();
        // 30 ticks is more than the 25 the first test needed to clear the wall.
        world.tick(30);
        assertEquals(Blocks.f_50069_, world.server.m_8055_(new BlockPos(0, 65, 5)).m_60734_());
        assertEquals(0, drops());
    }
}
