/*
 * Per-level saved data keeping one Entry per spawner, keyed by packed block position. An Entry
 * holds its kind, stack count, production remainder, redstone flag, owner, per-owner number, name
 * and a 4500-slot container. Every 20 game ticks, tick turns elapsed time into output items at the
 * entry's hourly rate and carries the fraction forward in remainder. save and load convert
 * everything to NBT, writing only 45-slot pages that hold items. Callers reach the instance
 * through of(level) and change records through add and remove, which mark the data dirty, while
 * container changes mark it dirty through a listener.
 */
package de.obviria.spawners;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;

public final class SpawnerData extends SavedData {
    private final Map<Long, Entry> spawners = new HashMap<>();

    /**
     * Read-only view, so records can only be added or removed through add and remove.
     */
    public Map<Long, Entry> entries() {
        return Collections.unmodifiableMap(spawners);
    }

    public static final class Entry {
        public final SpawnerType kind;
        public int count;
        public long remainder;
        public boolean redstoneEnabled;
        public long lastGameTime;
        public UUID owner;
        public int number;
        public String name = "";
        /**
         * Always MAX_SLOTS slots regardless of config; maxPages only limits how far put fills.
         */
        public final SimpleContainer inventory = new SimpleContainer(MAX_SLOTS);

        Entry(SpawnerType kind, int count, long now, SpawnerData data) {
            this.kind = kind;
            this.count = count;
            this.lastGameTime = now;
            // Any change reported by the container marks the owning data dirty, so stored items
            // are included in the next save.
            this.inventory.addListener(c -> data.setDirty());
        }

        /**
         * A blank name falls back to number plus capitalized kind id, e.g. number 3 and kind iron
         * give #3 Iron.
         */
        public String displayName() {
            return name.isBlank()
                    ? "#" + number + " " + kind.id.substring(0, 1).toUpperCase(Locale.ROOT) + kind.id.substring(1)
                    : name;
        }

        /**
         * The long cast keeps count times the per-spawner rate from overflowing int at large
         * stacks.
         */
        public long hourly() {
            return (long) count * kind.hourly;
        }

        public int usedSlots() {
            int used = 0;
            for (int i = 0; i < MAX_SLOTS; i++) {
                if (!inventory.getItem(i).isEmpty()) {
                    used++;
                }
            }
            return used;
        }

        public long storedItemCount() {
            long total = 0;
            for (int i = 0; i < MAX_SLOTS; i++) {
                ItemStack stack = inventory.getItem(i);
                if (!stack.isEmpty()) {
                    total += stack.getCount();
                }
            }
            return total;
        }

        /**
         * Page of the last occupied slot, counted from 1: an item in slot 50 gives page 2, and an
         * empty container still reports 1.
         */
        public int usedPages() {
            for (int i = MAX_SLOTS - 1; i >= 0; i--) {
                if (!inventory.getItem(i).isEmpty()) {
                    return i / SLOTS_PER_PAGE + 1;
                }
            }
            return 1;
        }

        public void tick(long now, SpawnerData data) {
            // Elapsed ticks are clamped to 0..1200, so one call credits at most 60 seconds and a
            // clock that went backwards credits nothing.
            long elapsed = Math.max(0, Math.min(24L * 50L, now - lastGameTime));
            lastGameTime = now;

            if (elapsed == 0) {
                return;
            }

            // Production is counted in item-ticks, 72000 per item at a rate of one per hour: at
            // 3600 per hour, 20 ticks give 72000, so one item.
            long raw = remainder + elapsed * hourly();
            long ready = raw / (20L * 3600L);
            if (ready > 0) {
                long added = put(ready);
                // Only items actually placed are subtracted, so output that did not fit stays in
                // remainder: raw 360000 (5 items) with 2 placed leaves 216000.
                remainder = raw - added * (20L * 3600L);
            } else {
                remainder = raw;
            }

            // Marks dirty even when nothing was produced, since lastGameTime and remainder
            // changed.
            data.setDirty();
        }

