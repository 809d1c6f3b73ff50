// Stand-in for Minecraft's ServerPlayer (not served here): a player on the server, and the block actions as the game performs them.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final int permissionLevel;
    private int menuId;

    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(server.overworld(), name);
        this.server = server;
        this.permissionLevel = permissionLevel;
        server.overworld().players().add(this);
    }

    public void openMenu(MenuProvider provider) {
        // A menu already open is replaced without removed(); Minecraft's closes it first.
        containerMenu = provider.createMenu(++menuId, getInventory(), this);
        System.out.println("[" + getName().getString() + "] opens " + provider.getDisplayName().getString());
    }
    public void closeContainer() { if (containerMenu != null) containerMenu.removed(this); containerMenu = null; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, this, permissionLevel); }

    /** Places the spawner held in the main hand, else in the off hand; one item is used up unless creative. */
    public void placeBlock(BlockPos pos) {
        ItemStack held = getMainHandItem().is(Items.SPAWNER) ? getMainHandItem() : getOffhandItem();
        if (!held.is(Items.SPAWNER)) return;
        BlockState before = level().getBlockState(pos);
        level().setBlock(pos, Blocks.SPAWNER.defaultBlockState(), 3);
        if (NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level(), pos, this)).isCanceled()) {
            level().setBlock(pos, before, 3);
            return;
        }
        if (!isCreative()) held.shrink(1);
    }

    /** A right-click on a block: the main hand first, then the off hand unless that was cancelled. */
    public void useItemOn(BlockPos pos) {
        for (InteractionHand hand : InteractionHand.values()) {
            if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, hand, pos)).isCanceled()) return;
        }
    }

    public void destroyBlock(BlockPos pos) {
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level(), pos, level().getBlockState(pos), this);
        if (!NeoForge.EVENT_BUS.post(event).isCanceled()) level().setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
}
