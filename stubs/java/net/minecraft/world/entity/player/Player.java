// Stand-in for Minecraft's Player (not served here): what this mod calls, with the sneaking flag and position the host sets.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    public static class Abilities { public boolean instabuild; }

    private final String name;
    private final Level level;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private boolean sneaking;
    private BlockPos position = new BlockPos(0, 64, 0);
    public AbstractContainerMenu containerMenu;
    /** What the action bar shows now, and every chat line so far. */
    public Component actionBar;
    public final List<String> chat = new ArrayList<>();

    public Player(Level level, String name) { this.level = level; this.name = name; }

    public Level level() { return level; }
    public Component getName() { return Component.literal(name); }
    /**
     * Derived from the name bytes alone, so equal names give equal UUIDs; Minecraft takes a
     * player's UUID from its profile.
     */
    public UUID getUUID() { return UUID.nameUUIDFromBytes(name.getBytes()); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean isCreative() { return abilities.instabuild; }
    public boolean isShiftKeyDown() { return sneaking; }
    public void setShiftKeyDown(boolean sneaking) { this.sneaking = sneaking; }
    public BlockPos blockPosition() { return position; }
    public void moveTo(BlockPos pos) { position = pos; }
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.selected); }
    public ItemStack getOffhandItem() { return inventory.getItem(Inventory.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND, stack); }

    public void displayClientMessage(Component message, boolean actionBar) {
        if (actionBar) this.actionBar = message; else sendSystemMessage(message);
    }

    public void sendSystemMessage(Component message) {
        chat.add(message.getString());
        System.out.println("[" + name + "] " + message.getString());
    }

    /**
     * Copies the stack into the level's drops list and sets its count to 0, where Minecraft spawns
     * an item entity in the world.
     */
    public void drop(ItemStack stack, boolean throwRandomly) { level.drops.add(stack.copy()); stack.setCount(0); }
}
