/*
 * Drives a Jester and a player through whole host ticks. It checks targeting by game mode, chase
 * range and speeds, random pauses, and melee reach, sight and cooldown. It also checks what a kill
 * does and when the whistle, run, hurt and death sounds play. Every case uses fresh levels from
 * level(), with the Jester at the origin and the player on the stone floor along x, so x is the
 * distance between them.
 */
package com.mivobex.jester.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivobex.jester.HostTest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class JesterCombatTest extends HostTest {

    @Test
    void targetsSurvivalPlayersButNeverCreativeOrSpectatorOnes() {
        // Every game mode, Adventure included; only Survival leaves the player as m_5448_ after 20
        // ticks, and each other mode leaves null.
        for (GameType mode : GameType.values()) {
            Level level = level();
            ServerPlayer player = player(level, 10, 0, 0);
            player.setGameMode(mode);
            JesterEntity jester = jester(level, 0, 0, 0);
            tick(level, 20);
            assertSame(mode == GameType.SURVIVAL ? player : null, jester.m_5448_(), mode.toString());
        }
    }

    @Test
    void chasesAPlayerWithin56BlocksAndStopsBeyond() {
        Level level = level();
        ServerPlayer player = player(level, 10, 0, 0);
        JesterEntity jester = jester(level, 0, 0, 0);
        tick(level, 1);
        // One tick is enough for m_21573_ to aim at a player 10 blocks off, at speed 1.32.
        assertSame(player, jester.m_21573_().getTarget());
        assertEquals(1.32, jester.m_21573_().getSpeed());
        // One block past the 56-block range, the next tick clears it.
        player.m_6034_(57, 0, 0);
        tick(level, 1);
        assertNull(jester.m_21573_().getTarget());
    }

    @Test
    void runsSlowerOnlyBeyond16BlocksAndStopsWithin2Point83() {
        // Distance and expected speed: 0 at 2.8, inside the 2.83 stop; 1.32 at 2.9 and at 16; 1.16
        // just past 16.
        double[][] speedAt = {{2.8, 0.0}, {2.9, 1.32}, {16.0, 1.32}, {16.1, 1.16}};
        for (double[] expected : speedAt) {
            Level level = level();
            player(level, expected[0], 0, 0);
            JesterEntity jester = jester(level, 0, 0, 0);
            tick(level, 1);
            assertEquals(expected[1], jester.m_21573_().getSpeed(), "at " + expected[0]);
        }
    }

    @Test
    void pausesOnlyBetween8And32BlocksFor30To80Ticks() {
        // 5 and 40 lie outside 8 to 32, so only 20 may pause.
        for (double distance : new double[] {5, 20, 40}) {
            Level level = level();
            player(level, distance, 0, 0);
            JesterEntity jester = jester(level, 0, 0, 0);
            List<Integer> pauses = new ArrayList<>();
            int stopped = 0;
            // A pause is a run of ticks with no m_21573_ target, recorded once the target returns.
            // A pause still running after 3000 ticks is not recorded.
            for (int tick = 0; tick < 3000; tick++) {
                tick(level, 1);
                if (jester.m_21573_().getTarget() == null) {
                    stopped++;
                } else if (stopped > 0) {
                    pauses.add(stopped);
                    stopped = 0;
                }
            }
            assertEquals(distance == 20, !pauses.isEmpty(), "at " + distance);
            // The tick that rolls the pause halts too, so a pause of 30 to 80 ticks holds 31 to 81.
            pauses.forEach(length -> assertTrue(length >= 31 && length <= 81, "pause of " + length));
        }
    }

    @Test
    void attacksNeedReachLineOfSightAndEightTicksBetween() {
        Level level = level();
        // 3.2 blocks is out of reach, so 20 ticks do no harm.
        ServerPlayer far = player(level, 3.2, 0, 0);
        jester(level, 0, 0, 0);
        tick(level, 20);
        assertEquals(20.0F, far.getHealth());

        Level walled = level();
        ServerPlayer hidden = player(walled, 3, 0, 0);
        jester(walled, 0, 0, 0);
        // A six-high stone column at x = 1 stands between them: in reach at 3 blocks, but out of
        // sight.
        for (int y = 0; y < 6; y++) {
            walled.m_7731_(new BlockPos(1, y, 0), Blocks.STONE.m_49966_(), 3);
        }
        tick(walled, 20);
        assertEquals(20.0F, hidden.getHealth());

        Level open = level();
        ServerPlayer player = player(open, 3, 0, 0);
        JesterEntity jester = jester(open, 0, 0, 0);
        tick(open, 1);
        // The first tick lands one hit of 8, taking health from 20 to 12.
        assertEquals(12.0F, player.getHealth());
        assertTrue(jester.f_20911_);
        // Ticks 2 to 8 land nothing; tick 9 hits again, eight ticks after the first.
        tick(open, 7);
        assertEquals(12.0F, player.getHealth());
        tick(open, 1);
        assertEquals(4.0F, player.getHealth());
    }

    @Test
    void aKillStopsTheWhistleVanishesAndLeavesAfterTheCountdown() {
        Level level = level();
        ServerPlayer player = player(level, 3, 0, 0);
        JesterEntity jester = jester(level, 0, 0, 0);
        // Stops ticking as soon as m_6084_ turns false.
        for (int tick = 0; tick < 100 && player.m_6084_(); tick++) {
            tick(level, 1);
        }
        assertFalse(player.m_6084_());
        // The player is sent a stop for the whistle under the HOSTILE source.
        assertTrue(player.connection.sentPackets.contains(new ClientboundStopSoundPacket(
                new ResourceLocation("jester", "entity.jester.whistle"), SoundSource.HOSTILE)));
        Level.PlayedSound vanish = sounds(level, "entity.jester.vanish").get(0);
        // The vanish sound comes from the Jester at volume 1.0 and pitch 0.78.
        assertEquals(List.of(jester, 1.0F, 0.78F), List.of(vanish.source(), vanish.volume(), vanish.pitch()));
        // Still present on the tick of the kill, gone two ticks later.
        assertTrue(level.getEntities().contains(jester));
        tick(level, 2);
        assertFalse(level.getEntities().contains(jester));
    }

    @Test
    void neverKillsCreativeOrSpectatorPlayers() {
        for (GameType mode : new GameType[] {GameType.CREATIVE, GameType.SPECTATOR}) {
            Level level = level();
            ServerPlayer player = player(level, 2, 0, 0);
            player.setGameMode(mode);
            JesterEntity jester = jester(level, 0, 0, 0);
            // The target is forced, yet 40 ticks leave health at 20 and the Jester in place, so no
            // kill countdown starts.
            jester.m_6710_(player);
            tick(level, 40);
            assertEquals(20.0F, player.getHealth(), mode.toString());
            assertTrue(level.getEntities().contains(jester));
        }
    }

    @Test
    void whistlesWithin40BlocksThenWaits1500Ticks() {
        Level level = level();
        player(level, 39, 0, 0);
        jester(level, 0, 0, 0);
        // A whistle at tick 1 and the next at tick 1501, 1500 ticks apart.
        List<Integer> whistles = ticksOf(level, "entity.jester.whistle", 1501);
        assertEquals(List.of(1, 1501), whistles);
        Level.PlayedSound whistle = sounds(level, "entity.jester.whistle").get(0);
        assertEquals(1.08F, whistle.volume());
        assertTrue(whistle.pitch() >= 0.99F && whistle.pitch() <= 1.01F);

        Level far = level();
        // At 41 blocks there is a target but no whistle for 100 ticks: the whistle's 40-block
        // range is shorter than the chase range.
        player(far, 41, 0, 0);
        JesterEntity jester = jester(far, 0, 0, 0);
        assertEquals(List.of(), ticksOf(far, "entity.jester.whistle", 100));
        assertTrue(jester.m_5448_() != null);
    }

    @Test
    void withoutATargetTheWhistleWaitIsCappedAt12Ticks() {
        Level level = level();
        ServerPlayer player = player(level, 20, 0, 0);
        jester(level, 0, 0, 0);
        // Ten ticks with a target: the first whistle has played and its long wait runs. One tick
        // in Creative drops the target, which caps the wait at 12, so the returned target hears
        // exactly one whistle within 14 ticks.
        tick(level, 10);
        player.setGameMode(GameType.CREATIVE);
        tick(level, 1);
        player.setGameMode(GameType.SURVIVAL);
        assertEquals(1, ticksOf(level, "entity.jester.whistle", 14).size());
    }

    @Test
    void runSoundsPlayEveryNineTicksWhileChasing() {
        Level level = level();
        player(level, 20, 0, 0);
        jester(level, 0, 0, 0);
        // At 20 blocks the chase plays the run sound at ticks 1, 10 and 19, nine ticks apart.
        assertEquals(List.of(1, 10, 19), ticksOf(level, "entity.jester.run", 19));
        assertEquals(1.55F, sounds(level, "entity.jester.run").get(0).volume());
    }

    @Test
    void stepSoundsPlayTheRunSoundAtMostEveryNineTicks() {
        Level level = level();
        JesterEntity jester = jester(level, 0, 0, 0);
        BlockPos below = new BlockPos(0, -1, 0);
        // No player is present, so only these step calls make run sounds. Two calls in one tick
        // give one sound, and a third after eight ticks is still held back.
        jester.m_7355_(below, Blocks.STONE.m_49966_());
        jester.m_7355_(below, Blocks.STONE.m_49966_());
        tick(level, 8);
        jester.m_7355_(below, Blocks.STONE.m_49966_());
        assertEquals(1, sounds(level, "entity.jester.run").size());
        tick(level, 1);
        // After a ninth tick the step plays again. Step sounds use volume 1.25, not the chase's
        // 1.55.
        jester.m_7355_(below, Blocks.STONE.m_49966_());
        assertEquals(List.of(1.25F, 1.25F), sounds(level, "entity.jester.run").stream().map(Level.PlayedSound::volume).toList());
    }

    @Test
    void hurtAndDeathPlayTheJestersOwnSounds() {
        Level level = level();
        JesterEntity jester = jester(level, 0, 0, 0);
        // 10 hurts; 1000 kills. The counts show the killing hit plays the death sound and no
        // second hurt.
        jester.m_6469_(new DamageSource(null), 10);
        jester.m_6469_(new DamageSource(null), 1000);
        assertEquals(1, sounds(level, "entity.jester.hurt").size());
        assertEquals(1, sounds(level, "entity.jester.death").size());
    }
}
