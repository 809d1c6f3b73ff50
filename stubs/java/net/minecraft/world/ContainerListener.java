// Stand-in for Minecraft's ContainerListener (not served here): told of every change to a SimpleContainer.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
