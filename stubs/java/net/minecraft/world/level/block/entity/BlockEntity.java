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
    /** The chunk is saved with the level data here, so nothing is left to mark. */
    public void setChanged() {}
}
