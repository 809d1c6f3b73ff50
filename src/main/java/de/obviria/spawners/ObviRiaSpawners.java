/*
 * Mod entry point that ties the spawner records in SpawnerData to vanilla spawner blocks through
 * game events. Placing a spawner item creates a record at the position. Right-clicking the block
 * stacks more spawners onto it, toggles redstone control or opens its paged storage menu. Breaking
 * it removes the record and drops a packed item. Each server level tick advances production and
 * periodically shows one recorded spawner on the action bar of each player in range, and an
 * item-handler capability lets other blocks reach a record's stored items.
 */
package de.obviria.spawners;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@Mod(ObviRiaSpawners.MODID)
public final class ObviRiaSpawners {
    public static final String MODID = "obviria_spawners";

    public ObviRiaSpawners(IEventBus bus) {
        // Config is loaded before any listener is registered, so the handlers read the file's
        // values.
        FnsConfig.load();
        NeoForge.EVENT_BUS.addListener(this::onUse);
        NeoForge.EVENT_BUS.addListener(this::onPlace);
        NeoForge.EVENT_BUS.addListener(this::onBreak);
        NeoForge.EVENT_BUS.addListener(this::onLevelTick);
        NeoForge.EVENT_BUS.addListener(SpawnerCommands::register);
        NeoForge.EVENT_BUS.addListener(SpawnerExtraCommands::register);
        // Capability registration is a mod-bus event, while the gameplay listeners above go on the
        // game bus.
        bus.addListener(this::registerCapabilities);
    }

    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Applies to every vanilla spawner block entity, but yields no handler on the client or
        // where no record exists, so plain spawners expose nothing; each query wraps the live
        // entry in a new handler.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, BlockEntityType.MOB_SPAWNER, (blockEntity, side) -> {
            if (!(blockEntity.getLevel() instanceof ServerLevel level)) {
                return null;
            }

