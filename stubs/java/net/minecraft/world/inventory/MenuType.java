// Stand-in for Minecraft's MenuType (not served here): the chest layout this mod opens.
package net.minecraft.world.inventory;

/**
 * Carries no menu factory, unlike Minecraft's MenuType.
 */
public final class MenuType {
    public static final MenuType GENERIC_9x6 = new MenuType();
}
