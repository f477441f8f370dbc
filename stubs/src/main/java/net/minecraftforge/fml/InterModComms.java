// Stand-in for Forge's InterModComms: messages mods send each other while loading.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class InterModComms {
    private static final List<IMCMessage> MESSAGES = new ArrayList<>();

    public record IMCMessage(String modId, String method, Supplier<?> messageSupplier) {
        public Supplier<?> getMessageSupplier() { return messageSupplier; }
    }

    public static void sendTo(String modId, String method, Supplier<?> message) { MESSAGES.add(new IMCMessage(modId, method, message)); }

    /** Host: the messages sent to one mod. */
    public static Stream<IMCMessage> getMessages(String modId) { return MESSAGES.stream().filter(m -> m.modId().equals(modId)); }
}
