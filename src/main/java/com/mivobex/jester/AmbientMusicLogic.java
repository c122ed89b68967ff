/*
 * Paces a repeating sound for each server-side player and mutes it while any tracked Jester entity
 * remains. Entity join and leave events add Jesters to, and remove them from, one shared weak set.
 * Each END-phase player tick reads that set, a per-player flag that remembers whether a Jester was
 * present, and a per-player countdown. Events are read reflectively, so the handlers accept any
 * object and quietly do nothing when the expected fields or methods are absent.
 */
package com.mivobex.jester;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Server-side: paces a periodic circus sound per player.
 * Stops the circus when a Jester becomes active and suppresses the periodic sound
 * while any tracked Jester exists. Silence is randomized (2 to 6 min at 20 TPS).
 */
public final class AmbientMusicLogic {

    /**
     * Shared by all players, so a single Jester in the set mutes everyone; weak keys let entities
     * drop out once they are garbage-collected, even if no leave event arrives.
     */
    private static final Set<Object> ACTIVE_JESTERS = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));
    /**
     * Ticks left before the next play, per player; weak keys let departed players drop out once
     * collected.
     */
    private static final Map<Object, Integer> COOLDOWNS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Whether a Jester was present on the player's previous handled tick, so the stop is sent only
     * on the change from absent to present.
     */
    private static final Map<Object, Boolean> JESTER_WAS_ACTIVE = Collections.synchronizedMap(new WeakHashMap<>());

    // Ticks added on top of the silence after each play
    private static final int TRACK_TICKS = 2860;
    // Random silence range between plays, in ticks
    private static final int MIN_SILENCE_TICKS = 2400;
    private static final int MAX_SILENCE_TICKS = 7200;

    private AmbientMusicLogic() {
    }

    public static void onEntityJoin(Object event) {
        Object entity = extractEntity(event);
        if (isJester(entity)) {
            ACTIVE_JESTERS.add(entity);
        }
    }

    public static void onEntityLeave(Object event) {
        Object entity = extractEntity(event);
        if (isJester(entity)) {
            ACTIVE_JESTERS.remove(entity);
        }
    }

    public static void onPlayerTick(Object event) {
        try {
            if (!isEndPhase(event)) {
                return;
            }
            Object player = extractPlayer(event);
            if (player == null || !isServerPlayer(player)) {
                return;
            }

            boolean hasJester = !ACTIVE_JESTERS.isEmpty();
            boolean wasActive = Boolean.TRUE.equals(JESTER_WAS_ACTIVE.get(player));

            // While a Jester exists, the stop is sent only on the first such tick, and the
            // countdown is reset on every tick so the sound cannot fire the moment the Jester
            // leaves.
            if (hasJester) {
                if (!wasActive) {
                    stopCircus(player);
                }
                JESTER_WAS_ACTIVE.put(player, Boolean.TRUE);
                COOLDOWNS.put(player, randomSilence());
                return; // keep circus suppressed while any Jester exists
            }

            // On the first tick after the last Jester is gone, this clears the flag and starts a
            // fresh silence of 2400 to 7200 ticks, without counting down on this tick.
            if (wasActive) {
                JESTER_WAS_ACTIVE.put(player, Boolean.FALSE);
                COOLDOWNS.put(player, randomSilence());
                return;
            }

            // A player seen for the first time starts from a random silence. Example: with 2400
            // stored, this tick leaves 2399; when the count reaches zero the sound plays and the
            // next wait becomes 2860 plus a new silence, so 5260 to 10060 ticks.
            int remaining = COOLDOWNS.getOrDefault(player, randomSilence());
            remaining--;
            if (remaining <= 0) {
                playCircus(player);
                remaining = TRACK_TICKS + randomSilence();
            }
            COOLDOWNS.put(player, remaining);
        } catch (Throwable ignored) {
        }
    }

    /**
     * nextInt excludes its upper bound, hence the +1, which makes the range 2400 to 7200
     * inclusive.
     */
    private static int randomSilence() {
        return ThreadLocalRandom.current().nextInt(MIN_SILENCE_TICKS, MAX_SILENCE_TICKS + 1);
    }

    /**
     * Matches the exact runtime class name, so subclasses of the Jester entity are not tracked.
     */
    private static boolean isJester(Object entity) {
        return entity != null
                && "com.mivobex.jester.entity.JesterEntity".equals(entity.getClass().getName());
    }

    private static boolean isServerPlayer(Object player) {
        for (Class<?> c = player.getClass(); c != null; c = c.getSuperclass()) {
            if ("net.minecraft.server.level.ServerPlayer".equals(c.getName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEndPhase(Object playerTickEvent) {
        if (playerTickEvent == null) {
            return false;
        }
        // Compares the enum constant's string form, so START and any other phase return false.
        Object phase = findFieldValue(playerTickEvent, "phase", "net.minecraftforge.event.TickEvent$Phase");
        return phase != null && "END".equals(String.valueOf(phase));
    }

    private static Object extractPlayer(Object event) {
        Object player = findFieldValue(event, "player", "net.minecraft.world.entity.player.Player");
        if (player != null) {
            return player;
        }
        return findZeroArgResult(event, "net.minecraft.world.entity.player.Player");
    }

    private static Object extractEntity(Object event) {
        Object entity = findFieldValue(event, "entity", "net.minecraft.world.entity.Entity");
        if (entity != null) {
            return entity;
        }
        return findZeroArgResult(event, "net.minecraft.world.entity.Entity");
    }

    /**
     * Returns the first non-null field that matches either the name or the declared type,
     * searching the event's class and then its superclasses; fields that cannot be read are
     * skipped.
     */
    private static Object findFieldValue(Object event, String fieldName, String typeName) {
        if (event == null) {
            return null;
        }
        for (Class<?> c = event.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                try {
                    if (f.getName().equals(fieldName) || f.getType().getName().equals(typeName)) {
                        f.setAccessible(true);
                        Object v = f.get(event);
                        if (v != null) {
                            return v;
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    private static Object findZeroArgResult(Object event, String typeName) {
        if (event == null) {
            return null;
        }
        // Only public methods are scanned, inherited ones included, and the first one that returns
        // non-null wins.
        for (Method m : event.getClass().getMethods()) {
            try {
                if (m.getParameterCount() != 0 || !m.getReturnType().getName().equals(typeName)) {
                    continue;
                }
                m.setAccessible(true);
                Object result = m.invoke(event);
                if (result != null) {
                    return result;
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    private static void stopCircus(Object player) {
        try {
            // The class is looked up by name at call time; if the class or the method is missing,
            // the stop is skipped.
            Class.forName("com.mivobex.jester.SoundStopper")
                    .getMethod("stopCircus", Object.class)
                    .invoke(null, player);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Calls the first public instance method shaped (SoundEvent, SoundSource, float, float)
     * returning void, which plays to this player alone (the player's own play-sound method leaves
     * the player out), in PLAYERS at volume 0.45 and pitch 1.0.
     */
    private static void playCircus(Object player) {
        try {
            Object holder = Class.forName("com.mivobex.jester.registry.ModSounds")
                    .getField("JESTER_LUNGE").get(null);
            // The registry holder is unwrapped with its get method; a null sound skips the play,
            // and the caller still restarts the countdown.
            Object soundEvent = holder.getClass().getMethod("get").invoke(holder);
            if (soundEvent == null) {
                return;
            }
            for (Method m : player.getClass().getMethods()) {
                Class<?>[] pt = m.getParameterTypes();
                if (pt.length == 4
                        && pt[0].getName().equals("net.minecraft.sounds.SoundEvent")
                        && pt[1].getName().equals("net.minecraft.sounds.SoundSource")
                        && pt[2] == float.class
                        && pt[3] == float.class
                        && m.getReturnType() == void.class
                        && !Modifier.isStatic(m.getModifiers())) {
                    m.setAccessible(true);
                    // The PLAYERS constant is read from the SoundSource parameter type itself, so
                    // no direct class reference is needed.
                    m.invoke(player, soundEvent, pt[1].getField("PLAYERS").get(null), 0.45F, 1.0F);
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
