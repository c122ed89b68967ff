// Stand-in for Minecraft 1.20.1's Vec3; not the real one.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {
}
