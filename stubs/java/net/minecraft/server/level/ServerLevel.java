// Stand-in for Minecraft's ServerLevel (not served here): a level with players, saved data and a tick.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private final ResourceKey<Level> dimension;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(String dimension, Path dataDir) {
        this.dimension = new ResourceKey<>(new ResourceLocation(dimension));
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public List<ServerPlayer> players() { return players; }

    public void tick() {
        gameTime++;
        // Only the Post event is posted; NeoForge also posts LevelTickEvent.Pre before the level
        // ticks.
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
