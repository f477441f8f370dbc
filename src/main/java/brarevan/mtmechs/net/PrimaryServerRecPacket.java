/*
 * Handles the pilot's primary-fire toggle on the server. On the game thread it checks the type of
 * the entity the sending player is riding. For the two beam armors it checks the start conditions,
 * sets beamType, calls fireBeam and relays a PrimaryClientRecPacket to each listed player inside a
 * box reaching 500 on each axis from the pilot. For the tunnel armor it sets or clears data flags
 * instead, and any other vehicle is ignored.
 */
package brarevan.mtmechs.net;

import brarevan.mtmechs.entity.MagitekArmorEntity;
import brarevan.mtmechs.entity.ProtoArmorEntity;
import brarevan.mtmechs.entity.TunnelArmorEntity;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class PrimaryServerRecPacket {

    public boolean enable;

    public PrimaryServerRecPacket(boolean enable) {
        this.enable = enable;
    }

    public PrimaryServerRecPacket(FriendlyByteBuf packetBuffer) {
        this.enable = packetBuffer.readBoolean();
    }

    public void encode(FriendlyByteBuf packetBuffer) {
        packetBuffer.writeBoolean(this.enable);
    }

    public static void handle(PrimaryServerRecPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // All entity work runs inside the queued task on the game thread. setPacketHandled below
        // runs right after queuing, before that work.
        ctx.get().enqueueWork(() -> {
            NetworkEvent.Context context = ctx.get();
            PacketListener handler = context.getNetworkManager().m_129538_();
            // Only a server game listener proceeds. Its ServerPlayer is the sender, and the
            // sender's vehicle is checked by type below.
            if (handler instanceof ServerGamePacketListenerImpl listener) {
                ServerPlayer pilot = listener.f_9743_;
                Object vehicle = pilot.m_20202_();
                if (vehicle instanceof MagitekArmorEntity maentity) {
                    // Starting the beam needs fuel above 0, the armor switched on and an addon
                    // slotted; otherwise nothing happens and nothing is sent. Stopping always
                    // acts. The beam type is the slotted addon value, 1 or 2 as set by the
                    // container menu.
                    if (!packet.enable || (maentity.dataGetFuel() > 0 && maentity.dataGetIsOn() && maentity.syncedAddonSlotted > 0)) {
                        // Stopping also overwrites beamType with the current slot value, which
                        // becomes 0 if the addon was taken out.
                        maentity.beamType = maentity.syncedAddonSlotted;
                        maentity.fireBeam(packet.enable);
                        // The box spans 1000 per axis; a pilot at x=100 covers x from -400 to 600.
                        AABB bb = new AABB(pilot.m_20185_() - 500, pilot.m_20186_() - 500, pilot.m_20189_() - 500,
                            pilot.m_20185_() + 500, pilot.m_20186_() + 500, pilot.m_20189_() + 500);
                        for (ServerPlayer serverPlayer : pilot.m_9236_().m_6907_()) {
                            if (bb.m_82393_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_())) {
                                // Each player in range is sent its own packet on the primary
                                // channel. The entity ID lets each client find the same armor.
                                ModPacketHandler.PRIMARY.sendTo(
                                    new PrimaryClientRecPacket(packet.enable, maentity.beamType, maentity.m_19879_()),
                                    serverPlayer.f_8906_.m_6198_(), NetworkDirection.PLAY_TO_CLIENT);
                            }
                        }
                    }
                } else if (vehicle instanceof ProtoArmorEntity paentity) {
                    // Applies the same gate, type assignment and relay as the magitek branch, for
                    // the prototype armor.
                    if (!packet.enable || (paentity.dataGetFuel() > 0 && paentity.dataGetIsOn() && paentity.syncedAddonSlotted > 0)) {
                        paentity.beamType = paentity.syncedAddonSlotted;
                        paentity.fireBeam(packet.enable);
                        AABB bb = new AABB(pilot.m_20185_() - 500, pilot.m_20186_() - 500, pilot.m_20189_() - 500,
                            pilot.m_20185_() + 500, pilot.m_20186_() + 500, pilot.m_20189_() + 500);
                        for (ServerPlayer serverPlayer : pilot.m_9236_().m_6907_()) {
                            if (bb.m_82393_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_())) {
                                ModPacketHandler.PRIMARY.sendTo(
                                    new PrimaryClientRecPacket(packet.enable, paentity.beamType,paentity.m_19879_()),
                                    serverPlayer.f_8906_.m_6198_(), NetworkDirection.PLAY_TO_CLIENT);
                            }
                        }
                    }
                } else if (vehicle instanceof TunnelArmorEntity taentity) {
                    // The tunnel armor is driven only by its data flags here; there is no beam and
                    // no broadcast.
                    // Stopping resets the lift timer to 0 and clears every lift and drill flag.
                    if (!packet.enable) {
                        taentity.liftTimer = 0;
                        taentity.dataSetLifting(false);
                        taentity.dataSetLifted(false);
                        taentity.dataSetDrilling(false);
                        taentity.dataSetDrillGrinding(false);
                    } else {
                        // Starting sets lifting and drilling and clears lifted. It leaves
                        // drill-grinding and liftTimer unchanged and checks no fuel or power.
                        taentity.dataSetLifting(true);
                        taentity.dataSetLifted(false);
                        taentity.dataSetDrilling(true);
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }

}
