/*
 * Sent from server to client, this packet carries a flag and an entity ID. On the client it clears
 * the grinding, rolling, drilling and lifting flags of the matching TunnelArmorEntity and stops
 * its grind and drill sounds. The buffer constructor and encode must keep the same order, boolean
 * then int, or the reading side misparses the bytes. handle queues handlePacket for the game
 * thread on the client dist only, then marks the packet handled.
 */
package brarevan.mtmechs.net;

import brarevan.mtmechs.entity.TunnelArmorEntity;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class DismountClientRecPacket {

    public boolean enable;
    public int entityID;

    public DismountClientRecPacket(boolean enable, int entityID) {
        this.enable = enable;
        this.entityID = entityID;
    }

    public DismountClientRecPacket(FriendlyByteBuf packetBuffer) {
        this.enable = packetBuffer.readBoolean();
        this.entityID = packetBuffer.readInt();
    }

    public void encode(FriendlyByteBuf packetBuffer) {
        packetBuffer.writeBoolean(this.enable);
        packetBuffer.writeInt(this.entityID);
    }

    /**
     * The packet is marked handled right after queuing, and the queued work runs later on the game
     * thread. The DistExecutor wrapper keeps handlePacket and its client-only classes from running
     * on a dedicated server.
     */
    public static void handle(DismountClientRecPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                handlePacket(packet, ctx)));
        ctx.get().setPacketHandled(true);
    }

    public static void handlePacket(DismountClientRecPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        PacketListener handler = context.getNetworkManager().m_129538_();
        // Only a client-side listener proceeds, so calling this on a server connection does
        // nothing.
        if (handler instanceof ClientPacketListener) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_; //Client Side only
            if (player != null) {
                if (player.f_19853_ != null) {
                    // An ID with no matching entity, or an entity that is not a TunnelArmorEntity,
                    // changes nothing.
                    Object vehicle = player.f_19853_.m_6815_(packet.entityID);
                    if (vehicle != null && vehicle instanceof TunnelArmorEntity taentity) {
                        taentity.isGrinding = false;
                        taentity.isRolling = false;
                        taentity.isDrilling = false;
                        taentity.isLifting = false;
                        taentity.stopGrindSound();
                        taentity.stopDrillSound();
                    }
                }
            }
        }
    }

}
