/*
 * Defines a hostile GeckoLib-animated mob whose server-side tick counts down sound and despawn
 * timers and plays a chase whistle near its Player target. JesterStraightChaseGoal steers straight
 * at a player, pausing at random and swinging at close range through m_7327_. When a hit passes
 * the m_21224_ check on a Player, m_7327_ starts a two-tick despawn countdown and calls
 * SoundStopper.stopCircus on that player. animationPredicate picks the looping or one-shot
 * animation from the climb, crawl, swing and movement states.
 */
package com.mivobex.jester.entity;

import com.mivobex.jester.ChaseWalkSoundLogic;
import com.mivobex.jester.JesterClimbState;
import com.mivobex.jester.JesterCrawlState;
import com.mivobex.jester.JesterMovementStabilizer;
import com.mivobex.jester.SoundStopper;
import com.mivobex.jester.registry.ModSounds;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Main Jester entity implementation.
 *
 * <p>The mob uses GeckoLib for model and animation rendering. Movement and combat
 * tuning are in the Jester-specific goals and small gameplay helper classes.
 */
public class JesterEntity extends Monster implements GeoEntity {

    /**
     * Created once per entity and handed back to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Ticks the target has been out of sight, and the countdown to despawn after a kill.
    private int unseenTicks;
    /**
     * Zero means idle; m_7327_ sets it to 2 and m_8107_ calls m_146870_ on the tick it reaches 0,
     * so 2 becomes 1 and then 0.
     */
    private int despawnAfterKillTicks;

    // Sound cooldowns are stored per entity so each mob makes its own audible presence.
    private int chaseWhistleCooldown;
    /**
     * Set to 9 by m_7355_ and decremented once per server m_8107_ call, so the run sound can play
     * at most once every 9 of those calls.
     */
    private int stepSoundCooldown;
    private int musicCooldown;

