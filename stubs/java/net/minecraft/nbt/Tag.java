// Stand-in for Minecraft's Tag (not served here): a copyable NBT value.
package net.minecraft.nbt;

public interface Tag extends java.io.Serializable {
    Tag copy();
}
