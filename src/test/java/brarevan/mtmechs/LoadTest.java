/*
 * Checks what loading the mod leaves behind: registry entry counts, the creative tab and its icon,
 * game-rule defaults, the network message count, FTB Chunks detection and each mech's starting
 * health. A second test checks what client setup registers: the primary key, the three menu
 * screens in order, and each mech renderer's layers.
 */
package brarevan.mtmechs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brarevan.mtmechs.client.KeyBindings;
import brarevan.mtmechs.compat.FTBChunksCompat;
import brarevan.mtmechs.entity.feature.MagitekArmorBeamFeatureRenderer;
import brarevan.mtmechs.entity.feature.MagitekArmorCoreFeatureRenderer;
import brarevan.mtmechs.entity.feature.ProtoArmorBeamFeatureRenderer;
import brarevan.mtmechs.entity.feature.ProtoArmorCoreFeatureRenderer;
import brarevan.mtmechs.entity.feature.TunnelArmorCoreFeatureRenderer;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

class LoadTest {
    private final TestWorld world = new TestWorld();

    @Test
    void loadRegistersEverything() {
        assertEquals(3, ForgeRegistries.ENTITIES.getEntries().size());
        assertEquals(3, ForgeRegistries.CONTAINERS.getEntries().size());
        assertEquals(8, ForgeRegistries.SOUND_EVENTS.getEntries().size());
        // Items are counted by their creative tab, so only this mod's 15 items are included.
        assertEquals(15, ForgeRegistries.ITEMS.getEntries().stream().filter(e -> e.getValue().m_41471_() == MagitekMechs.MagitekMechsItemGroup).count());
        assertEquals(MagitekMechs.MA_WHOLE_ITEM.get(), MagitekMechs.MagitekMechsItemGroup.m_40787_().m_41720_());
        GameRules rules = world.server.m_46469_();
        assertTrue(rules.m_46207_(MagitekMechs.BEAM_DAMAGE) && rules.m_46207_(MagitekMechs.BEAM_FIRE) && rules.m_46207_(MagitekMechs.BEAM_ICE));
        // The three beam rules default to true, ownership and infinite energy to false; the total
        // of five below leaves room for no other rule.
        assertFalse(rules.m_46207_(MagitekMechs.MECH_OWNERSHIP) || rules.m_46207_(MagitekMechs.INFINITEENERGY));
        assertEquals(5, GameRules.registered().size());
        // Summed over every channel, so the three messages may sit on one channel or several.
        assertEquals(3, NetworkRegistry.CHANNELS.stream().mapToInt(c -> c.messages.size()).sum());
        assertTrue(FTBChunksCompat.installed);
        for (EntityType<?> type : List.of(MagitekMechs.MAGITEKARMOR.get(), MagitekMechs.PROTOARMOR.get(), MagitekMechs.TUNNELARMOR.get())) {
            // A freshly created entity of each type, before any damage, reports 20 health.
            assertEquals(20.0F, ((net.minecraft.world.entity.LivingEntity) type.m_20615_(world.server)).m_21223_());
        }
    }

    @Test
    void clientSetupRegistersKeyScreensAndRenderers() {
        assertEquals("key.mtmechs.primary", KeyBindings.PRIMARY.getName());
        assertEquals(GLFW.GLFW_KEY_V, KeyBindings.PRIMARY.getKeyCode());
        // Compared as lists, so the screens must be registered in magitek, proto, tunnel order.
        assertEquals(List.of(MagitekMechs.MA_CONTAINER_MENU.get(), MagitekMechs.PA_CONTAINER_MENU.get(), MagitekMechs.TA_CONTAINER_MENU.get()),
                List.copyOf(MenuScreens.registered().keySet()));
        assertEquals(List.of(MagitekArmorCoreFeatureRenderer.class, MagitekArmorBeamFeatureRenderer.class), layers(world.place(MagitekMechs.MA_WHOLE_ITEM.get())));
        assertEquals(List.of(ProtoArmorCoreFeatureRenderer.class, ProtoArmorBeamFeatureRenderer.class), layers(world.place(MagitekMechs.PA_WHOLE_ITEM.get())));
        // The tunnel armor gets only a core layer, with no beam layer.
        assertEquals(List.of(TunnelArmorCoreFeatureRenderer.class), layers(world.place(MagitekMechs.TA_WHOLE_ITEM.get())));
    }

    /**
     * Maps each render layer to its class so the test compares kinds and order, not instances.
     */
    private List<Class<?>> layers(net.minecraft.world.entity.Entity mech) {
        return ((GeoEntityRenderer<?>) world.renderer(mech)).getLayers().stream().<Class<?>>map(Object::getClass).toList();
    }
}
