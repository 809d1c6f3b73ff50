// Stand-in for Minecraft's Blocks (not served here): the blocks this mod and its host use.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(), SPAWNER = new Block(), REDSTONE_BLOCK = new Block();
}
