// Stand-in for Minecraft's CompoundTag: named saved values; a missing value reads as zero or empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    @Override public byte m_7060_() { return 10; }

    public void m_128344_(String key, byte value) { values.put(key, value); }

    public void m_128405_(String key, int value) { values.put(key, value); }

    public void m_128347_(String key, double value) { values.put(key, value); }

    public void m_128350_(String key, float value) { values.put(key, value); }

    public void m_128359_(String key, String value) { values.put(key, value); }

    public void m_128362_(String key, UUID value) { values.put(key, value); }

    public void m_128365_(String key, Tag value) { values.put(key, value); }

    /**
     * Each getter reads only its own stored type, else zero; Minecraft's numeric getters convert
     * any stored number, such as a byte read as int.
     */
    public byte m_128445_(String key) { return values.get(key) instanceof Byte b ? b : 0; }

    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }

    public double m_128459_(String key) { return values.get(key) instanceof Double d ? d : 0; }

    public float m_128457_(String key) { return values.get(key) instanceof Float f ? f : 0; }

    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }

    public UUID m_128342_(String key) { return (UUID) values.get(key); }

    public boolean m_128441_(String key) { return values.containsKey(key); }

    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == type)) return list;
        return new ListTag();
    }
}
