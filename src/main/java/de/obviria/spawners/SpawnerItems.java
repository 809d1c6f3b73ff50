/*
 * Builds and reads spawner ItemStacks whose state lives in custom data. create writes the kind id
 * and stacked count and sets lore, name and stack size; packed builds on create and adds an
 * entry's redstone flag, number, name and owner so a broken spawner keeps them; restore copies
 * those values back into an entry. kind and count parse items, falling back to the legacy keys
 * when the current ones are absent.
 */
package de.obviria.spawners;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;

/** Spawner items. Carry the spawner kind and count, and can remember redstone setting, name, number and owner. */
public final class SpawnerItems {
    /**
     * Only the current keys are written; the LEGACY constants are read as fallbacks.
     */
    public static final String KEY = "fps_kind";
    private static final String LEGACY_KEY = "obviria_kind";
    public static final String COUNT = "fps_count";
    private static final String LEGACY_COUNT = "obviria_count";
    public static final String REDSTONE = "fns_redstone";
    public static final String PRODUCED = "fns_produced";

    private SpawnerItems() {}

    public static ItemStack create(SpawnerType kind, int count) {
        ItemStack stack = new ItemStack(Items.SPAWNER);
        CompoundTag tag = new CompoundTag();
        tag.putString(KEY, kind.id);
        // The stored count is clamped to 1..MAX_STACK, so a request of 0 stores 1.
        tag.putInt(COUNT, Math.max(1, Math.min(SpawnerData.MAX_STACK, count)));
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        stack.set(DataComponents.LORE, new ItemLore(List.of(
                Component.literal("§7Production §a" + kind.hourly + " / hour per spawner"),
                Component.literal("§7Spawners in block §e" + count),
                Component.literal("§8Frit Ore Production Spawners  §b⚙ Automation")
        )));
        // Items standing for several stacked spawners cannot stack, so each keeps its own count;
        // single spawners stack to 64.
        stack.set(DataComponents.MAX_STACK_SIZE, count > 1 ? 1 : 64);
        stack.set(DataComponents.ITEM_NAME, Component.literal("§b" + kind.id.toUpperCase() + " SPAWNER" + (count > 1 ? " §7x" + count : "")));
        return stack;
    }

    /** Create an item that keeps the entry's redstone setting, number, name and owner. */
    public static ItemStack packed(SpawnerData.Entry entry) {
        ItemStack stack = create(entry.kind, entry.count);
        // copyTag returns a copy, so the edited tag has to be written back with set below to take
        // effect.
        CompoundTag tag = stack.get(DataComponents.CUSTOM_DATA).copyTag();
        tag.putBoolean(REDSTONE, entry.redstoneEnabled);
        tag.putInt("fns_number", entry.number);
        tag.putString("fns_name", entry.name);
        if (entry.owner != null) tag.putUUID("fns_owner", entry.owner);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        // Items with an owner, a name or redstone enabled become unstackable so different entries
        // cannot merge; the number alone does not force this.
        if (entry.redstoneEnabled || entry.owner != null || !entry.name.isEmpty()) stack.set(DataComponents.MAX_STACK_SIZE, 1);
        return stack;
    }

    /**
     * Items without custom data leave the entry unchanged. Redstone falls back to false when
     * missing; owner, name and number are only overwritten if present.
     */
    public static void restore(ItemStack stack, SpawnerData.Entry entry) {
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null) return;
        CompoundTag tag = cd.copyTag();
        entry.redstoneEnabled = tag.getBoolean(REDSTONE);
        if (tag.hasUUID("fns_owner")) entry.owner = tag.getUUID("fns_owner");
        if (tag.contains("fns_name", Tag.TAG_STRING)) entry.name = tag.getString("fns_name");
        if (tag.contains("fns_number", Tag.TAG_INT)) entry.number = tag.getInt("fns_number");
    }

    public static ItemStack createRegular(SpawnerType kind, int quantity) {
        // The upper bound matches the stack size of 64 that create gives a single spawner.
        if (quantity < 1 || quantity > 64) throw new IllegalArgumentException("quantity must be 1..64");
        ItemStack s = create(kind, 1);
        s.setCount(quantity);
        return s;
    }

    public static SpawnerType kind(ItemStack stack) {
        if (!stack.is(Items.SPAWNER)) return null;
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null) return null;
        CompoundTag tag = cd.copyTag();
        // Prefers the current key and only reads the legacy one when it is missing; an id that
        // matches no type gives null.
        String id = tag.contains(KEY, Tag.TAG_STRING) ? tag.getString(KEY) : tag.getString(LEGACY_KEY);
        return SpawnerType.find(id);
    }

    /**
     * Does not check the item type; without custom data it returns 0, otherwise at least 1 even
     * when neither count key exists, and an oversized stored count is clamped to MAX_STACK.
     */
    public static int count(ItemStack stack) {
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        if (cd == null) return 0;
        CompoundTag tag = cd.copyTag();
        return Math.max(1, Math.min(SpawnerData.MAX_STACK, tag.contains(COUNT, Tag.TAG_INT) ? tag.getInt(COUNT) : tag.getInt(LEGACY_COUNT)));
    }
}
