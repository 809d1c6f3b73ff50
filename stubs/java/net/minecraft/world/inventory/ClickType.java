// Stand-in for Minecraft's ClickType (not served here).
package net.minecraft.world.inventory;

/**
 * Only two of Minecraft's seven click types.
 */
public enum ClickType { PICKUP, QUICK_MOVE }
