/*
 * Checks the rules the features rest on: the production arithmetic in Entry.tick and the level
 * tick, how put fills pages, stacking limits, creative breaking, overflow and truncation in
 * commands, loading of older save and item formats, and menu paging. Most tests build state
 * directly with Host.track or by editing the entry instead of placing. Several lower the static
 * FnsConfig limits, which the AfterEach hook restores after every test.
 */
package de.obviria.spawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

/** The rules that the jobs rest on. */
class RulesTest {
    private final Host host = new Host();
    private final BlockPos far = new BlockPos(100, 64, 100), other = new BlockPos(5, 64, 0);

    @AfterEach void resetConfig() { Host.resetConfig(); }

    /**
     * Sets the count in place and returns the same stack.
     */
    private static ItemStack stack(ItemStack stack, int count) { stack.setCount(count); return stack; }

    // Production

    @Test void entryTickCapsElapsedTimeCarriesTheRemainderAndKeepsItWhenFull() {
        SpawnerData.Entry entry = host.track(host.pos, SpawnerType.IRON, 1);
        // Ticking to game time 5,000, the capped step stores one iron and keeps 43,200 as
        // remainder; with every slot full, the step to 6,200 stores nothing and the remainder
        // grows to 158,400 rather than being lost.
        entry.tick(5_000, host.data());
        assertEquals(List.of(1L, 43_200L), List.of(entry.storedItemCount(), entry.remainder));
        for (int i = 0; i < SpawnerData.MAX_SLOTS; i++) entry.inventory.setItem(i, new ItemStack(Items.PAPER, 64));
        entry.tick(6_200, host.data());
        assertEquals(158_400, entry.remainder);
    }

    @Test void levelTickSkipsUnloadedMissingAndUnpoweredSpawners() {
        // Each would store 20 in 20 ticks; the unloaded and unpowered ones still move lastGameTime
        // to 20, while the entry with no spawner block keeps 0.
        SpawnerData.Entry unloaded = host.track(far, SpawnerType.IRON, 750);
        host.level.setChunkLoaded(far, false);
        SpawnerData.Entry missing = host.data().add(other, SpawnerType.IRON, 750, 0, null);
        SpawnerData.Entry unpowered = host.track(host.pos, SpawnerType.IRON, 750);
        unpowered.redstoneEnabled = true;
        host.tick(20);
        assertEquals(List.of(0L, 0L, 0L), List.of(unloaded.storedItemCount(), missing.storedItemCount(), unpowered.storedItemCount()));
        assertEquals(List.of(20L, 0L, 20L), List.of(unloaded.lastGameTime, missing.lastGameTime, unpowered.lastGameTime));
    }

    @Test void putSkipsOtherItemsAndFillsOnlyTheFirstMaxPages() {
        // One page is 45 slots; put skips the paper in slot 0, so 44 × 64 = 2,816 fit and slot 45,
        // on page 2, stays empty.
        FnsConfig.maxPages = 1;
        SpawnerData.Entry entry = host.track(host.pos, SpawnerType.IRON, 1);
        entry.inventory.setItem(0, new ItemStack(Items.PAPER));
        assertEquals(44 * 64, entry.put(100 * 64));
        assertEquals(List.of(1, 0), List.of(entry.inventory.getItem(0).getCount(), entry.inventory.getItem(45).getCount()));
    }

    // Stacking and breaking

    @Test void stackingIsAllOrNothingAndAPackedItemAddsItsCountAsOneItem() {
        // Traced with a limit of 10: a packed item worth 3 takes count 1 to 4 and uses one of the
        // two. Shift-using 7 would make 11, so none are taken; in creative 6 reach exactly 10 and
        // the held 6 stay.
        FnsConfig.maxSpawnerStack = 10;
        SpawnerData.Entry entry = host.track(host.pos, SpawnerType.IRON, 1);
        ItemStack packed = stack(SpawnerItems.create(SpawnerType.IRON, 3), 2);
        host.use(packed);
        assertEquals(List.of(4, 1), List.of(entry.count, packed.getCount()));
        host.player.setShiftKeyDown(true);
        ItemStack seven = SpawnerItems.createRegular(SpawnerType.IRON, 7);
        host.use(seven);
        assertEquals(List.of(4, 7, "Spawner stack is full (maximum 20,000)."), List.of(entry.count, seven.getCount(), host.player.actionBar.getString()));
        host.player.getAbilities().instabuild = true;
        ItemStack six = SpawnerItems.createRegular(SpawnerType.IRON, 6);
        host.use(six);
        assertEquals(List.of(10, 6), List.of(entry.count, six.getCount()));
    }

    @Test void nothingDropsInCreative() {
        host.track(host.pos, SpawnerType.IRON, 1);
        host.player.getAbilities().instabuild = true;
        // In creative the entry is removed but nothing drops.
        host.player.destroyBlock(host.pos);
        assertTrue(host.level.drops.isEmpty());
        assertNull(host.data().get(host.pos));
    }

    // Commands

    @Test void giveDropsWhatDoesNotFitAndListPrintsTheFirst30() {
        // With all 36 slots full, 70 given spawners drop as 64 and 6; with 31 spawners, chat gets
        // 30 entry lines and the total.
        for (int i = 0; i < 36; i++) host.player.getInventory().setItem(i, new ItemStack(Items.PAPER, 64));
        host.says(host.op, "/fps give Steve coal 70");
        assertEquals(List.of(64, 6), List.of(host.level.drops.get(0).getCount(), host.level.drops.get(1).getCount()));
        for (int i = 0; i < 31; i++) host.track(new BlockPos(i, 0, 0), SpawnerType.COAL, 1);
        assertEquals("§7Your spawners: 31 (first 30 shown)", host.says(host.player, "/fps list"));
        assertEquals(31, host.player.chat.size());
    }