    public JesterEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Water and fire carry no pathing penalty; the mob can also open doors.
        this.m_21441_(BlockPathTypes.WATER, 0.0F);
        this.m_21441_(BlockPathTypes.DANGER_FIRE, 0.0F);
        if (this.m_21573_() instanceof GroundPathNavigation gn) {
            gn.m_26477_(true);
        }
        this.f_21364_ = 18;
    }

    /**
     * Starts from Monster.m_33035_() and overrides six attributes through m_22268_, returning the
     * builder without building it.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                // High-tier base stats: fast and durable.
                .m_22268_(Attributes.f_22276_, 300.0D)
                .m_22268_(Attributes.f_22279_, 0.49D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.45D);
    }

    /**
     * The chase goal does not rely on the targeting goal in f_21346_, since its m_8036_ falls back
     * to m_45930_ when m_5448_ is not a Player.
     */
    @Override
    protected void m_8099_() {
        // Priorities: stay afloat, chase players, open doors, then idle behaviors.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new JesterStraightChaseGoal(this));
        this.f_21345_.m_25352_(3, new OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(5, new RandomStrollGoal(this, 0.80D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 48.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        // Hostile by default. Creative and spectator players are filtered out in m_6779_().
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // The Jester never attacks creative or spectator players.
        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) return false;
        // Non-Player targets and players in neither mode are left to the superclass check.
        return super.m_6779_(target);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // All timers and sounds below change only when f_46443_ is false; JesterMovementStabilizer
        // is the only call made on both sides.
        if (!this.m_9236_().f_46443_) {
            // Keep shared music/chase sounds tied to the current attack target.
            Player target = this.m_5448_() instanceof Player player ? player : null;
            swaylesjester$updateMusic(target);

            // Server-side ambient/chase sound logic runs once per tick from the mob itself.
            ChaseWalkSoundLogic.onTick(this);

            // Cooldowns drop before the checks below, so a cooldown of 1 reaches 0 and lets its
            // sound play in the same call.
            if (chaseWhistleCooldown > 0) chaseWhistleCooldown--;
            if (stepSoundCooldown > 0) stepSoundCooldown--;

            if (target == null || !target.m_6084_() || target.m_7500_() || target.m_5833_()) {
                this.unseenTicks = 0;
                // The cap of 12 means a newly valid target hears the whistle within 12 calls
                // rather than waiting out up to 1500.
                this.chaseWhistleCooldown = Math.min(this.chaseWhistleCooldown, 12);
            } else {
                // Track line-of-sight loss, and emit the chase whistle only when the
                // player is close enough to matter.
                boolean seen = this.m_21574_().m_148306_(target);
                this.unseenTicks = seen ? 0 : this.unseenTicks + 1;

                // Squared distance is compared against 40*40 = 1600, so a target 30 blocks away
                // (900) qualifies and one 45 blocks away (2025) does not.
                if (this.m_20280_(target) < 40D * 40D && this.chaseWhistleCooldown <= 0) {
                    this.m_5496_(ModSounds.JESTER_WHISTLE.get(), 1.08F, 0.99F + this.f_19796_.m_188501_() * 0.02F);
                    // 20 * 75 = 1500 calls between whistles for as long as a valid target stays
                    // set.
                    this.chaseWhistleCooldown = 20 * 75;
                }
            }

            // Ends the mob two calls after a kill and leaves time for the vanish sound to be sent
            // first.
            if (this.despawnAfterKillTicks > 0) {
                this.despawnAfterKillTicks--;
                if (this.despawnAfterKillTicks == 0) this.m_146870_();
            }
        }
        // JesterMovementStabilizer runs on both sides, after the server logic.
        JesterMovementStabilizer.onTick(this);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // The kill handling only runs when the superclass reports a hit, and the return value is
        // passed through unchanged.
        boolean hurt = super.m_7327_(target);
        if (hurt && target instanceof Player player && player.m_21224_()) {
            // Despawn shortly after the kill.
            this.despawnAfterKillTicks = 2;
            // Looks up the player's packet listener by reflection and sends it a stop packet for
            // the jester whistle in the HOSTILE source; any failure inside is swallowed.
            SoundStopper.stopCircus(player);

            this.m_5496_(ModSounds.JESTER_VANISH.get(), 1.0F, 0.78F);
        }
        return hurt;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return ModSounds.JESTER_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return ModSounds.JESTER_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        // Throttled custom run sound replaces vanilla step spam for this mob.
        if (this.stepSoundCooldown <= 0) {
            this.m_5496_(ModSounds.JESTER_RUN.get(), 1.25F, 0.98F + this.f_19796_.m_188501_() * 0.04F);
            // Nine calls of m_8107_ must pass before the next step can play; steps in between make
            // no sound.
            this.stepSoundCooldown = 9;
        }
    }

    @Override
    public boolean m_5545_(LevelAccessor level, MobSpawnType reason) {
        // On PEACEFUL this short-circuits, so the superclass spawn check is never reached.
        return level.m_46791_() != Difficulty.PEACEFUL && super.m_5545_(level, reason);
    }

    /**
     * Branch order sets priority: a climbing Jester plays the climb loop even while f_20911_ is
     * set. Only the attack uses thenPlay, which plays once instead of looping, and the method
     * always returns CONTINUE so the controller never stops.
     */
    private PlayState animationPredicate(AnimationState<JesterEntity> event) {
        // Climb and crawl states take priority over attack and movement animations.
        if (JesterClimbState.isClimbing(this)) {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.jester.climb"));
        } else if (JesterCrawlState.isCrawling(this)) {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.jester.crawl"));
        } else if (this.f_20911_) {
            event.getController().setAnimation(RawAnimation.begin().thenPlay("animation.jester.attack"));
        } else if (event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.jester.run"));
        } else {
            event.getController().setAnimation(RawAnimation.begin().thenLoop("animation.jester.idle"));
        }
        return PlayState.CONTINUE;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Three is GeckoLib's transition length in ticks when the predicate switches animations.
        controllers.add(new AnimationController<>(this, "main", 3, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    private void swaylesjester$updateMusic(Player chaseTarget) {
        // Music playback is disabled.
    }

    public static final class JesterStraightChaseGoal extends Goal {

        private final JesterEntity mob;
        /**
         * Chosen in m_8036_, reused by m_8045_ and m_8037_, and cleared in m_8041_.
         */
        private Player target;
        private int attackCooldown;
        /**
         * pauseTicks counts down an active standstill; pauseCooldown counts down to the next pause
         * roll.
         */
        private int pauseTicks, pauseCooldown;

        JesterStraightChaseGoal(JesterEntity mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
            pauseTicks = 0;
            // This starting cooldown is replaced by m_8056_ before the first m_8037_ runs.
            pauseCooldown = 100;
        }

        @Override
        public boolean m_8036_() {
            LivingEntity cur = mob.m_5448_();
            // A current Player target wins; otherwise m_45930_ is asked for a player with radius
            // 56.0, and a non-Player target is ignored.
            target = cur instanceof Player p ? p : mob.m_9236_().m_45930_(mob, 56.0D);
            return target != null && target.m_6084_() && !target.m_7500_() && !target.m_5833_();
        }

        @Override
        public boolean m_8045_() {
            // Adds a range limit of 56*56 = 3136 to the start checks; a player 60 blocks away
            // (3600) ends the goal.
            return target != null && target.m_6084_() && !target.m_7500_() && !target.m_5833_() && mob.m_20280_(target) <= 56.0D * 56.0D;
        }

        @Override
        public void m_8056_() {
            pauseTicks = 0;
            // The first pause roll comes after 55 to 204 ticks.
            pauseCooldown = 55 + ThreadLocalRandom.current().nextInt(150);
            attackCooldown = 0;
            mob.m_6710_(target);
        }

        @Override
        public void m_8041_() {
            pauseTicks = 0;
            mob.m_21573_().m_26573_();
            target = null;
        }

        @Override
        public void m_8037_() {
            if (target == null) return;
            mob.m_6710_(target);
            double dx = target.m_20185_() - mob.m_20185_(), dz = target.m_20189_() - mob.m_20189_();
            // The m_14136_ result is turned from radians into degrees and shifted by 90, then
            // blended with the current yaw by m_14189_ at 0.24.
            float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0D/Math.PI)) - 90.0F;
            float smooth = Mth.m_14189_(0.24F, mob.m_146908_(), yaw);
            mob.m_146922_(smooth); mob.m_5616_(smooth); mob.m_21563_().m_24950_(target.m_20185_(), target.m_20188_(), target.m_20189_(), 6f, 6f);
            double distanceSqr = mob.m_20280_(target);

            if (pauseTicks > 0) {
                // Returning here also freezes attackCooldown, so a standstill never includes a
                // swing.
                mob.m_21573_().m_26573_(); pauseTicks--; return;
            }

            pauseCooldown--;
            if (pauseCooldown <= 0) {
                // Pauses only happen between 8 and 32 blocks (64 < distanceSqr < 1024), with a 62
                // percent chance since nextInt(100) below 62 covers 0 to 61. They last 30 to 80
                // ticks, and the next roll comes 140 to 360 ticks later.
                if (distanceSqr > 8*8 && distanceSqr < 32*32 && ThreadLocalRandom.current().nextInt(100) < 62) {
                    pauseTicks = 30 + ThreadLocalRandom.current().nextInt(51);
                    pauseCooldown = 140 + ThreadLocalRandom.current().nextInt(221);
                    mob.m_21573_().m_26573_();
                    return;
                }
                // A failed roll retries after 35 to 100 ticks.
                pauseCooldown = 35 + ThreadLocalRandom.current().nextInt(66);
            }

            // 8.0 is squared, about 2.83 blocks; beyond 16 blocks (256) speed 1.16 is used, and
            // closer it rises to 1.32, so at 10 blocks (100) the mob moves at 1.32.
            if (distanceSqr > 8.0D) {
                mob.m_21573_().m_5624_(target, distanceSqr > 16*16 ? 1.16D : 1.32D);
            } else {
                mob.m_21573_().m_26573_();
            }

            if (attackCooldown > 0) attackCooldown--;
            // Reach is a squared distance of 10, about 3.16 blocks, wider than the 8.0 stop
            // radius, so the mob can swing while standing still. Each hit goes through m_7327_, so
            // kills here start the despawn path, and swings are at least 8 ticks apart.
            if (distanceSqr <= 10.0D && attackCooldown <= 0 && mob.m_21574_().m_148306_(target)) {
                mob.m_6674_(InteractionHand.MAIN_HAND);
                mob.m_7327_(target);
                attackCooldown = 8;
            }
        }
    }
}
