/*
 * Checks what a client sees and hears from mechs in a test world: animations, step, drill and beam
 * sounds, smoke particles, and the drawn parts with their textures, tints and scales. Server mechs
 * are driven through menus, key presses and movement input, and each check reads the client twin,
 * the sound manager's played and playing lists, or the draw log that render returns.
 */
package brarevan.mtmechs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brarevan.mtmechs.client.KeyBindings;
import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.ProtoArmorEntity;
import brarevan.mtmechs.entity.TunnelArmorEntity;
import brarevan.mtmechs.sound.BeamHeldSoundInstance;
import brarevan.mtmechs.sound.MAFirstStepSoundInstance;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib3.core.AnimationState;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.controller.AnimationController;
import standin.DrawLog;

class ClientTest {
    private final TestWorld world = new TestWorld();

    /**
     * Fetches the controller named "controller" from the animation data kept for that entity, so
     * tests can read its current clip and state.
     */
    private static AnimationController<?> controller(Entity mech) {
        return ((IAnimatable) mech).getFactory().getOrCreateAnimationData(mech.m_19879_()).getAnimationControllers().get("controller");
    }

    /**
     * Paths only, so checks match sound names such as "mechon" without the namespace.
     */
    private List<String> played() {
        return world.minecraft.m_91106_().played.stream().map(s -> s.getLocation().getPath()).toList();
    }

    @Test
    void walkingPlaysTheFirstStepThenTheCycleWithStepSoundsAndStandingStops() {
        ProtoArmorEntity mech = world.ready(MagitekMechs.PA_WHOLE_ITEM.get(), 1, 0, new ItemStack(new Battery(40000)));
        world.tick(11);
        world.input(world.player, 0.0F, 1.0F);
        List<String> animations = new ArrayList<>();
        // Records the twin's clip after each tick and render; nulls and repeats are filtered out
        // below, so only the order of distinct clips is checked.
        for (int i = 0; i < 25; i++) {
            world.tick();
            world.render(mech);
            animations.add(controller(world.twin(mech)).getCurrentAnimation());
        }
        assertEquals(List.of("animation.protoarmor.leftstep", "animation.protoarmor.leftcycle"), animations.stream().filter(a -> a != null).distinct().toList());
        // Step sounds are compared by first appearance: the first step sound must come before the
        // second.
        assertEquals(List.of("mechstep", "mechsteptwo"), played().stream().filter(p -> p.startsWith("mechstep")).distinct().toList());
        // Letting go of input for 2 ticks must stop the controller and clear the twin's walking
        // flag.
        world.input(world.player, 0.0F, 0.0F);
        world.tick(2);
        world.render(mech);
        assertEquals(AnimationState.Stopped, controller(world.twin(mech)).getAnimationState());
        assertFalse(world.<ProtoArmorEntity>twin(mech).animNowWalking);
    }

    @Test
    void aRemotePilotsStepsSoundAtAVolumeFallingWithDistance() {
        MagitekArmorEntity mech = world.place(MagitekMechs.MA_WHOLE_ITEM.get());
        world.open(mech);
        world.put(1, new ItemStack(MagitekMechs.MAGICITE_ITEM.get()));
        world.put(0, new ItemStack(Items.f_42414_));
        world.closeMenu(world.player);
        // The volume is measured from the pilot's horizontal distance to x 0.5, z 0.5 while
        // another player rides.
        ServerPlayer pilot = world.join(false, 0.5, 65, 3.5);
        world.use(pilot, mech, false);
        world.input(pilot, 0.0F, 1.0F);
        world.minecraft.m_91106_().played.clear();
        // Ticks at most 10 times, stopping as soon as any sound is heard.
        for (int i = 0; i < 10 && world.minecraft.m_91106_().played.isEmpty(); i++) {
            world.tick();
            world.render(mech);
        }
        SoundInstance step = world.minecraft.m_91106_().played.get(0);
        assertTrue(step instanceof MAFirstStepSoundInstance);
        double distance = Math.hypot(world.twin(pilot).m_20185_() - 0.5, world.twin(pilot).m_20189_() - 0.5);
        // The first step plays at 100 / (1 + distance): a pilot 3 blocks away gives 25.
        assertEquals(100.0 / (1.0 + distance), step.getVolume(), 1.0E-4);
    }

    @Test
    void aRemotePilotsDrillAndGrindLoopsFallOffWithDistance() {
        TunnelArmorEntity mech = world.place(MagitekMechs.TA_WHOLE_ITEM.get());
        world.open(mech);
        world.put(0, new ItemStack(Items.f_42414_));
        world.put(2, new ItemStack(MagitekMechs.MAGICITE_ITEM.get()));
        world.closeMenu(world.player);
        ServerPlayer pilot = world.join(false, 0.5, 65, 3.5);
        world.use(pilot, mech, false);
        mech.dataSetDrilling(true);
        mech.dataSetDrillGrinding(true);
        world.tick(2);
        TunnelArmorEntity twin = world.twin(mech);
        // Both drill loops use 1 / (1 + distance), so a pilot 3 blocks away gives 0.25.
        double volume = 1.0 / (1.0 + Math.hypot(world.twin(pilot).m_20185_() - 0.5, world.twin(pilot).m_20189_() - 0.5));
        assertEquals(volume, twin.drillsound.getVolume(), 1.0E-4);
        assertEquals(volume, twin.grindsound.getVolume(), 1.0E-4);
    }

