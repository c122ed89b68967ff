// Stand-in for Minecraft 1.20.1's Sensing; not the real one: a plain sampled line between the eyes.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private static final double STEP = 0.25;

    private final Mob mob;

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    /** True when no block that is not air lies on the line from the mob's eyes to the other's. */
    public boolean m_148306_(Entity other) {
        double x = mob.m_20185_(), y = mob.m_20188_(), z = mob.m_20189_();
        double dx = other.m_20185_() - x, dy = other.m_20188_() - y, dz = other.m_20189_() - z;
        int steps = (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) / STEP);
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos pos = new BlockPos((int) Math.floor(x + dx * t), (int) Math.floor(y + dy * t),
                    (int) Math.floor(z + dz * t));
            if (!mob.m_9236_().m_8055_(pos).m_60795_()) {
                return false;
            }
        }
        return true;
    }
}
