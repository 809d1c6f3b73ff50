// Stand-in for Minecraft's MinecraftServer (not served here): one overworld, its commands, ticks and saving.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldDir) {
        overworld = new ServerLevel("minecraft:overworld", worldDir.resolve("data"));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public ServerLevel overworld() { return overworld; }
    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
    public Commands getCommands() { return commands; }
    public void tickServer() { for (ServerLevel level : getAllLevels()) level.tick(); }
    /**
     * Writes only the levels' saved data, not players or chunks as a Minecraft server does on
     * shutdown.
     */
    public void stop() { for (ServerLevel level : getAllLevels()) level.getDataStorage().save(); }
}
