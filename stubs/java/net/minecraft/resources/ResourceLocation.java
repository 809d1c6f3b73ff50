// Stand-in for Minecraft's ResourceLocation (not served here): a "namespace:path" id.
package net.minecraft.resources;

public record ResourceLocation(String id) {
    @Override public String toString() { return id; }
}
