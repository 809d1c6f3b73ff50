// Stand-in for Minecraft's BlockEntity (not served here): the extra state at a block's position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    private final BlockEntityType<?> type;
    private final BlockPos pos;
    private final Level level;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, Level level) { this.type = type; this.pos = pos; this.level = level; }

    public BlockEntityType<?> getType() { return type; }
    public Level getLevel() { return level; }
    public BlockPos getBlockPos() { return pos; }
    /** Chunks are not saved here; the mod's data is saved as SavedData. */
    public void setChanged() {}
}
