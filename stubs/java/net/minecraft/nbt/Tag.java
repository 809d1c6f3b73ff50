// Stand-in for Minecraft's Tag (not served here): a copyable NBT value.
package net.minecraft.nbt;

public interface Tag extends java.io.Serializable {
    int TAG_INT = 3, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

    Tag copy();
}