            SpawnerData.Entry entry = SpawnerData.of(level).get(blockEntity.getBlockPos());
            return entry == null ? null : new SpawnerInventoryHandler(entry);
        });
    }

    private void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        // Production is called every tick, though SpawnerData.tick itself only acts on game times
        // divisible by 20.
        SpawnerData.of(level).tick(level);
        // With the default of 40, action-bar updates happen at game times 0, 40, 80 and so on.
        if (!FnsConfig.holograms || level.getGameTime() % FnsConfig.hologramRefreshTicks != 0) {
            return;
        }

        Map<Long, SpawnerData.Entry> records = SpawnerData.of(level).entries();
        for (ServerPlayer player : level.players()) {
            int checked = 0;
            for (Map.Entry<Long, SpawnerData.Entry> record : records.entrySet()) {
                // At most 256 records are examined per player, bounding the cost with many
                // spawners; records past that point in map order are never shown to that player.
                if (++checked > 256) {
                    break;
                }
                BlockPos p = BlockPos.of(record.getKey());
                // Compares squared distances: with range 8 a spawner counts when within 64 squared
                // blocks of the player's block position, and positions in unloaded chunks are
                // skipped.
                if (!level.hasChunkAt(p) || player.blockPosition().distSqr(p) > FnsConfig.hologramRange * FnsConfig.hologramRange) {
                    continue;
                }
                SpawnerData.Entry entry = record.getValue();
                // Sent to the action bar (true), and only the first matching record in map order
                // is shown because of the break below.
                player.displayClientMessage(Component.literal("§b" + entry.displayName() + " §e×" + entry.count
                        + " §8| §7Stored Items: §f" + entry.storedItemCount()
                        + (entry.redstoneEnabled ? " §c[RS]" : "")), true);
                break;
            }
        }
    }

    private void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !event.getPlacedBlock().is(Blocks.SPAWNER)) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // The main hand wins; the offhand is checked only when the main-hand item is not a spawner
        // item.
        ItemStack held = player.getMainHandItem();
        SpawnerType kind = SpawnerItems.kind(held);
        if (kind == null) {
            held = player.getOffhandItem();
            kind = SpawnerItems.kind(held);
        }
        if (kind == null) {
            return;
        }

        // The new record takes the stack count carried by the item and is numbered among the
        // placing player's spawners.
        SpawnerData.Entry entry = SpawnerData.of(level).add(event.getPos(), kind, SpawnerItems.count(held),
                level.getGameTime(), player.getUUID());
        SpawnerItems.restore(held, entry);
        SpawnerData.of(level).setDirty();
        neutralizeVanillaSpawner(level, event.getPos());
    }

    /**
     * Only marks an existing vanilla spawner block entity as changed; any other block entity at
     * pos is ignored.
     */
    private void neutralizeVanillaSpawner(ServerLevel level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof SpawnerBlockEntity spawner) {
            spawner.setChanged();
        }
    }

    /**
     * Handles exactly three clicks on a recorded spawner: a redstone torch, a spawner item of the
     * same kind, or all hands empty; every other click falls through to vanilla.
     */
    private void onUse(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(Blocks.SPAWNER)) {
            return;
        }

        SpawnerData.Entry entry = SpawnerData.of(level).get(pos);
        if (entry == null) {
            return;
        }

        Player player = event.getEntity();
        ItemStack held = player.getItemInHand(event.getHand());
        SpawnerType kind = SpawnerItems.kind(held);
        boolean stacking = kind == entry.kind;
        boolean toggleRedstone = held.is(Items.REDSTONE_TORCH);
        // Opening requires both hands empty, not only the hand used for this click.
        boolean opening = held.isEmpty() && player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty();

        if (!stacking && !opening && !toggleRedstone) {
            return;
        }

        neutralizeVanillaSpawner(level, pos);

        // The torch check comes first, so it wins over the other two actions.
        if (toggleRedstone) {
            entry.redstoneEnabled = !entry.redstoneEnabled;
            SpawnerData.of(level).setDirty();
            player.displayClientMessage(Component.literal(entry.redstoneEnabled
                    ? "§cRedstone control: Signal required"
                    : "§aRedstone control: Always active"), true);
        } else if (kind != null && kind == entry.kind) {
            // All or nothing: with count 19990 and a cap of 20000 only 10 fit, so a shift-click
            // with 16 items adds none and reports the stack as full.
            int available = FnsConfig.maxSpawnerStack - entry.count;
            boolean packed = SpawnerItems.count(held) > 1;
            // A packed item (count above 1) adds its whole stored count but costs one item;
            // otherwise shift takes the entire held stack and a plain click takes one.
            int wanted = packed ? SpawnerItems.count(held) : player.isShiftKeyDown() ? held.getCount() : 1;
            int add = Math.min(available, wanted);
            if (add == wanted && add > 0) {
                entry.count += add;
                // Creative players keep the held item.
                if (!player.getAbilities().instabuild) {
                    held.shrink(packed ? 1 : wanted);
                }
                SpawnerData.of(level).setDirty();
                player.displayClientMessage(Component.literal("+" + add + " " + entry.kind.id.toUpperCase()
                        + " | Stack: " + entry.count + "/20000"), true);
                level.playSound(null, pos, SoundEvents.EXPERIENCE_ORB_PICKUP,
                        SoundSource.BLOCKS, 0.4F, 1.3F);
            } else {
                player.displayClientMessage(Component.literal("Spawner stack is full (maximum 20,000)."), true);
            }
        } else if (held.isEmpty() && player instanceof ServerPlayer serverPlayer) {
            // The title is built when the menu opens, and the menu receives the live entry object
            // rather than a copy.
            serverPlayer.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.literal("§b" + entry.displayName() + " §8| §e×" + entry.count
                            + " §8| §7Items: §f" + entry.storedItemCount());
                }

                @Override
                public AbstractContainerMenu createMenu(int id, Inventory inventory, Player viewer) {
                    return new SpawnerPagedMenu(id, inventory, entry);
                }
            });
        } else if (held.isEmpty()) {
            player.displayClientMessage(Component.literal("Spawner x" + entry.count + " (" + entry.hourly() + "/h)"), true);
        }

        // Cancelling with SUCCESS keeps vanilla from handling the click and counts it as used.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /**
     * The record is removed before the creative check, so a creative break deletes it without any
     * drop.
     */
    private void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level) || !event.getState().is(Blocks.SPAWNER)) {
            return;
        }

        SpawnerData.Entry entry = SpawnerData.of(level).remove(event.getPos());
        if (entry == null) {
            return;
        }

        if (event.getPlayer() instanceof ServerPlayer player && player.isCreative()) {
            return;
        }

        // Stored items are cleared before the packed item is built, so only the packed spawner
        // item drops and the contents are lost.
        entry.inventory.clearContent();
        Block.popResource(level, event.getPos(), SpawnerItems.packed(entry));
    }
}
