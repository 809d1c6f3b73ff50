// Stand-in for Minecraft's AbstractContainerMenu (not served here): slots, the carried stack, clicks and shift-moves.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private ItemStack carried = ItemStack.EMPTY;

    /**
     * The menu type and id are dropped here; Minecraft keeps them as the menu's type and container
     * id.
     */
    protected AbstractContainerMenu(MenuType type, int id) {}

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    protected static void checkContainerSize(Container container, int size) {
        if (container.getContainerSize() < size) throw new IllegalArgumentException("Container size is smaller than " + size);
    }
    public ItemStack getCarried() { return carried; }
    /**
     * Empty here; Minecraft sends every slot and the carried stack to the client.
     */
    public void broadcastFullState() {}

    /** PICKUP takes a whole stack, places, merges or swaps the carried one; QUICK_MOVE hands the slot to quickMoveStack. */
    public void clicked(int slotIndex, int button, ClickType clickType, Player player) {
        // The button is never read; in Minecraft a right-button PICKUP takes half a stack or
        // places one item.
        if (slotIndex < 0 || slotIndex >= slots.size()) return;
        Slot slot = slots.get(slotIndex);
        if (clickType == ClickType.QUICK_MOVE) {
            if (slot.mayPickup(player)) quickMoveStack(player, slotIndex);
            return;
        }
        ItemStack there = slot.getItem();
        if (carried.isEmpty()) {
            if (!there.isEmpty() && slot.mayPickup(player)) carried = slot.remove(there.getCount());
        } else if (slot.mayPlace(carried)) {
            if (there.isEmpty()) slot.set(carried.split(carried.getMaxStackSize()));
            else if (ItemStack.isSameItemSameComponents(there, carried)) {
                int moved = Math.min(carried.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(moved);
                carried.shrink(moved);
                slot.setChanged();
            } else if (slot.mayPickup(player)) {
                slot.set(carried);
                carried = there;
            }
        }
    }

    /** Merges into the same item first, then fills empty slots that accept it; from the end when reverse. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) for (int k = start; k < end && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - (k - start) : k);
            ItemStack there = slot.getItem();
            if (pass == 0 && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                int n = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                if (n <= 0) continue;
                there.grow(n);
                stack.shrink(n);
                slot.setChanged();
                moved = true;
            } else if (pass == 1 && there.isEmpty() && slot.mayPlace(stack)) {
                slot.set(stack.split(stack.getMaxStackSize()));
                moved = true;
            }
        }
        return moved;
    }

    public void removed(Player player) {
        player.getInventory().add(carried);
        if (!carried.isEmpty()) player.drop(carried, false);
        carried = ItemStack.EMPTY;
    }
}
