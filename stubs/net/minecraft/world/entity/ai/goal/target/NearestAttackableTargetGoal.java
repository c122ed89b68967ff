// Stand-in for Minecraft 1.20.1's NearestAttackableTargetGoal; not the real one.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Targets the nearest entity of the class within the mob's follow range that the mob may attack. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private LivingEntity target;

    /**
     * mustSee is ignored; Minecraft's goal then also requires line of sight.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
    }

    @Override
    public boolean m_8036_() {
        // Searches on every call; Minecraft searches only on randomly chosen ticks.
        target = null;
        double best = Double.MAX_VALUE;
        for (Entity entity : mob.m_9236_().getEntities()) {
            if (targetType.isInstance(entity) && accepts((LivingEntity) entity) && mob.m_20280_(entity) < best) {
                target = (LivingEntity) entity;
                best = mob.m_20280_(entity);
            }
        }
        return target != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity current = mob.m_5448_();
        return current != null && accepts(current);
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
    }

    private boolean accepts(LivingEntity candidate) {
        double range = mob.getAttributeValue(Attributes.f_22277_);
        return candidate != mob && candidate.m_6084_() && mob.m_20280_(candidate) <= range * range
                && mob.m_6779_(candidate);
    }
}
