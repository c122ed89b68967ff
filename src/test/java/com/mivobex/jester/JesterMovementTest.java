/*
 * Checks how the movement stabilizer moves and shapes the Jester. It climbs walls toward a higher
 * target in the fall-flying pose without gravity, pushing harder after stalls. It crawls under low
 * overhangs in the swimming pose with a smaller box, clearing leaves at its feet. It pushes out
 * when stuck in the open, turns by capped steps, and picks the animation to match. Most tests call
 * JesterMovementStabilizer.onTick straight on a Jester never added to a level, so neither its own
 * tick nor the host's moves it between calls.
 */
package com.mivobex.jester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivobex.jester.entity.JesterEntity;
import com.mivobex.jester.registry.ModEntities;

import example.JesterExample;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.core.animation.RawAnimation;

class JesterMovementTest extends HostTest {

    /**
     * Both corners are inclusive, so (1, 0, -1) to (1, 4, 1) is a wall at x = 1 that is one block
     * thick, five high and three wide.
     */
    private static void fill(Level level, Block block, int x0, int y0, int z0, int x1, int y1, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
                }
            }
        }
    }

    /** A Jester outside any level's entity list, aimed at a player at the given place. */
    private static JesterEntity aimedJester(Level level, double x, double y, double z) {
        JesterEntity jester = ModEntities.JESTER.get().m_20615_(level);
        // The target is placed but never added to the level; it only gives the stabilizer a place
        // to aim at.
        ServerPlayer target = new ServerPlayer(level);
        target.m_6034_(x, y, z);
        jester.m_6710_(target);
        return jester;
    }

    private static void assertBox(AABB box, double width, double height) {
        assertEquals(width, box.maxX() - box.minX(), 1e-9);
        assertEquals(height, box.maxY() - box.minY(), 1e-9);
    }

    @Test
    void climbsAWallToAHigherTargetAndStopsWithoutOne() {
        Level level = level();
        // The player stands at height 6, above the five-high wall at x = 1, so the target is
        // higher and the wall is in the way.
        ServerPlayer player = player(level, 4, 6, 0);
        JesterEntity jester = jester(level, 0, 0, 0);
        fill(level, Blocks.STONE, 1, 0, -1, 1, 4, 1);
        tick(level, 1);
        assertEquals(Pose.FALL_FLYING, jester.m_20089_());
        assertTrue(jester.isNoGravity());
        // The first climbing tick moves 0.14 toward the target and 0.43 upward.
        assertEquals(new Vec3(0.14, 0.43, 0.0), jester.getDeltaMovement());

        // 100 blocks is past the 56-block chase range checked in JesterCombatTest, so the target
        // is dropped and climbing ends.
        player.m_6034_(100, 6, 0);
        tick(level, 1);
        assertEquals(Pose.STANDING, jester.m_20089_());
        assertFalse(jester.isNoGravity());
    }

    @Test
    void climbPushesHarderAfterStallsAndNudgesAfterSeven() {
        Level level = level();
        fill(level, Blocks.STONE, 1, 0, -1, 1, 4, 1);
        JesterEntity jester = aimedJester(level, 4, 6, 0);
        // Shrunk so the next check shows that a climbing call restores the type's full size.
        jester.m_20011_(new AABB(0, 0, 0, 1, 1, 1));
        // Nothing moves the Jester between calls, so each call counts as a stall. The upward push
        // rises from 0.43 to 0.58 from the third call, and the seventh call lifts the position
        // itself by 0.22.
        for (int tick = 1; tick <= 7; tick++) {
            JesterMovementStabilizer.onTick(jester);
            assertEquals(tick >= 3 ? 0.58 : 0.43, jester.getDeltaMovement().y(), "tick " + tick);
            assertEquals(tick == 7 ? 0.22 : 0.0, jester.m_20186_(), 1e-9, "tick " + tick);
            if (tick == 1) {
                assertBox(jester.getBoundingBox(), 1.7, 5.1);
            }
        }
    }

    @Test
    void climbsAtAWallWhenStuckFiveTicksAndPushesOnceWhenStuckEightOnOpenGround() {
        Level walled = level();
        fill(walled, Blocks.STONE, 1, 0, -1, 1, 4, 1);
        // The target is level with the Jester, 10 blocks off; only atWall has the wall at x = 1 in
        // its way.
        JesterEntity atWall = aimedJester(walled, 10, 0, 0);
        JesterEntity inOpen = aimedJester(level(), 10, 0, 0);
        for (int tick = 1; tick <= 8; tick++) {
            JesterMovementStabilizer.onTick(atWall);
            JesterMovementStabilizer.onTick(inOpen);
            // At the wall, climbing starts on the fifth stuck call even though the target is not
            // higher. In the open, only the eighth call pushes, 0.36 along x toward the target.
            assertEquals(tick >= 5, JesterClimbState.isClimbing(atWall), "tick " + tick);
            assertEquals(tick == 8 ? 0.36 : 0.0, inOpen.getDeltaMovement().x(), 1e-9, "tick " + tick);
        }
    }

    @Test
    void aLowOverhangMakesItCrawlEvenWhenTheTargetIsHigher() {
        Level level = level();
        // A two-block-thick roof from height 2 over x 0 to 3 leaves two blocks of room, less than
        // the 5.1 standing height.
        fill(level, Blocks.STONE, 0, 2, -1, 3, 3, 1);
        JesterEntity jester = aimedJester(level, 10, 5, 0);
        JesterMovementStabilizer.onTick(jester);
        assertTrue(JesterCrawlState.isCrawling(jester));
        assertFalse(JesterClimbState.isClimbing(jester));
        assertEquals(Pose.SWIMMING, jester.m_20089_());
        // Crawling shrinks the box to 0.58 wide and 0.78 tall, and the pose check above shows it
        // beats the climb a higher target would ask for.
        assertBox(jester.getBoundingBox(), 0.58, 0.78);
        // The crawl pushes 0.32 forward and 0.075 down.
        assertEquals(new Vec3(0.32, -0.075, 0.0), jester.getDeltaMovement());
    }

    @Test
    void crawlingClearsLeavesAtTheFeetOnly() {
        Level level = level();
        fill(level, Blocks.OAK_LEAVES, 0, 2, -1, 3, 2, 1);
        // The roof of leaves at height 2 makes it crawl; this column at x = 1, heights 0 and 1,
        // stands at its feet in its path.
        fill(level, Blocks.OAK_LEAVES, 1, 0, 0, 1, 1, 0);
        JesterMovementStabilizer.onTick(aimedJester(level, 10, 0, 0));
        // Both leaf blocks at the feet are gone, while the roof block at height 2 stays.
        assertTrue(level.m_8055_(new BlockPos(1, 0, 0)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(1, 1, 0)).m_60795_());
        assertEquals(Blocks.OAK_LEAVES, level.m_8055_(new BlockPos(1, 2, 0)).m_60734_());
    }

    @Test
    void turnsAtMostNineDegreesATickAndOnlyTurnsOnTheClient() {
        // A client level, made directly so it is not in HostTest's list; nothing is added to it,
        // so nothing needs emptying.
        Level client = new Level(true);
        fill(client, Blocks.STONE, 1, 0, -1, 1, 4, 1);
        for (Level level : List.of(level(), client)) {
            JesterEntity jester = aimedJester(level, 10, 5, 0);
            JesterMovementStabilizer.onTick(jester);
            // On either side, each call turns by at most nine degrees: the first call sets both
            // checked rotations to -9, the second to -18.
            assertEquals(-9.0F, jester.m_146908_());
            assertEquals(-9.0F, jester.f_20883_);
            JesterMovementStabilizer.onTick(jester);
            assertEquals(-18.0F, jester.m_146908_());
        }
        // On the client, six calls pass the five-call climb threshold with a wall ahead and a
        // higher target, yet pose and velocity stay untouched, so only the turning runs there.
        JesterEntity jester = aimedJester(client, 10, 5, 0);
        for (int tick = 0; tick < 6; tick++) {
            JesterMovementStabilizer.onTick(jester);
        }
        assertEquals(Pose.STANDING, jester.m_20089_());
        assertEquals(new Vec3(0, 0, 0), jester.getDeltaMovement());
    }

    @Test
    void animationsFollowClimbCrawlAttackRunIdle() {
        // animate runs the controller once, and its flag stands for whether the Jester is moving.
        JesterEntity jester = ModEntities.JESTER.get().m_20615_(level());
        assertEquals(List.of(new RawAnimation.Stage("animation.jester.idle", true)),
                JesterExample.animate(jester, false).getAnimationStages());
        assertEquals(List.of(new RawAnimation.Stage("animation.jester.run", true)),
                JesterExample.animate(jester, true).getAnimationStages());
        // The field a landed attack sets in JesterCombatTest; with it, attack wins over run.
        jester.f_20911_ = true;
        assertEquals(List.of(new RawAnimation.Stage("animation.jester.attack", false)),
                JesterExample.animate(jester, true).getAnimationStages());
        // Pose outranks the attack field: the swimming pose gives crawl, and fall-flying gives
        // climb.
        jester.m_20124_(Pose.SWIMMING);
        assertEquals(List.of(new RawAnimation.Stage("animation.jester.crawl", true)),
                JesterExample.animate(jester, true).getAnimationStages());
        jester.m_20124_(Pose.FALL_FLYING);
        assertEquals(List.of(new RawAnimation.Stage("animation.jester.climb", true)),
                JesterExample.animate(jester, true).getAnimationStages());
    }
}
