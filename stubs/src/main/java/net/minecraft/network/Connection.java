// Stand-in for Minecraft's Connection: one end of a link between client and server, with its
// listener; the host joins the two ends of the local player's link.
package net.minecraft.network;

public class Connection {
    private final PacketListener listener;
    /** Host: the other end, or null where no client is attached. */
    public Connection remote;

    public Connection(PacketListener listener) { this.listener = listener; }

    public PacketListener m_129538_() { return listener; }
}
