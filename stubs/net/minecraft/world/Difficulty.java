// Stand-in for Minecraft 1.20.1's Difficulty; not the real one.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
