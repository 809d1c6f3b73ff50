// Stand-in for Minecraft's SoundEvent (not served here).
package net.minecraft.sounds;

public record SoundEvent(String id) {}
