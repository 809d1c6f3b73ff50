// Stand-in for Minecraft's ResourceKey (not served here): the key of a level.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {}
