/*
 * Registers an operator-only give command under two root names, /fps and /fns, with identical
 * trees. It takes a target player, a spawner type word with suggestions from SpawnerType, and a
 * count from 1 to SpawnerData.MAX_STACK. It then hands the spawners out in stacks of up to 64 and
 * drops whatever does not fit.
 */
package de.obviria.spawners;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class SpawnerCommands {
    private SpawnerCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        // Each root gets its own registration of the same builder chain, so the two names behave
        // the same.
        for (String rootName : new String[] {"fps", "fns"}) {
            // Permission level 2 is required for give; the other subcommands are open to all.
            event.getDispatcher().register(Commands.literal(rootName)
            .then(Commands.literal("give").requires(source -> source.hasPermission(2))
                    .then(Commands.argument("player", EntityArgument.player())
                            .then(Commands.argument("type", StringArgumentType.word())
                                    .suggests((ctx, builder) -> {
                                        // Suggests every type id; the word argument itself accepts
                                        // any text, so the executor still has to validate it.
                                        for (SpawnerType type : SpawnerType.values()) {
                                            builder.suggest(type.id);
                                        }
                                        return builder.buildFuture();
                                    })
                                    .then(Commands.argument("count", IntegerArgumentType.integer(1, SpawnerData.MAX_STACK))
                                            .executes(ctx -> {
                                                SpawnerType type = SpawnerType.find(StringArgumentType.getString(ctx, "type"));
                                                // Returning 0 marks the command as failed after the
                                                // failure message is sent.
                                                if (type == null) {
                                                    ctx.getSource().sendFailure(Component.literal(
                                                            "Invalid type. Use coal, copper, iron, gold, diamond"));
                                                    return 0;
                                                }

                                                ServerPlayer player = EntityArgument.getPlayer(ctx, "player");
                                                int amount = IntegerArgumentType.getInteger(ctx, "count");
                                                int remaining = amount;

                                                while (remaining > 0) {
                                                    // Splits the amount into stacks of at most 64: a
                                                    // count of 150 gives 64, 64 and 22.
                                                    int batch = Math.min(64, remaining);
                                                    ItemStack item = SpawnerItems.createRegular(type, batch);
                                                    // Inventory.add takes what fits and shrinks the
                                                    // passed stack, so a non-empty remainder is dropped
                                                    // at the player.
                                                    player.getInventory().add(item);
                                                    if (!item.isEmpty()) {
                                                        player.drop(item, false);
                                                    }
                                                    remaining -= batch;
                                                }

                                                // The true flag also broadcasts the success message
                                                // to operators.
                                                ctx.getSource().sendSuccess(() -> Component.literal(
                                                        "Gave " + amount + " " + type.id + " spawners to "
                                                                + player.getName().getString()), true);
                                                return 1;
                                            }))))));
        }
    }
}
