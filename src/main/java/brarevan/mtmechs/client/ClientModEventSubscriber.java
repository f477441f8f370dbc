/*
 * Sets up the client side of the mod at startup. Forge finds the static @SubscribeEvent methods
 * through the class annotation and calls them on the mod event bus, on the client distribution
 * only. onClientSetup creates the shared KeyBindings.PRIMARY mapping and pairs each of the three
 * container menus with its screen. registerEntityRenderers pairs each of the three mech entity
 * types with its renderer. Both methods read registry entries through get(), so those entries in
 * MagitekMechs must already be registered when these events fire.
 */
package brarevan.mtmechs.client;

import brarevan.mtmechs.MagitekMechs;
import brarevan.mtmechs.client.renderer.MagitekArmorEntityRenderer;
import brarevan.mtmechs.client.renderer.ProtoArmorEntityRenderer;
import brarevan.mtmechs.client.renderer.TunnelArmorEntityRenderer;
import brarevan.mtmechs.screen.MagitekArmorScreen;
import brarevan.mtmechs.screen.ProtoArmorScreen;
import brarevan.mtmechs.screen.TunnelArmorScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ClientRegistry;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = MagitekMechs.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEventSubscriber {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The mapping defaults to the V key and is kept in a static field so other client code can
        // poll this same instance.
        KeyBindings.PRIMARY = new KeyMapping("key.mtmechs.primary", GLFW.GLFW_KEY_V, "key.categories.mtmechs");
        ClientRegistry.registerKeyBinding(KeyBindings.PRIMARY);

        MenuScreens.m_96206_(MagitekMechs.MA_CONTAINER_MENU.get(), MagitekArmorScreen::new);
        MenuScreens.m_96206_(MagitekMechs.PA_CONTAINER_MENU.get(), ProtoArmorScreen::new);
        MenuScreens.m_96206_(MagitekMechs.TA_CONTAINER_MENU.get(), TunnelArmorScreen::new);
    }

    @SubscribeEvent
    public static void registerEntityRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(MagitekMechs.MAGITEKARMOR.get(), MagitekArmorEntityRenderer::new);
        event.registerEntityRenderer(MagitekMechs.PROTOARMOR.get(), ProtoArmorEntityRenderer::new);
        event.registerEntityRenderer(MagitekMechs.TUNNELARMOR.get(), TunnelArmorEntityRenderer::new);
    }
}
