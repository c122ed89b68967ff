// Stand-in for Minecraft 1.20.1's BlockPathTypes; not the real one.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    WATER, DANGER_FIRE
}
