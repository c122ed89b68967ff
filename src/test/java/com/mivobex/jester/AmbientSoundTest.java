/*
 * Checks the ambient sounds the mod sends to each server player as packets, read back through
 * heard. A world noise recurs at random gaps of 1200 to 4200 ticks. A circus track, sent under the
 * lunge sound name, starts after a silence and repeats after the track plus a new silence. Ticks
 * of non-server players, and START-phase ticks, count for nothing. Any Jester in the level sends
 * one stop and holds the circus back until it is removed.
 */
package com.mivobex.jester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivobex.jester.entity.JesterEntity;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;

class AmbientSoundTest extends HostTest {

    /**
     * Counts every stop-sound packet sent to this player, whatever sound it names.
     */
    private static long stops(ServerPlayer player) {
        return player.connection.sentPackets.stream().filter(ClientboundStopSoundPacket.class::isInstance).count();
    }

    /**
     * With fewer than two plays this checks nothing, so callers first assert that there are at
     * least two.
     */
    private static void assertGaps(List<Integer> ticks, int min, int max) {
        for (int i = 1; i < ticks.size(); i++) {
            int gap = ticks.get(i) - ticks.get(i - 1);
            assertTrue(gap >= min && gap <= max, "gap of " + gap);
        }
    }

    @Test
    void worldNoisePlaysEvery1200To4200Ticks() {
        Level level = level();
        ServerPlayer player = player(level, 0, 0, 0);
        // 8400 is twice the longest gap, so a first play by 4200 and a second by 8400 both fall
        // inside the run.
        List<Integer> plays = ticksOf(level, () -> heard(player, "entity.jester.ambient_noise").size(), 8400);
        assertTrue(plays.size() >= 2);
        assertTrue(plays.get(0) >= 1200 && plays.get(0) <= 4200, "first at " + plays.get(0));
        assertGaps(plays, 1200, 4200);
        for (ClientboundSoundPacket sound : heard(player, "entity.jester.ambient_noise")) {
            assertEquals(0.82F, sound.volume());
            assertTrue(sound.pitch() >= 0.96F && sound.pitch() <= 1.04F);
        }
    }

    @Test
    void circusPlaysAfterASilenceThenAfterTheTrackAndANewSilence() {
        Level level = level();
        ServerPlayer player = player(level, 0, 0, 0);
        // Long enough for the latest first play, at 7200, plus the longest gap, 10060.
        List<Integer> plays = ticksOf(level, () -> heard(player, "entity.jester.lunge").size(), 2400 + 7200 + 10060);
        assertTrue(plays.size() >= 2);
        assertTrue(plays.get(0) >= 2400 && plays.get(0) <= 7200, "first at " + plays.get(0));
        // Each gap is the track's 2860 ticks plus a fresh silence of 2400 to 7200, so 5260 to
        // 10060.
        assertGaps(plays, 2860 + 2400, 2860 + 7200);
        ClientboundSoundPacket sound = heard(player, "entity.jester.lunge").get(0);
        assertEquals(List.of(0.45F, 1.0F), List.of(sound.volume(), sound.pitch()));
    }

    @Test
    void ambientSoundsCountEndTicksOfServerPlayersOnly() {
        Level level = level();
        ServerPlayer serverPlayer = new ServerPlayer(level);
        // A player on the client side plays what it is sent itself.
        Player otherPlayer = new Player(level) {
            @Override
            public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
                level.sounds.add(new Level.PlayedSound(this, sound, volume, pitch));
            }
        };
        // 7300 ticks pass both first-play windows, so either sound would have played had any of
        // these ticks counted.
        for (int tick = 0; tick < 7300; tick++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, serverPlayer));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, otherPlayer));
        }
        // Nothing from the client player's own playback either, so its END ticks raised no sound.
        assertEquals(List.of(), level.sounds);
        assertEquals(List.of(), serverPlayer.connection.sentPackets);
    }

    @Test
    void aJesterInTheLevelStopsTheCircusOnceAndHoldsItBackUntilItLeaves() {
        Level level = level();
        ServerPlayer player = player(level, 0, 0, 0);
        // The player ticks alone for ten ticks before the Jester arrives.
        tick(level, 10);
        // Placed 200 blocks off, far beyond reach, so being in the level is what holds the circus
        // back.
        JesterEntity jester = jester(level, 200, 0, 0);
        tick(level, 1);
        // The stop is sent on the first tick after the Jester is added.
        assertEquals(1, stops(player));
        assertEquals(List.of(), ticksOf(level, () -> heard(player, "entity.jester.lunge").size(), 7300));
        // Still one: the stop is not sent again while the Jester stays.
        assertEquals(1, stops(player));

        // Removing the Jester starts a fresh silence, so exactly one circus play follows within
        // 7201 ticks, and it comes after 2400.
        jester.m_146870_();
        List<Integer> plays = ticksOf(level, () -> heard(player, "entity.jester.lunge").size(), 7201);
        assertEquals(1, plays.size());
        assertTrue(plays.get(0) > 2400, "played at " + plays.get(0));
    }
}
