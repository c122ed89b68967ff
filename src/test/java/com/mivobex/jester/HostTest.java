package com.mivobex.jester;

import com.mivobex.jester.entity.JesterEntity;
import com.mivobex.jester.registry.ModEntities;

import example.JesterExample;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/** Loads the mod once, as the example host does, and empties every level a test made. */
public abstract class HostTest {
    private final List<Level> levels = new ArrayList<>();

    @BeforeAll
    static void loadMod() throws Exception {
        JesterExample.loadMod();
    }

    @AfterEach
    void emptyLevels() {
        // A Jester left in a level would hold back the circus in later tests.
        levels.forEach(level -> level.getEntities().forEach(Entity::m_146870_));
    }

    protected Level level() {
        Level level = JesterExample.newLevel();
        levels.add(level);
        return level;
    }

    protected static <T extends Entity> T spawn(Level level, T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    protected static JesterEntity jester(Level level, double x, double y, double z) {
        return spawn(level, ModEntities.JESTER.get().m_20615_(level), x, y, z);
    }

    protected static ServerPlayer player(Level level, double x, double y, double z) {
        return spawn(level, new ServerPlayer(level), x, y, z);
    }

    protected static void tick(Level level, int ticks) {
        for (int i = 0; i < ticks; i++) {
            JesterExample.tick(level);
        }
    }

    protected static List<Level.PlayedSound> sounds(Level level, String path) {
        return level.sounds.stream().filter(sound -> sound.sound().toString().equals("jester:" + path)).toList();
    }

    /** The sounds sent to this player alone. */
    protected static List<ClientboundSoundPacket> heard(ServerPlayer player, String path) {
        return player.connection.sentPackets.stream().filter(packet -> packet instanceof ClientboundSoundPacket)
                .map(ClientboundSoundPacket.class::cast)
                .filter(sound -> sound.sound().toString().equals("jester:" + path)).toList();
    }

    /** Ticks the level and gives the tick, counted from 1, of each play of the sound. */
    protected static List<Integer> ticksOf(Level level, String path, int ticks) {
        return ticksOf(level, () -> sounds(level, path).size(), ticks);
    }

    /** Ticks the level and gives the tick, counted from 1, of each rise of the count. */
    protected static List<Integer> ticksOf(Level level, IntSupplier count, int ticks) {
        List<Integer> played = new ArrayList<>();
        for (int tick = 1; tick <= ticks; tick++) {
            int before = count.getAsInt();
            JesterExample.tick(level);
            for (int n = count.getAsInt(); n > before; n--) {
                played.add(tick);
            }
        }
        return played;
    }
}
