// Stand-in for Minecraft's Items (not served here): the items this mod names, looked up by id when stacks load.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public final class Items {
    private static final Map<String, Item> BY_ID = new HashMap<>();
    public static final Item AIR = item("air"), SPAWNER = item("spawner"), COAL = item("coal"), COPPER_INGOT = item("copper_ingot"),
            IRON_INGOT = item("iron_ingot"), GOLD_INGOT = item("gold_ingot"), DIAMOND = item("diamond"), REDSTONE_TORCH = item("redstone_torch"),
            ARROW = item("arrow"), SPECTRAL_ARROW = item("spectral_arrow"), NAME_TAG = item("name_tag"), PAPER = item("paper");

    private static Item item(String name) { Item item = new Item("minecraft:" + name); BY_ID.put(item.id, item); return item; }
    /**
     * An id without the minecraft: prefix gives air here; Minecraft reads it in that namespace.
     */
    static Item byId(String id) { return BY_ID.getOrDefault(id, AIR); }
}
