/*
 * Registers the same command tree under two roots, "fps" and "fns": a help line, a listing of the
 * caller's own spawners, renaming one by its number, and an operator-only total. Every lookup
 * walks all server levels and reads each level's SpawnerData entries, so a player's spawners are
 * found wherever they were placed. The rename path resolves its target through owned() and edits
 * the entry in place.
 */
package de.obviria.spawners;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class SpawnerExtraCommands {
    private SpawnerExtraCommands() {}

    /**
     * Scans levels in server order and returns the first entry whose owner is this player and
     * whose number matches, or null when none does; if two owned entries share a number, only the
     * first found can be renamed.
     */
    private static SpawnerData.Entry owned(ServerPlayer p, int number) {
        for (ServerLevel level : p.server.getAllLevels()) {
            for (SpawnerData.Entry e : SpawnerData.of(level).entries().values()) {
                if (e.owner != null && e.owner.equals(p.getUUID()) && e.number == number) return e;
            }
        }
        return null;
    }

    public static void register(RegisterCommandsEvent event) {
        // Both roots get identical subtrees, so /fns list behaves exactly like /fps list.
        for (String root : new String[] {"fps", "fns"}) {
            event.getDispatcher().register(Commands.literal(root)
                    .then(Commands.literal("help").executes(ctx -> {
                        ctx.getSource().sendSuccess(() -> Component.literal(
                                "§b/fps list §7| §b/fps rename <number> <name> §7| §b/fps give (OP)"), false);
                        return 1;
                    }))
                    .then(Commands.literal("list").executes(ctx -> {
                        ServerPlayer p = ctx.getSource().getPlayerOrException();
                        int count = 0;
                        for (ServerLevel level : p.server.getAllLevels()) {
                            for (Map.Entry<Long, SpawnerData.Entry> pe : SpawnerData.of(level).entries().entrySet()) {
                                SpawnerData.Entry e = pe.getValue();
                                // Unowned entries are skipped, so they never count toward any
                                // player's total.
                                if (e.owner == null || !e.owner.equals(p.getUUID())) continue;
                                count++;
                                // Counting continues past 30 so the summary reports the full total
                                // while only 30 lines are sent; with 42 owned spawners the player
                                // sees 30 lines and "Your spawners: 42 (first 30 shown)".
                                if (count <= 30) {
                                    // Map keys are packed block positions; BlockPos.of unpacks the
                                    // long back into coordinates.
                                    BlockPos pos = BlockPos.of(pe.getKey());
                                    p.sendSystemMessage(Component.literal("§b" + e.displayName() + " §7x" + e.count
                                            + " §8| " + level.dimension().location() + " §7" + pos.toShortString()));
                                }
                            }
                        }
                        p.sendSystemMessage(Component.literal("§7Your spawners: " + count + (count > 30 ? " (first 30 shown)" : "")));
                        return 1;
                    }))
                    .then(Commands.literal("rename")
                            .then(Commands.argument("number", IntegerArgumentType.integer(1))
                                    .then(Commands.argument("name", StringArgumentType.greedyString()).executes(ctx -> {
                                        ServerPlayer p = ctx.getSource().getPlayerOrException();
                                        int number = IntegerArgumentType.getInteger(ctx, "number");
                                        SpawnerData.Entry e = owned(p, number);
                                        // A result of 0 marks the command as unsuccessful.
                                        if (e == null) { p.sendSystemMessage(Component.literal("§cYou do not own a spawner with that number.")); return 0; }
                                        // greedyString takes the rest of the input, spaces
                                        // included; trimming first means surrounding spaces do not
                                        // count toward the 40-character limit.
                                        String name = StringArgumentType.getString(ctx, "name").trim();
                                        if (name.isBlank() || name.length() > 40) { p.sendSystemMessage(Component.literal("§cName must contain 1 to 40 characters.")); return 0; }
                                        e.name = name;
                                        // The level holding the entry is not tracked here, so
                                        // every level's data is marked dirty to make sure the
                                        // edited one is saved.
                                        for (ServerLevel level : p.server.getAllLevels()) SpawnerData.of(level).setDirty();
                                        p.sendSystemMessage(Component.literal("§aSpawner #" + number + " renamed to " + name));
                                        return 1;
                                    }))))
                    .then(Commands.literal("admin").requires(s -> s.hasPermission(2))
                            .then(Commands.literal("list").executes(ctx -> {
                                int count = 0;
                                // Counts entries in every level regardless of owner, not the
                                // stacked spawner counts inside them.
                                for (ServerLevel level : ctx.getSource().getServer().getAllLevels()) count += SpawnerData.of(level).entries().size();
                                // The sendSuccess lambda needs an effectively final value, so the
                                // running total is copied.
                                final int amount = count;
                                ctx.getSource().sendSuccess(() -> Component.literal("§bFPS: " + amount + " total spawners"), false);
                                return 1;
                            }))));
        }
    }
}
