/*
 * Drives each player-facing feature end to end: test players type commands, place, use and break
 * blocks and click menus, the server is ticked, and the test reads back tracked entries,
 * inventories, chat and action-bar text. The mod is constructed once per run by Host's static
 * start, so its loaded config and command trees are shared. Each test gets its own world, server
 * and players from a new Host. The one test that changes the static config restores it in a
 * finally block.
 */
package de.obviria.spawners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/** One test a job of shared/jobs.md, through the mod as the host joins it. */
class JobsTest {
    /**
     * JUnit makes a new instance per test, so this Host and its world are never shared; the op has
     * permission level 2, the player 0.
     */
    private final Host host = new Host();
    private final BlockPos other = new BlockPos(5, 64, 0);

    private SpawnerData.Entry placeIron() { return host.place(host.player, SpawnerItems.createRegular(SpawnerType.IRON, 1), host.pos); }
    /**
     * A stack without a custom name makes get return null and this call throw, so use it only on
     * named button items.
     */
    private static String name(ItemStack stack) { return stack.get(DataComponents.CUSTOM_NAME).getString(); }

    /**
     * Both hold before any command runs, because Host's static start built the mod once for the
     * whole run.
     */
    @Test void startLoadsConfigAndRegistersBothCommandTrees() {
        assertTrue(Files.exists(FMLPaths.CONFIGDIR.get().resolve("frit-ore-production-spawners.properties")));
        CommandNode<CommandSourceStack> root = host.server.getCommands().getDispatcher().getRoot();
        assertNotNull(root.getChild("fps").getChild("give"));
        assertNotNull(root.getChild("fns").getChild("list"));
    }

    /**
     * Traced: with only the old file, 500 pages is clamped to 100, the unreadable range falls back
     * to 8 and a stack limit of 0 is raised to 1, and the new file is written with those values.
     * Once the new file exists it wins, so 5 is read while the old file still says 500.
     */
    @Test void configReadsTheOldFileOnlyWithoutTheNewOneClampsAndWritesTheValuesInUse() throws Exception {
        Path config = Host.temp("game").resolve("config");
        Files.createDirectories(config);
        Files.writeString(config.resolve("frit-neoforged-spawners.properties"), "max_pages=500\nhologram_range=near\nmax_spawner_stack=0\n");
        FMLPaths.loadAbsolutePaths(config.getParent());
        try {
            FnsConfig.load();
            assertEquals(List.of(100, 8, 1), List.of(FnsConfig.maxPages, FnsConfig.hologramRange, FnsConfig.maxSpawnerStack));
            String written = Files.readString(config.resolve("frit-ore-production-spawners.properties"));
            assertTrue(written.contains("max_pages=100") && written.contains("hologram_range=8"), written);
            Files.writeString(config.resolve("frit-ore-production-spawners.properties"), "max_pages=5\n");
            FnsConfig.load();
            assertEquals(5, FnsConfig.maxPages);
        } finally {
            // The values are static, so the defaults are put back for later tests.
            Host.resetConfig();
        }
    }

    @Test void giveHandsOutBatchesOf64AndRefusesUnknownTypes() {
        // 150 is split 64 + 64 + 22 over the first three slots; the refusal goes through the
        // second root, /fns.
        assertEquals("Gave 150 iron spawners to Steve", host.says(host.op, "/fps give Steve iron 150"));
        Inventory inventory = host.player.getInventory();
        assertEquals(List.of(64, 64, 22), List.of(inventory.getItem(0).getCount(), inventory.getItem(1).getCount(), inventory.getItem(2).getCount()));
        assertEquals(SpawnerType.IRON, SpawnerItems.kind(inventory.getItem(2)));
        assertEquals("Invalid type. Use coal, copper, iron, gold, diamond", host.says(host.op, "/fns give Steve emerald 1"));
    }

    @Test void placingTracksTheSpawnerAndRestoresPackedState() {
        // A count-2 item places one spawner of count 1 numbered 1; placing the one left in hand
        // gives number 2.
        SpawnerData.Entry first = host.place(host.player, SpawnerItems.createRegular(SpawnerType.GOLD, 2), host.pos);
        assertEquals(List.of(SpawnerType.GOLD, 1, host.player.getUUID(), 1), List.of(first.kind, first.count, first.owner, first.number));
        assertEquals(2, host.place(host.player, host.player.getMainHandItem(), new BlockPos(9, 64, 9)).number);
        // Non-default values show that the packed item carries count, redstone flag, name and
        // number, and that placing it as the op keeps the first owner.
        first.count = 5;
        first.redstoneEnabled = true;
        first.name = "Vault";
        first.number = 7;
        SpawnerData.Entry placed = host.place(host.op, SpawnerItems.packed(first), other);
        assertEquals(List.of(5, true, "Vault", 7, host.player.getUUID()), List.of(placed.count, placed.redstoneEnabled, placed.name, placed.number, placed.owner));
    }

