// Stand-in for Minecraft 1.20.1's Packet; not the real one.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
