// Stand-in for Minecraft's Item (not served here): an id, and the stack size of its kind.
package net.minecraft.world.item;

public class Item {
    public final String id;

    Item(String id) { this.id = id; }
    /**
     * Every item stacks to 64 here; Minecraft gives each item its own size.
     */
    public int getDefaultMaxStackSize() { return 64; }
}
