/*
 * This is the client-side half of the beam sync. The server sends an on/off flag, a beam type and
 * an entity ID, and the client applies them to the matching MagitekArmorEntity or ProtoArmorEntity
 * by setting beamType and calling fireBeam. The wire order is boolean, int, int, and the buffer
 * constructor and encode share it. handle defers handlePacket to the game thread on the client
 * dist only, then marks the packet handled.
 */
package brarevan.mtmechs.net;

import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.ProtoArmorEntity;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PrimaryClientRecPacket {

    public boolean enable;
    public int beamType;
    public int entityID;

    public PrimaryClientRecPacket(boolean enable, int beamType, int entityID) {
        this.enable = enable;
        this.beamType = beamType;
        this.entityID = entityID;
    }

    /**
     * Reads in the order encode writes. Swapping beamType and entityID here would still parse
     * without error, since both are ints, but would target the wrong entity.
     */
    public PrimaryClientRecPacket(FriendlyByteBuf packetBuffer) {
        this.enable = packetBuffer.readBoolean();
        this.beamType = packetBuffer.readInt();
        this.entityID = packetBuffer.readInt();
    }

    public void encode(FriendlyByteBuf packetBuffer) {
        packetBuffer.writeBoolean(this.enable);
        packetBuffer.writeInt(this.beamType);
        packetBuffer.writeInt(this.entityID);
    }

    public static void handle(PrimaryClientRecPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                handlePacket(packet, ctx)));
        ctx.get().setPacketHandled(true);
    }

    public static void handlePacket(PrimaryClientRecPacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        PacketListener handler = context.getNetworkManager().m_129538_();
        if (handler instanceof ClientPacketListener) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_; //Client Side only
            if (player != null) {
                if (player.f_19853_ != null) {
                    // An ID with no matching entity, or an entity of another type, leaves
                    // everything unchanged.
                    Object vehicle = player.f_19853_.m_6815_(packet.entityID);
                    if (vehicle != null) {
                        if (vehicle instanceof MagitekArmorEntity maentity) {
                            // beamType is set first, so any use of it inside fireBeam sees the
                            // server's value.
                            maentity.beamType = packet.beamType;
                            maentity.fireBeam(packet.enable);
                        } else if (vehicle instanceof ProtoArmorEntity paentity) {
                            paentity.beamType = packet.beamType;
                            paentity.fireBeam(packet.enable);
                        }
                    }
                }
            }
        }
    }

}