    // Saving and loading

    @Test void loadReadsTheOldFlatListAndDropsOrClampsBadEntries() throws Exception {
        // Traced: the old flat entry's 99,999 is clamped to 20,000 and its slot 134 kept. The
        // paged entry's 0 becomes 1, page index 1 lands at slot 45, and index 100 is not loaded,
        // so 7 are stored. The emerald entry is dropped, leaving two.
        NonNullList<ItemStack> flat = NonNullList.withSize(135, ItemStack.EMPTY);
        flat.set(134, new ItemStack(Items.IRON_INGOT, 5));
        CompoundTag old = ContainerHelper.saveAllItems(entryTag(host.pos, "iron", 99_999), flat, null);
        NonNullList<ItemStack> page = NonNullList.withSize(45, ItemStack.EMPTY);
        page.set(0, new ItemStack(Items.COAL, 7));
        ListTag pages = new ListTag();
        for (int index : new int[] {1, 100}) {
            CompoundTag tag = ContainerHelper.saveAllItems(new CompoundTag(), page, null);
            tag.putInt("page", index);
            pages.add(tag);
        }
        CompoundTag paged = entryTag(other, "coal", 0);
        paged.put("fns_pages", pages);
        ListTag entries = new ListTag();
        entries.addAll(List.of(old, paged, entryTag(far, "emerald", 1)));
        CompoundTag root = new CompoundTag();
        root.put("entries", entries);
        Path world = Host.temp("old");
        Files.createDirectories(world.resolve("data"));
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(world.resolve("data/obviria_spawners.dat")))) {
            out.writeObject(root);
        }
        SpawnerData data = new Host(world).data();
        assertEquals(List.of(2, 20_000, 5, 1, 7L), List.of(data.entries().size(), data.get(host.pos).count,
                data.get(host.pos).inventory.getItem(134).getCount(), data.get(other).count, data.get(other).storedItemCount()));
        assertEquals(7, data.get(other).inventory.getItem(45).getCount());
    }

    /**
     * A minimal saved entry: position as a packed long, kind by its lower-case name, and count.
     */
    private static CompoundTag entryTag(BlockPos pos, String kind, int count) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("pos", pos.asLong());
        tag.putString("kind", kind);
        tag.putInt("count", count);
        return tag;
    }

    @Test void itemsReadTheOldKeysAndAPlainItemIsNoSpawner() {
        // Items with the obviria_ keys still read; custom data without a count reads as 1, and a
        // spawner item with no custom data has count 0 and no kind.
        CompoundTag tag = new CompoundTag();
        tag.putString("obviria_kind", "gold");
        tag.putInt("obviria_count", 7);
        ItemStack old = new ItemStack(Items.SPAWNER);
        old.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        ItemStack noCount = new ItemStack(Items.SPAWNER);
        noCount.set(DataComponents.CUSTOM_DATA, CustomData.of(new CompoundTag()));
        assertEquals(List.of(SpawnerType.GOLD, 7, 1, 0), List.of(SpawnerItems.kind(old), SpawnerItems.count(old), SpawnerItems.count(noCount), SpawnerItems.count(new ItemStack(Items.SPAWNER))));
        assertNull(SpawnerItems.kind(new ItemStack(Items.SPAWNER)));
    }

    // The menu

    private AbstractContainerMenu open() {
        // The hand is empty here, so using the spawner opens its storage menu.
        host.player.useItemOn(host.pos);
        return host.player.containerMenu;
    }

    @Test void pagesStayWithinMaxPages() {
        FnsConfig.maxPages = 2;
        SpawnerData.Entry entry = host.track(host.pos, SpawnerType.IRON, 1);
        entry.inventory.setItem(45, new ItemStack(Items.COAL));
        entry.inventory.setItem(90, new ItemStack(Items.PAPER));
        AbstractContainerMenu menu = open();
        // With two pages, previous on page 1 and next on page 2 are ignored, so the coal from slot
        // 45 shows and the paper on page 3 never does; two steps back end on the empty page 1.
        for (int slot : new int[] {45, 53, 53}) menu.clicked(slot, 0, ClickType.PICKUP, host.player);
        assertTrue(menu.slots.get(0).getItem().is(Items.COAL));
        for (int slot : new int[] {45, 45}) menu.clicked(slot, 0, ClickType.PICKUP, host.player);
        assertTrue(menu.slots.get(0).getItem().isEmpty());
    }

    @Test void shiftClickMovesBetweenThePageAndTheInventory() {
        SpawnerData.Entry entry = host.track(host.pos, SpawnerType.IRON, 1);
        entry.put(10);
        AbstractContainerMenu menu = open();
        // Quick-moving slot 0 sends all 10 to inventory index 8, menu slot 89; quick-moving 89
        // returns them to storage slot 0.
        menu.clicked(0, 0, ClickType.QUICK_MOVE, host.player);
        assertEquals(List.of(0L, 10), List.of(entry.storedItemCount(), host.player.getInventory().getItem(8).getCount()));
        menu.clicked(89, 0, ClickType.QUICK_MOVE, host.player);
        assertEquals(10, entry.inventory.getItem(0).getCount());
    }
}
