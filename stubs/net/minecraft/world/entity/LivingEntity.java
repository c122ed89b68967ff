// Stand-in for Minecraft 1.20.1's LivingEntity; not the real one.
package net.minecraft.world.entity;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private static final int SWING_TICKS = 6;

    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public boolean f_20911_;
    private int swingTime;
    private final AttributeSupplier attributes;
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type);
        health = (float) getAttributeValue(Attributes.f_22276_);
    }

    @Override
    public void tick() {
        super.tick();
        m_8107_();
        if (f_20911_ && ++swingTime >= SWING_TICKS) {
            f_20911_ = false;
        }
    }

    public void m_8107_() {
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The full amount comes off health; Minecraft first applies invulnerability ticks and
        // armor.
        if (m_21224_()) {
            return false;
        }
        health = Math.max(0.0F, health - amount);
        m_5496_(m_21224_() ? m_5592_() : m_7975_(source), 1.0F, 1.0F);
        return true;
    }

    /**
     * No hurt sound here; Minecraft defaults to the generic one.
     */
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }

    /**
     * Always true; Minecraft refuses players on peaceful.
     */
    public boolean m_6779_(LivingEntity target) {
        return true;
    }

    public void m_6674_(InteractionHand hand) {
        f_20911_ = true;
        swingTime = 0;
    }

    public void m_5616_(float headYaw) {
        f_20885_ = headYaw;
    }
}
