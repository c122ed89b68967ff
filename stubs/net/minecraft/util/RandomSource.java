// Stand-in for Minecraft 1.20.1's RandomSource; not the real one.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random = new Random();

    public static RandomSource create() {
        return new RandomSource();
    }

    public float m_188501_() {
        return random.nextFloat();
    }
}