        /**
         * Fills matching partial stacks and empty slots in slot order within the first maxPages
         * pages, skipping slots holding other items, and returns how many items were placed.
         */
        public long put(long amount) {
            long left = amount;
            int limit = Math.min(MAX_SLOTS, FnsConfig.maxPages * SLOTS_PER_PAGE);

            for (int i = 0; i < limit && left > 0; i++) {
                ItemStack stack = inventory.getItem(i);
                if (!stack.isEmpty() && !stack.is(kind.output)) {
                    continue;
                }

                // An empty slot takes up to the output item's default stack size, e.g. 64.
                int space = stack.isEmpty()
                        ? kind.output.getDefaultMaxStackSize()
                        : stack.getMaxStackSize() - stack.getCount();
                int moved = (int) Math.min(space, left);
                if (moved <= 0) {
                    continue;
                }

                if (stack.isEmpty()) {
                    inventory.setItem(i, new ItemStack(kind.output, moved));
                } else {
                    stack.grow(moved);
                    // grow changes the stack in place, so setChanged is needed to fire the dirty
                    // listener; setItem above does this itself.
                    inventory.setChanged();
                }
                left -= moved;
            }

            return amount - left;
        }
    }

    public Entry get(BlockPos pos) {
        return spawners.get(pos.asLong());
    }

    /**
     * Numbers count per owner: if the owner has #1 and #4, the new one is #5, and a null owner
     * always gets 1. An existing record at pos is replaced.
     */
    public Entry add(BlockPos pos, SpawnerType kind, int count, long now, UUID owner) {
        Entry entry = new Entry(kind, count, now, this);
        entry.owner = owner;
        int highest = 0;
        for (Entry old : spawners.values()) {
            if (owner != null && owner.equals(old.owner)) {
                highest = Math.max(highest, old.number);
            }
        }
        entry.number = highest + 1;
        spawners.put(pos.asLong(), entry);
        setDirty();
        return entry;
    }

    public Entry remove(BlockPos pos) {
        Entry entry = spawners.remove(pos.asLong());
        if (entry != null) {
            setDirty();
        }
        return entry;
    }

    public void tick(ServerLevel level) {
        long now = level.getGameTime();
        // Runs only on game times divisible by 20.
        if (now % 20 != 0) {
            return;
        }

        for (Map.Entry<Long, Entry> pair : spawners.entrySet()) {
            BlockPos pos = BlockPos.of(pair.getKey());
            Entry entry = pair.getValue();

            if (!level.hasChunkAt(pos)) {
                // Time spent in unloaded chunks or without a required signal is discarded by
                // moving lastGameTime forward.
                entry.lastGameTime = now;
                continue;
            }
            // A missing spawner block is skipped without resetting lastGameTime; the 1200-tick
            // clamp limits what it is credited later.
            if (!level.getBlockState(pos).is(Blocks.SPAWNER)) {
                continue;
            }
            if (entry.redstoneEnabled && !level.hasNeighborSignal(pos)) {
                entry.lastGameTime = now;
                continue;
            }

            entry.tick(now, this);
        }
    }

    /**
     * Pages are walked up to HARD_MAX_PAGES, and only those with at least one item are written,
     * each tagged with its page index.
     */
    @Override
    public CompoundTag save(CompoundTag root, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (Map.Entry<Long, Entry> record : spawners.entrySet()) {
            Entry e = record.getValue();
            CompoundTag tag = new CompoundTag();
            tag.putLong("pos", record.getKey());
            tag.putString("kind", e.kind.id);
            tag.putInt("count", e.count);
            tag.putLong("remainder", e.remainder);
            tag.putLong("lastTime", e.lastGameTime);
            tag.putBoolean("fns_redstone", e.redstoneEnabled);
            tag.putInt("fns_number", e.number);
            tag.putString("fns_name", e.name);
            if (e.owner != null) {
                tag.putUUID("fns_owner", e.owner);
            }

            ListTag pages = new ListTag();
            for (int page = 0; page < FnsConfig.HARD_MAX_PAGES; page++) {
                NonNullList<ItemStack> slots = NonNullList.withSize(SLOTS_PER_PAGE, ItemStack.EMPTY);
                boolean any = false;
                for (int n = 0; n < SLOTS_PER_PAGE; n++) {
                    ItemStack stack = e.inventory.getItem(page * SLOTS_PER_PAGE + n);
                    slots.set(n, stack);
                    if (!stack.isEmpty()) {
                        any = true;
                    }
                }
                if (any) {
                    CompoundTag pg = new CompoundTag();
                    pg.putInt("page", page);
                    ContainerHelper.saveAllItems(pg, slots, registries);
                    pages.add(pg);
                }
            }
            tag.put("fns_pages", pages);
            list.add(tag);
        }
        root.put("entries", list);
        return root;
    }

