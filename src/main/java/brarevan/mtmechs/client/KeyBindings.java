package brarevan.mtmechs.client;

import net.minecraft.client.KeyMapping;

/**
 * Holds the mod's key mappings. PRIMARY is set in ClientModEventSubscriber.onClientSetup and read by
 * InputEvents.
 */
public class KeyBindings {
    public static KeyMapping PRIMARY;
}
