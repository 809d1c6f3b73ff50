package de.obviria.spawners;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** The host's part, as NeoForge does it: the mod constructed once with its mod bus, then a fresh server for each test. */
final class Host {
    /**
     * Static, so start() runs once per JVM: the mod is constructed once and every Host shares it,
     * while each Host gets its own server.
     */
    static final Path GAME_DIR = start();
    final Path world;
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer op, player;
    final BlockPos pos = new BlockPos(0, 64, 0);

    private static Path start() {
        Path dir = temp("game");
        // The paths point at the temp game folder before the mod is built, so the config file its
        // start writes lands there.
        FMLPaths.loadAbsolutePaths(dir);
        IEventBus modBus = BusBuilder.builder().build();
        new ObviRiaSpawners(modBus);
        // Posted once to the mod bus after construction; the capability lookups in the tests
        // depend on what its listeners register here.
        modBus.post(new RegisterCapabilitiesEvent());
        return dir;
    }

    static Path temp(String prefix) {
        try {
            return Files.createTempDirectory(prefix);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Back to the defaults without loading, so that only the mod's start has loaded the game's config. */
    static void resetConfig() {
        // A test may have pointed the paths at another folder, so they go back to GAME_DIR first.
        FMLPaths.loadAbsolutePaths(GAME_DIR);
        FnsConfig.maxPages = FnsConfig.HARD_MAX_PAGES;
        FnsConfig.maxSpawnerStack = SpawnerData.MAX_STACK;
    }

    Host() { this(temp("world")); }

    /**
     * Passing an existing world folder starts a new server on saved data, as the restart tests do.
     */
    Host(Path world) {
        this.world = world;
        server = new MinecraftServer(world);
        level = server.overworld();
        // Permission level 2 makes the op; level 0 leaves the player without give and admin.
        op = new ServerPlayer(server, "Admin", 2);
        player = new ServerPlayer(server, "Steve", 0);
    }

    SpawnerData data() { return SpawnerData.of(level); }

    /** Runs the command line as that player and returns the last line the player was told. */
    String says(ServerPlayer who, String command) {
        server.getCommands().performPrefixedCommand(who.createCommandSourceStack(), command);
        // With nothing said yet this gives an empty string.
        return who.chat.isEmpty() ? "" : who.chat.get(who.chat.size() - 1);
    }

    void tick(int ticks) { for (int i = 0; i < ticks; i++) server.tickServer(); }

    SpawnerData.Entry place(ServerPlayer who, ItemStack item, BlockPos at) {
        who.setItemInHand(InteractionHand.MAIN_HAND, item);
        who.placeBlock(at);
        return data().get(at);
    }

    /** The player right-clicks the spawner at pos holding this in the main hand. */
    void use(ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.useItemOn(pos);
    }

    /** A spawner block with a tracked entry owned by the player, as a placement leaves it. */
    SpawnerData.Entry track(BlockPos at, SpawnerType kind, int count) {
        // Flags 3 = 1 (notify neighbours) + 2 (send to clients).
        level.setBlock(at, Blocks.SPAWNER.defaultBlockState(), 3);
        // Starting from the current game time leaves no elapsed production to catch up on.
        return data().add(at, kind, count, level.getGameTime(), player.getUUID());
    }
}
