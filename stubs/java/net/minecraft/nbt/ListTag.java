// Stand-in for Minecraft's ListTag (not served here): a list of compounds, as this mod uses it.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<CompoundTag> implements Tag {
    private static final long serialVersionUID = 1L;
    /**
     * Throws when out of range, unlike Minecraft's, which returns an empty tag.
     */
    public CompoundTag getCompound(int i) { return get(i); }
    @Override public ListTag copy() { ListTag list = new ListTag(); for (CompoundTag tag : this) list.add(tag.copy()); return list; }
}
