// Stand-in for Minecraft's Inventory (not served here): 36 slots (0..8 the hotbar), then the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    /**
     * Minecraft's off hand is slot 40, after the armour; here 36.
     */
    public static final int OFFHAND = 36;
    public final Player player;
    public int selected;

    public Inventory(Player player) { super(37); this.player = player; }

    /** Merges into equal stacks first, then fills empty slots, shrinking the given stack by what it took. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2; pass++) for (int i = 0; i < OFFHAND && !stack.isEmpty(); i++) {
            ItemStack there = getItem(i);
            if (pass == 0 && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                int moved = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                there.grow(moved);
                stack.shrink(moved);
            } else if (pass == 1 && there.isEmpty()) setItem(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.getCount() < before;
    }
}
