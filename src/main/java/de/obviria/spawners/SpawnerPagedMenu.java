/*
 * Shows an entry's large storage one page at a time through a 54-slot chest view. PageView maps
 * slots below PAGE_SLOTS to storage index page * PAGE_SLOTS + slot and serves generated button
 * items in the bottom row; with 45 slots per page, slot 3 on the third page reads storage index
 * 93. clicked intercepts the bottom row and turns pickup clicks on slots 45 and 53 into page
 * changes. The 36 player slots follow at menu indices 54 to 89, and quickMoveStack moves stacks
 * only between them and the current page.
 */
package de.obviria.spawners;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Paged view of a 4,500-slot storage: 45 storage slots per page in a 9×6 chest, bottom row holds the page buttons. */
public class SpawnerPagedMenu extends AbstractContainerMenu {
    private static final int PAGE_SLOTS = SpawnerData.SLOTS_PER_PAGE, PAGE_COUNT = FnsConfig.HARD_MAX_PAGES;
    private final Container storage;
    private final Inventory playerInventory;
    private final PageView view = new PageView();
    private final SpawnerData.Entry entry;
    /**
     * Zero-based current page, read by the view's index mapping and by the info button text.
     */
    private int page = 0;

    public SpawnerPagedMenu(int id, Inventory playerInventory, SpawnerData.Entry entry) {
        super(MenuType.GENERIC_9x6, id);
        this.entry = entry;
        this.storage = entry.inventory;
        this.playerInventory = playerInventory;
        // checkContainerSize throws when storage has fewer than MAX_SLOTS slots, so every page
        // maps to a real index.
        checkContainerSize(storage, SpawnerData.MAX_SLOTS);
        // Paired with stopOpen in removed().
        storage.startOpen(playerInventory.player);
        for (int row = 0; row < 6; row++) for (int col = 0; col < 9; col++) {
            int idx = row * 9 + col;
            addSlot(new Slot(view, idx, 8 + col * 18, 18 + row * 18) {
                // Bottom-row slots refuse placing and pickup, so the button items cannot be taken
                // or covered.
                @Override public boolean mayPlace(ItemStack stack) { return index < PAGE_SLOTS; }
                @Override public boolean mayPickup(Player player) { return index < PAGE_SLOTS && super.mayPickup(player); }
            });
        }
        // Inventory indices 9 to 35 are the main rows; the next line adds the hotbar, indices 0 to
        // 8.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(playerInventory, col, 8 + col * 18, 198));
    }

    private ItemStack button(Button marker) {
        ItemStack stack = new ItemStack(marker == Button.PREV ? Items.ARROW : marker == Button.NEXT ? Items.SPECTRAL_ARROW : marker == Button.RENAME ? Items.NAME_TAG : Items.PAPER);
        // Button stacks are rebuilt on every read, so the info text always shows the current page
        // and used-slot count.
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(marker == Button.PREV ? "§e◀ Previous Page" : marker == Button.NEXT ? "§aNext Page ▶" : marker == Button.RENAME ? "§dRename: /fps rename <number> <name>" : "§bStorage page " + (page + 1) + " / 100 §7| Used slots: " + entry.usedSlots()));
        return stack;
    }

    private enum Button { PREV, NEXT, INFO, RENAME }

    private void changePage(int next) {
        // The upper bound is the smaller of the hard limit and the configured maxPages;
        // out-of-range targets are ignored, so Previous on the first page does nothing.
        if (next < 0 || next >= Math.min(PAGE_COUNT, FnsConfig.maxPages)) return;
        if (next == page) return;
        page = next;
        // The slot objects stay the same while their backing indices move, so a full resend is
        // needed for the client to see the new page.
        broadcastFullState();
    }

    @Override public void clicked(int slotIndex, int button, ClickType clickType, Player player) {
        if (slotIndex == 45 || slotIndex == 53) {
            // Only PICKUP clicks turn pages; other click types on the arrows are swallowed.
            if (clickType == ClickType.PICKUP) changePage(page + (slotIndex == 45 ? -1 : 1));
            return;
        }
        // Every other bottom-row slot, including the info and rename markers, ignores clicks.
        if (slotIndex >= 45 && slotIndex < 54) return;
        super.clicked(slotIndex, button, clickType, player);
    }

    @Override public ItemStack quickMoveStack(Player player, int index) {
        if (index < 0 || index >= this.slots.size()) return ItemStack.EMPTY;
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stackInSlot = slot.getItem();
        ItemStack original = stackInSlot.copy();
        // From the chest only page slots move, into the player inventory filled from its end; from
        // the player, stacks go only into the current page's slots, never onto buttons. Returning
        // EMPTY stops the vanilla shift-click loop.
        if (index < 54) {
            if (index >= 45 || !this.moveItemStackTo(stackInSlot, 54, this.slots.size(), true)) return ItemStack.EMPTY;
        } else if (!this.moveItemStackTo(stackInSlot, 0, PAGE_SLOTS, false)) return ItemStack.EMPTY;
        // An emptied source slot is cleared; otherwise it is flagged as changed.
        if (stackInSlot.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return original;
    }

    @Override public boolean stillValid(Player player) { return storage.stillValid(player); }
    @Override public void removed(Player player) { super.removed(player); storage.stopOpen(player); }

    /**
     * Holds no items itself; every read and write is forwarded to storage at the current page's
     * offset, and bottom-row writes are dropped.
     */
    private class PageView implements Container {
        @Override public int getContainerSize() { return 9 * 6; }
        @Override public boolean isEmpty() { return storage.isEmpty(); }
        @Override public ItemStack getItem(int slot) {
            if (slot < 0 || slot >= 54) return ItemStack.EMPTY;
            if (slot < PAGE_SLOTS) return storage.getItem(page * PAGE_SLOTS + slot);
            if (slot == 45) return button(Button.PREV);
            if (slot == 49) return button(Button.INFO);
            if (slot == 51) return button(Button.RENAME);
            if (slot == 53) return button(Button.NEXT);
            return ItemStack.EMPTY;
        }
        @Override public ItemStack removeItem(int slot, int amount) { return slot >= 0 && slot < PAGE_SLOTS ? storage.removeItem(page * PAGE_SLOTS + slot, amount) : ItemStack.EMPTY; }
        @Override public ItemStack removeItemNoUpdate(int slot) { return slot >= 0 && slot < PAGE_SLOTS ? storage.removeItemNoUpdate(page * PAGE_SLOTS + slot) : ItemStack.EMPTY; }
        @Override public void setItem(int slot, ItemStack stack) { if (slot >= 0 && slot < PAGE_SLOTS) storage.setItem(page * PAGE_SLOTS + slot, stack); }
        @Override public void setChanged() { storage.setChanged(); }
        @Override public boolean stillValid(Player player) { return storage.stillValid(player); }
        /**
         * Clearing the view leaves the underlying storage untouched.
         */
        @Override public void clearContent() {}
    }
}
