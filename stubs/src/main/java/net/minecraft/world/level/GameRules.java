// Stand-in for Minecraft's GameRules: rules registered by name with a type, and their values per
// level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public enum Category { MISC }

    public record Key<T extends Value<T>>(String id, Category category) {
    }

    public record Type<T extends Value<T>>(Supplier<T> constructor) {
    }

    public abstract static class Value<T extends Value<T>> {
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        private BooleanValue(boolean value) { this.value = value; }

        private static Type<BooleanValue> m_46250_(boolean defaultValue) { return new Type<>(() -> new BooleanValue(defaultValue)); }

        public boolean m_46223_() { return value; }

        /** Host: sets the rule, as the /gamerule command does. */
        public void set(boolean value) { this.value = value; }
    }

    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(name, category);
        TYPES.put(key, type);
        return key;
    }

    /** Host: every registered rule with its type, in registration order. */
    public static Map<Key<?>, Type<?>> registered() { return TYPES; }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> TYPES.get(k).constructor().get());
    }

    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
}
