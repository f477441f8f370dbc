// Stand-in for Minecraft's EntityDataSerializers: the serializers the code names.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

public class EntityDataSerializers {
    /**
     * Only names; Minecraft's serializers also encode values.
     */
    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>("byte");
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>("int");
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>("optional_uuid");
}
