// Stand-in for Minecraft's CompoundTag (not served here): what this mod calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private static final long serialVersionUID = 1L;
    private final Map<String, Object> values = new HashMap<>();

    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putLong(String key, long value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    public void putUUID(String key, UUID value) { values.put(key, value); }
    public void put(String key, Tag value) { values.put(key, value); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0; }
    public boolean getBoolean(String key) { return getInt(key) != 0; }
    public boolean hasUUID(String key) { return values.get(key) instanceof UUID; }
    public UUID getUUID(String key) { return (UUID) values.get(key); }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    /** Minecraft's type numbers; 11, an int array, holds a UUID. */
    public boolean contains(String key, int type) {
        Object v = values.get(key);
        // Type 99, which Minecraft reads as any numeric tag, matches nothing here.
        return v != null && type == (v instanceof Byte ? 1 : v instanceof Integer ? 3 : v instanceof Long ? 4 : v instanceof String ? 8 : v instanceof ListTag ? 9 : v instanceof CompoundTag ? 10 : 11);
    }

    /**
     * Ignores the type; Minecraft returns an empty list when the stored elements are of another
     * type.
     */
    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag l ? l : new ListTag(); }

    @Override public CompoundTag copy() {
        CompoundTag tag = new CompoundTag();
        values.forEach((k, v) -> tag.values.put(k, v instanceof Tag t ? t.copy() : v));
        return tag;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && values.equals(t.values); }
    @Override public int hashCode() { return values.hashCode(); }
}
