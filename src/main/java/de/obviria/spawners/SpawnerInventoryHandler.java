package de.obviria.spawners;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/** Item handler of a tracked spawner: hoppers and pipes take the stored output, nothing can be put in. */
public final class SpawnerInventoryHandler implements IItemHandler {
    private final SpawnerData.Entry entry;

    public SpawnerInventoryHandler(SpawnerData.Entry entry) {
        this.entry = entry;
    }

    /**
     * Hoppers see all MAX_SLOTS storage slots at once, not one menu page.
     */
    @Override public int getSlots() { return SpawnerData.MAX_SLOTS; }
    @Override public ItemStack getStackInSlot(int slot) { return entry.inventory.getItem(slot); }
    /**
     * The whole stack comes back, so nothing is ever accepted.
     */
    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return stack; }
    @Override public int getSlotLimit(int slot) { return 64; }
    @Override public boolean isItemValid(int slot, ItemStack stack) { return false; }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = entry.inventory.getItem(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        if (!simulate) return entry.inventory.removeItem(slot, amount);
        // A simulated take copies the stack, so the storage stays untouched.
        ItemStack taken = stack.copy();
        taken.setCount(Math.min(amount, stack.getCount()));
        return taken;
    }
}
