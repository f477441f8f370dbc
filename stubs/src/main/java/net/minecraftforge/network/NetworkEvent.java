// Stand-in for Forge's NetworkEvent: the context a packet handler gets on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.Connection;

public class NetworkEvent {
    public static class Context {
        private final Connection connection;

        public Context(Connection connection) { this.connection = connection; }

        public Connection getNetworkManager() { return connection; }

        /** Runs the work on the receiving side; this process has one thread for both sides. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** Nothing waits on the flag here: every packet is handled where it arrives. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
