// Stand-in for Minecraft's HolderLookup (not served here): the registries handed to saving and loading.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
