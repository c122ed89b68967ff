// Stand-in for Minecraft 1.20.1's Mth; not the real one.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double m_14136_(double y, double x) {
        return Math.atan2(y, x);
    }

    /** Moves from start towards end by the fraction delta, the short way round the circle. */
    public static float m_14189_(float delta, float start, float end) {
        float difference = (end - start) % 360.0F;
        if (difference >= 180.0F) {
            difference -= 360.0F;
        }
        if (difference < -180.0F) {
            difference += 360.0F;
        }
        return start + delta * difference;
    }
}