    @Test void rightClickWithTheSameKindAddsOne() {
        SpawnerData.Entry entry = host.place(host.player, SpawnerItems.createRegular(SpawnerType.IRON, 2), host.pos);
        // The placement left one iron spawner in hand, so using it on the same kind raises the
        // count to 2 and empties the hand.
        host.player.useItemOn(host.pos);
        assertEquals(2, entry.count);
        assertTrue(host.player.getMainHandItem().isEmpty());
        assertEquals("+1 IRON | Stack: 2/20000", host.player.actionBar.getString());
    }

    @Test void redstoneTorchTogglesControlAndThenProductionNeedsASignal() {
        SpawnerData.Entry entry = host.place(host.player, SpawnerItems.create(SpawnerType.IRON, 750), host.pos);
        // Once the torch switches on control, 40 unpowered ticks store nothing; a redstone block
        // on top lets the next 20 ticks store 20.
        host.use(new ItemStack(Items.REDSTONE_TORCH));
        assertEquals("§cRedstone control: Signal required", host.player.actionBar.getString());
        host.tick(40);
        assertEquals(0, entry.storedItemCount());
        host.level.setBlock(host.pos.relative(Direction.UP), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        host.tick(20);
        assertEquals(20, entry.storedItemCount());
    }

    @Test void productionAddsCountTimesHourlyRateEvery20Ticks() {
        SpawnerData.Entry entry = host.place(host.player, SpawnerItems.create(SpawnerType.IRON, 750), host.pos);
        // Output comes once per 20 ticks: nothing after 19, then all 20 items of a 750-count
        // spawner land in slot 0.
        host.tick(19);
        assertEquals(0, entry.storedItemCount());
        host.tick(1);
        assertEquals(20, entry.inventory.getItem(0).getCount());
    }

    @Test void emptyHandsOpenThePagedStorageToTakeItemsFrom() {
        SpawnerData.Entry entry = placeIron();
        entry.put(100);
        host.player.useItemOn(host.pos);
        AbstractContainerMenu menu = host.player.containerMenu;
        // 54 chest slots, 45 for storage plus a button row from 45 to 53, and the player's 36
        // slots make 90.
        assertEquals(90, menu.slots.size());
        assertEquals("§e◀ Previous Page", name(menu.slots.get(45).getItem()));
        // The 100 put lie as 64 in slot 0 and 36 in slot 1; picking up slot 0 takes its 64 out of
        // storage.
        menu.clicked(0, 0, ClickType.PICKUP, host.player);
        assertEquals(64, menu.getCarried().getCount());
        assertEquals(36, entry.storedItemCount());
    }

    @Test void aNearbyPlayerSeesTheHologram() {
        placeIron();
        // Nine blocks away the op gets no action-bar text at all, while the player gets the
        // hologram line within 40 ticks.
        host.op.moveTo(new BlockPos(0, 64, 9));
        host.tick(40);
        assertEquals("§b#1 Iron §e×1 §8| §7Stored Items: §f0", host.player.actionBar.getString());
        assertNull(host.op.actionBar);
    }

    @Test void breakingDropsAPackedItemAndClearsTheStorage() {
        SpawnerData.Entry entry = placeIron();
        // Non-default values show what breaking writes into the drop's custom data; the 10 stored
        // items are cleared and the entry removed.
        entry.count = 3;
        entry.name = "Farm";
        entry.redstoneEnabled = true;
        entry.put(10);
        host.player.destroyBlock(host.pos);
        ItemStack drop = host.level.drops.get(0);
        CompoundTag tag = drop.get(DataComponents.CUSTOM_DATA).copyTag();
        assertEquals(List.of(3, true, "Farm", 1, host.player.getUUID()),
                List.of(SpawnerItems.count(drop), tag.getBoolean("fns_redstone"), tag.getString("fns_name"), tag.getInt("fns_number"), tag.getUUID("fns_owner")));
        assertEquals(0, entry.storedItemCount());
        assertNull(host.data().get(host.pos));
    }

    @Test void hoppersTakeTheStoredOutputThroughTheCapability() {
        SpawnerData.Entry entry = placeIron();
        entry.put(10);
        // A simulated take reports 4 yet leaves 10; the real one removes them. A spawner at other
        // with no tracked entry gets no handler.
        IItemHandler handler = host.level.getCapability(Capabilities.ItemHandler.BLOCK, host.pos, Direction.DOWN);
        assertEquals(4, handler.extractItem(0, 4, true).getCount());
        assertEquals(10, entry.storedItemCount());
        assertEquals(4, handler.extractItem(0, 4, false).getCount());
        assertEquals(6, entry.storedItemCount());
        host.level.setBlock(other, Blocks.SPAWNER.defaultBlockState(), 3);
        assertNull(host.level.getCapability(Capabilities.ItemHandler.BLOCK, other, Direction.DOWN));
    }

    @Test void listShowsTheOwnSpawnersAndTheTotal() {
        placeIron();
        // The op's coal spawner is left out: chat holds one line per own spawner and a total.
        host.place(host.op, SpawnerItems.createRegular(SpawnerType.COAL, 1), other);
        host.says(host.player, "/fps list");
        assertEquals(List.of("§b#1 Iron §7x1 §8| minecraft:overworld §70, 64, 0", "§7Your spawners: 1"), host.player.chat);
    }

    @Test void renameNamesAnOwnedSpawnerAndRefusesBadInput() {
        SpawnerData.Entry entry = placeIron();
        // The name is the rest of the line, so Iron Farm keeps its space; 41 characters or only
        // spaces are refused and leave the name as it was.
        assertEquals("§aSpawner #1 renamed to Iron Farm", host.says(host.player, "/fps rename 1 Iron Farm"));
        assertEquals("§cYou do not own a spawner with that number.", host.says(host.player, "/fps rename 2 Farm"));
        assertEquals("§cName must contain 1 to 40 characters.", host.says(host.player, "/fps rename 1 " + "x".repeat(41)));
        assertEquals("§cName must contain 1 to 40 characters.", host.says(host.player, "/fps rename 1    "));
        assertEquals("Iron Farm", entry.name);
    }

    @Test void helpListsTheCommands() {
        assertEquals("§b/fps list §7| §b/fps rename <number> <name> §7| §b/fps give (OP)", host.says(host.player, "/fps help"));
    }

    @Test void adminListCountsEverySpawner() {
        placeIron();
        host.place(host.op, SpawnerItems.createRegular(SpawnerType.COAL, 1), other);
        assertEquals("§bFPS: 2 total spawners", host.says(host.op, "/fps admin list"));
    }

    @Test void spawnersAndStoredItemsSurviveARestart() {
        SpawnerData.Entry entry = placeIron();
        entry.name = "Kept";
        entry.put(100);
        entry.inventory.setItem(50, new ItemStack(Items.PAPER, 3));
        // The new Host on the same world directory reads back what the stopped server saved: 100
        // iron plus 3 paper on page 2 make 103.
        host.server.stop();
        SpawnerData.Entry loaded = new Host(host.world).data().get(host.pos);
        assertEquals(List.of(SpawnerType.IRON, "Kept", host.player.getUUID(), 103L), List.of(loaded.kind, loaded.name, loaded.owner, loaded.storedItemCount()));
        assertTrue(loaded.inventory.getItem(50).is(Items.PAPER));
    }

    @Test void onlyGiveAndAdminNeedOp() {
        placeIron();
        // Both roots act alike. Give and admin are hidden from the player, so they read as unknown
        // commands; the op owns nothing, so list shows 0 and rename is refused. Give places
        // nothing, so admin list stays at 1 in both rounds.
        for (String root : new String[] {"/fps", "/fns"}) {
            assertTrue(host.says(host.player, root + " help").startsWith("§b/fps list"));
            assertEquals("§7Your spawners: 1", host.says(host.player, root + " list"));
            assertEquals("§aSpawner #1 renamed to Farm", host.says(host.player, root + " rename 1 Farm"));
            assertEquals("Unknown or incomplete command", host.says(host.player, root + " give Steve iron 1"));
            assertEquals("Unknown or incomplete command", host.says(host.player, root + " admin list"));
            assertTrue(host.says(host.op, root + " help").startsWith("§b/fps list"));
            assertEquals("§7Your spawners: 0", host.says(host.op, root + " list"));
            assertEquals("§cYou do not own a spawner with that number.", host.says(host.op, root + " rename 1 Farm"));
            assertEquals("Gave 1 iron spawners to Steve", host.says(host.op, root + " give Steve iron 1"));
            assertEquals("§bFPS: 1 total spawners", host.says(host.op, root + " admin list"));
        }
    }

    @Test void theMenuShowsInfoAndRenameButtons() {
        placeIron().put(10);
        host.player.useItemOn(host.pos);
        AbstractContainerMenu menu = host.player.containerMenu;
        // Used slots counts the whole storage: it reads 1 on page 1 and still 1 on the empty page
        // 2.
        assertEquals("§bStorage page 1 / 100 §7| Used slots: 1", name(menu.slots.get(49).getItem()));
        assertEquals("§dRename: /fps rename <number> <name>", name(menu.slots.get(51).getItem()));
        // Slot 53 turns the page; clicking the info and rename buttons does nothing and puts
        // nothing on the cursor.
        menu.clicked(53, 0, ClickType.PICKUP, host.player);
        menu.clicked(49, 0, ClickType.PICKUP, host.player);
        menu.clicked(51, 0, ClickType.PICKUP, host.player);
        assertEquals("§bStorage page 2 / 100 §7| Used slots: 1", name(menu.slots.get(49).getItem()));
        assertTrue(menu.getCarried().isEmpty());
    }
}
