// Stand-in for Forge's ForgeRegistry: a registry kept in insertion order.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(String name) { this.name = new ResourceLocation(name); }

    @Override public ResourceLocation getRegistryName() { return name; }

    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key + " in " + name);
        values.put(key, value);
        keys.put(value, key);
    }

    /**
     * A missing key gives null here; Forge gives the registry's default value where it has one, as
     * air.
     */
    @Override public V getValue(ResourceLocation key) { return values.get(key); }

    @Override public ResourceLocation getKey(V value) { return keys.get(value); }

    @Override public Set<Map.Entry<ResourceLocation, V>> getEntries() { return values.entrySet(); }
}
