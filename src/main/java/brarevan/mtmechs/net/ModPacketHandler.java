/*
 * Creates two Forge simple channels, primary and dismount, and registers the three packet types on
 * them. Each channel accepts a peer on either side only when it reports the same protocol string.
 * register must run before any packet is sent. Each registration takes the next discriminator from
 * the shared counter, so the three messages get 1, 2 and 3.
 */
package brarevan.mtmechs.net;

import brarevan.mtmechs.MagitekMechs;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModPacketHandler {


    /**
     * Changing this string makes clients and servers with different values refuse each other on
     * both channels.
     */
    private static final String PROTOCOL_VERSION = "1";

    private static int channel_id = 0;

    public static final SimpleChannel PRIMARY = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(MagitekMechs.MODID, "primary"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );
    public static final SimpleChannel DISMOUNT = NetworkRegistry.newSimpleChannel(
        new ResourceLocation(MagitekMechs.MODID, "dismount"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    public static void register() {
        PRIMARY.registerMessage(++channel_id, PrimaryServerRecPacket.class, PrimaryServerRecPacket::encode,
            PrimaryServerRecPacket::new, PrimaryServerRecPacket::handle);
        PRIMARY.registerMessage(++channel_id, PrimaryClientRecPacket.class, PrimaryClientRecPacket::encode,
            PrimaryClientRecPacket::new, PrimaryClientRecPacket::handle);
        // Discriminators keep counting across channels, so this message gets 3 rather than
        // starting again at 1.
        DISMOUNT.registerMessage(++channel_id, DismountClientRecPacket.class, DismountClientRecPacket::encode,
            DismountClientRecPacket::new, DismountClientRecPacket::handle);
    }
}
