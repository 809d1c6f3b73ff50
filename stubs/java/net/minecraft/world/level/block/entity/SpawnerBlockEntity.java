// Stand-in for Minecraft's SpawnerBlockEntity (not served here): the block entity of a spawner block.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class SpawnerBlockEntity extends BlockEntity {
    public SpawnerBlockEntity(BlockPos pos, Level level) { super(BlockEntityType.MOB_SPAWNER, pos, level); }
}
