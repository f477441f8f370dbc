// Stand-in for Forge's NetworkEvent: the context a packet handler gets on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class NetworkEvent {
    public static class Context {
        private final Connection connection;
        private final NetworkDirection direction;
        private boolean handled;

        public Context(Connection connection, NetworkDirection direction) {
            this.connection = connection;
            this.direction = direction;
        }

        public Connection getNetworkManager() { return connection; }

        public NetworkDirection getDirection() { return direction; }

        public ServerPlayer getSender() {
            return connection.m_129538_() instanceof ServerGamePacketListenerImpl listener ? listener.f_9743_ : null;
        }

        /** Runs the work on the receiving side; this process has one thread for both sides. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) { this.handled = handled; }

        public boolean getPacketHandled() { return handled; }
    }
}
