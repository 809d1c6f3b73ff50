// Stand-in for Minecraft's ItemStack (not served here): what this mod calls, and saving with id, count and custom data.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.component.CustomData;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public boolean is(Item other) { return (isEmpty() ? Items.AIR : item) == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public int getMaxStackSize() { Integer max = get(DataComponents.MAX_STACK_SIZE); return max != null ? max : item.getDefaultMaxStackSize(); }
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
    @SuppressWarnings("unchecked") public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack split(int amount) {
        ItemStack part = copy();
        part.setCount(Math.min(amount, getCount()));
        shrink(part.getCount());
        return part;
    }

    @Override public String toString() { return getCount() + " " + item.id; }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.item == b.item && a.components.equals(b.components); }

    /**
     * Writes id, count and custom data only, even for an empty stack; Minecraft's save needs
     * registries, writes changed components under components and throws on an empty stack.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", item.id);
        tag.putInt("count", count);
        if (get(DataComponents.CUSTOM_DATA) != null) tag.put("custom_data", get(DataComponents.CUSTOM_DATA).copyTag());
        return tag;
    }

    public static ItemStack parse(CompoundTag tag) {
        // An unknown id gives air, so this returns EMPTY; Minecraft's parse returns an Optional
        // instead.
        ItemStack stack = new ItemStack(Items.byId(tag.getString("id")), tag.getInt("count"));
        if (tag.contains("custom_data", 10)) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag.getCompound("custom_data")));
        return stack.isEmpty() ? EMPTY : stack;
    }
}
