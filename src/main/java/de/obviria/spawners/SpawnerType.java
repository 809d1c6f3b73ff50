/*
 * Lists the spawner kinds, each with the id stored on items, the item it produces and its hourly
 * output per spawner. find matches ids linearly and returns null for unknown ones, which is how
 * SpawnerItems.kind rejects unrecognised item data.
 */
package de.obviria.spawners;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum SpawnerType {
    COAL("coal", Items.COAL, 256),
    COPPER("copper", Items.COPPER_INGOT, 384),
    IRON("iron", Items.IRON_INGOT, 96),
    GOLD("gold", Items.GOLD_INGOT, 48),
    DIAMOND("diamond", Items.DIAMOND, 12);

    public final String id; public final Item output; public final int hourly;
    SpawnerType(String id, Item output, int hourly) { this.id = id; this.output = output; this.hourly = hourly; }
    public static SpawnerType find(String id) { for (SpawnerType type : values()) if (type.id.equals(id)) return type; return null; }
}
