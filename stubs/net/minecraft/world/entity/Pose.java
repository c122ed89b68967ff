// Stand-in for Minecraft 1.20.1's Pose; not the real one.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SWIMMING
}
