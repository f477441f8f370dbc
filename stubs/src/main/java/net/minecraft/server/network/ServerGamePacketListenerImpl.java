// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's end of a player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl implements PacketListener {
    public final ServerPlayer f_9743_;
    private final Connection connection = new Connection(this);

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.f_9743_ = player; }

    public Connection m_6198_() { return connection; }
}
