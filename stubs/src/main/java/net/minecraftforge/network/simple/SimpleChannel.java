// Stand-in for Forge's SimpleChannel: keeps the registered messages; sending encodes a message with
// its index into a buffer, decodes it on the receiving end and calls its handler there.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    /** Host: the registered messages by index. */
    public final Map<Integer, Class<?>> messages = new LinkedHashMap<>();
    private final Map<Integer, Message<?>> byIndex = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public ResourceLocation getName() { return name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        byIndex.put(index, new Message<>(index, type, encoder, decoder, handler));
        messages.put(index, type);
    }

    public <M> void sendToServer(M message) {
        send(message, Minecraft.m_91087_().m_91403_().m_104910_().remote);
    }

    /**
     * The direction is ignored; the message goes straight to the other end of the connection.
     */
    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) { send(message, connection.remote); }

    @SuppressWarnings("unchecked")
    private <M> void send(M message, Connection receiver) {
        Message<M> sent = (Message<M>) byIndex.values().stream().filter(m -> m.type() == message.getClass()).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unregistered message " + message.getClass()));
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(sent.index());
        sent.encoder().accept(message, buffer);
        if (receiver == null) return;
        Message<Object> received = (Message<Object>) byIndex.get((int) buffer.readByte());
        Object decoded = received.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(receiver);
        // The handler runs at once on the sending thread, where Forge hands it to the network
        // thread of the receiving side.
        received.handler().accept(decoded, () -> context);
    }
}