    @Test
    void onOffAndBeamSoundsPlayFadeInAndFollow() {
        MagitekArmorEntity mech = world.place(MagitekMechs.MA_WHOLE_ITEM.get());
        world.open(mech);
        world.put(0, new ItemStack(Items.f_42414_));
        world.put(2, new ItemStack(Items.f_42585_));
        world.put(1, new ItemStack(MagitekMechs.MAGICITE_ITEM.get()));
        world.tick();
        // Putting the item in slot 1 must play the on sound, and quick-moving it out must play the
        // off sound.
        assertTrue(played().contains("mechon"));
        world.click(world.player, 1, ClickType.QUICK_MOVE);
        world.tick(2);
        assertTrue(played().contains("mechoff"));
        world.put(1, new ItemStack(MagitekMechs.MAGICITE_ITEM.get()));
        world.closeMenu(world.player);
        world.use(world.player, mech, false);
        world.tick();
        world.press(KeyBindings.PRIMARY, false);
        world.press(KeyBindings.PRIMARY, true);
        world.input(world.player, 0.0F, 1.0F);
        world.tick(5);
        BeamHeldSoundInstance beam = world.<MagitekArmorEntity>twin(mech).beamheldsound;
        assertTrue(world.minecraft.m_91106_().playing().contains(beam));
        // The loop fades in from 0.01 by 0.05 per step; after 5 ticks, 4 steps give 0.21.
        assertEquals(0.01F + 4 * 0.05F, beam.getVolume(), 1.0E-4);
        // The sound's z follows the moving client mech, which must have left z 3.5 behind.
        assertEquals(world.twin(mech).m_20189_(), beam.getZ(), 1.0E-4);
        assertTrue(beam.getZ() < 3.5);
    }

    @Test
    void anOnFuelledMagitekArmorPuffsSmokeEverySeventhTick() {
        world.ready(MagitekMechs.MA_WHOLE_ITEM.get(), 1, 0, new ItemStack(Items.f_42414_));
        world.client.particles.clear();
        // Fourteen ticks must give exactly 4 particles, each a large smoke entry whose logged line
        // contains " 67.8 ".
        world.tick(14);
        assertEquals(4, world.client.particles.size());
        assertTrue(world.client.particles.stream().allMatch(p -> p.startsWith("minecraft:large_smoke") && p.contains(" 67.8 ")));
    }

    @Test
    void renderersDrawTheModelTiltTheAxleGlowWhileOnAndDrawTheBeam() {
        MagitekArmorEntity mech = world.place(MagitekMechs.MA_WHOLE_ITEM.get());
        DrawLog log = world.render(mech);
        // A placed mech that is off draws its three parts with the main texture and nothing else,
        // so no core glow and no beam.
        assertEquals(List.of("body", "axle", "beam"), log.withTexture(new ResourceLocation("mtmechs", "textures/entity/magitekarmor.png")).stream().map(DrawLog.Draw::part).toList());
        assertEquals(3, log.draws.size());
        mech = world.ready(MagitekMechs.MA_WHOLE_ITEM.get(), 1, 0, new ItemStack(Items.f_42414_, 4));
        world.open(mech);
        world.put(2, new ItemStack(Items.f_42452_));
        world.closeMenu(world.player);
        world.look(world.player, 0.0F, 25.0F);
        world.tick();
        log = world.render(mech);
        // Pitch 25 must tilt the axle to -10 degrees, expressed as -10 * pi / 180 radians about Z.
        assertEquals(-10.0 * Math.PI / 180.0, log.draws.stream().filter(d -> d.part().equals("axle")).findFirst().get().rotationZ(), 1.0E-4);
        // While the mech is on, the core layer redraws all three parts with the core texture.
        assertEquals(3, log.withTexture(new ResourceLocation("mtmechs", "textures/entity/magitekarmor_core.png")).size());
        world.press(KeyBindings.PRIMARY, false);
        world.press(KeyBindings.PRIMARY, true);
        log = world.render(mech);
        List<DrawLog.Draw> beam = log.withTexture(new ResourceLocation("mtmechs", "textures/entity/magitekarmor_beam.png"));
        assertEquals(List.of("beam"), beam.stream().map(DrawLog.Draw::part).toList());
        // The first beam frame draws only the beam bone, with the eyes render type, the tint for
        // beam type 2 and the start length 0.1; the next frame has grown by 0.2 to 0.3.
        assertEquals(List.of("eyes", 0.6F, 0.85F, 1.0F, 0.1F), List.of(beam.get(0).renderType(), beam.get(0).red(), beam.get(0).green(), beam.get(0).blue(), beam.get(0).scaleZ()));
        assertEquals(0.3F, world.render(mech).withTexture(new ResourceLocation("mtmechs", "textures/entity/magitekarmor_beam.png")).get(0).scaleZ(), 1.0E-4);
        assertTrue(log.nameTags().isEmpty());

        TunnelArmorEntity tunnel = world.ready(MagitekMechs.TA_WHOLE_ITEM.get(), 2, 0, new ItemStack(Items.f_42414_));
        // The tunnel armor's core layer draws four parts, one more than the magitek armor's.
        assertEquals(4, world.render(tunnel).withTexture(new ResourceLocation("mtmechs", "textures/entity/tunnelarmor_core.png")).size());
    }
}
