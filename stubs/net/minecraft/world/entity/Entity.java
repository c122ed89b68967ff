// Stand-in for Minecraft 1.20.1's Entity; not the real one: plain state, no physics.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;

    protected final RandomSource f_19796_ = RandomSource.create();
    public float f_19857_;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    private float yRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    private Pose pose = Pose.STANDING;
    private AABB box;
    private boolean noGravity;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_6034_(0, 0, 0);
    }

    /** One game tick; the host calls it for each entity in a level. */
    public void tick() {
    }

    public int getId() {
        return id;
    }

    public Level m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    /**
     * Always 0.85 of the type's height; Minecraft derives eye height from the current pose's
     * dimensions.
     */
    public double m_20188_() {
        return y + type.getHeight() * 0.85;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        double halfWidth = type.getWidth() / 2.0;
        box = new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + type.getHeight(), z + halfWidth);
    }

    public double m_20280_(Entity other) {
        double dx = other.x - x, dy = other.y - y, dz = other.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    public AABB getBoundingBox() {
        return box;
    }

    public void m_20011_(AABB box) {
        this.box = box;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_6084_() {
        return !removed;
    }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** Records the sound in the level, where the host reads it. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (sound != null) {
            level.sounds.add(new Level.PlayedSound(this, sound, volume, pitch));
        }
    }

    /**
     * Plays nothing here; Minecraft plays the stepped-on block's step sound.
     */
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }
}
