// Stand-in for Minecraft's Level (not served here): blocks, block entities, loaded chunks, time and dropped stacks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;

public class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();
    protected long gameTime;
    public final List<ItemStack> drops = new ArrayList<>();

    public long getGameTime() { return gameTime; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * Flags are ignored and no neighbour updates run, unlike Minecraft, where flags choose updates
     * and client sync.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        if (state.is(Blocks.SPAWNER)) blockEntities.put(pos, new SpawnerBlockEntity(pos, this)); else blockEntities.remove(pos);
        return true;
    }

    private static long chunk(BlockPos pos) { return (long) (pos.x() >> 4) << 32 | (pos.z() >> 4) & 0xFFFFFFFFL; }
    public boolean hasChunkAt(BlockPos pos) { return !unloadedChunks.contains(chunk(pos)); }
    public void setChunkLoaded(BlockPos pos, boolean loaded) { if (loaded) unloadedChunks.remove(chunk(pos)); else unloadedChunks.add(chunk(pos)); }

    /**
     * Only an adjacent redstone block counts here; Minecraft takes signals from any powered
     * neighbour, such as levers, torches and wire.
     */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction side : Direction.values()) if (getBlockState(pos.relative(side)).is(Blocks.REDSTONE_BLOCK)) return true;
        return false;
    }

    /** There is no client to hear it. */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        BlockEntity blockEntity = getBlockEntity(pos);
        return blockEntity == null ? null : capability.getCapability(blockEntity, context);
    }
}