    /**
     * Entries with an unknown kind are dropped, count is clamped to 1..MAX_STACK and a negative
     * remainder to 0, and missing keys read as zero, false or empty.
     */
    private static SpawnerData load(CompoundTag root, HolderLookup.Provider registries) {
        SpawnerData data = new SpawnerData();
        ListTag list = root.getList("entries", Tag.TAG_COMPOUND);

        for (int k = 0; k < list.size(); k++) {
            CompoundTag tag = list.getCompound(k);
            SpawnerType type = SpawnerType.find(tag.getString("kind"));
            if (type == null) {
                continue;
            }

            Entry e = new Entry(type, Math.max(1, Math.min(MAX_STACK, tag.getInt("count"))),
                    tag.getLong("lastTime"), data);
            e.remainder = Math.max(0, tag.getLong("remainder"));
            e.redstoneEnabled = tag.getBoolean("fns_redstone");
            e.number = tag.getInt("fns_number");
            e.name = tag.getString("fns_name");
            if (tag.hasUUID("fns_owner")) {
                e.owner = tag.getUUID("fns_owner");
            }

            if (tag.contains("fns_pages", Tag.TAG_LIST)) {
                ListTag pages = tag.getList("fns_pages", Tag.TAG_COMPOUND);
                for (int p = 0; p < pages.size(); p++) {
                    CompoundTag pg = pages.getCompound(p);
                    int idx = pg.getInt("page");
                    // Page indices outside 0..99 are ignored.
                    if (idx < 0 || idx >= FnsConfig.HARD_MAX_PAGES) {
                        continue;
                    }
                    NonNullList<ItemStack> items = NonNullList.withSize(SLOTS_PER_PAGE, ItemStack.EMPTY);
                    ContainerHelper.loadAllItems(pg, items, registries);
                    for (int n = 0; n < SLOTS_PER_PAGE; n++) {
                        e.inventory.setItem(idx * SLOTS_PER_PAGE + n, items.get(n));
                    }
                }
            } else {
                // Older saves kept a flat item list of 135 slots
                NonNullList<ItemStack> old = NonNullList.withSize(135, ItemStack.EMPTY);
                // Reads the item list from the entry tag itself into slots 0 to 134, the first
                // three pages.
                ContainerHelper.loadAllItems(tag, old, registries);
                for (int n = 0; n < 135; n++) {
                    e.inventory.setItem(n, old.get(n));
                }
            }

            data.spawners.put(tag.getLong("pos"), e);
        }

        return data;
    }

    public static SpawnerData of(ServerLevel level) {
        // Loads the stored data on first use or creates empty data; the storage keeps the
        // instance, so repeated calls return the same object.
        return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(SpawnerData::new, SpawnerData::load), "obviria_spawners");
    }

    public static final int SLOTS_PER_PAGE = 45;
    /**
     * 45 slots per page times 100 pages gives 4500 slots per entry.
     */
    public static final int MAX_SLOTS = SLOTS_PER_PAGE * FnsConfig.HARD_MAX_PAGES;
    /**
     * Also the upper bound for maxSpawnerStack and for the give command's count.
     */
    public static final int MAX_STACK = 20_000;
}
