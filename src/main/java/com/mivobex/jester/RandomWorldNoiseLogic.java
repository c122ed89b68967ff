/*
 * On each player tick event in the END phase, and only for server players, counts down a
 * per-player random delay and plays the mod's ambient sound to that player when it runs out, then
 * draws a new delay. The event's phase and player, the sound holder and the playing method are all
 * found by reflection from class and member names. Countdowns are kept in a weak, synchronized map
 * keyed by the player object. Every error is swallowed, so a failed lookup just skips that tick or
 * sound.
 */
package com.mivobex.jester;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomWorldNoiseLogic {

    /**
     * Ticks left before each player's next sound.
     */
    private static final Map<Object, Integer> COOLDOWNS =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Delays run from 1200 to 4200 ticks inclusive.
     */
    private static final int MIN_DELAY_TICKS = 60 * 20;
    private static final int MAX_DELAY_TICKS = 210 * 20;

    private RandomWorldNoiseLogic() {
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

            // A player not yet in the map starts from a fresh random delay, so the first sound
            // comes after a random wait rather than at once; a delay is drawn on every call even
            // when an entry exists.
            int cooldown = COOLDOWNS.getOrDefault(player, randomDelay()) - 1;
            if (cooldown <= 0) {
                playNoise(player);
                cooldown = randomDelay();
            }
            COOLDOWNS.put(player, cooldown);
        } catch (Throwable ignored) {
        }
    }

    private static int randomDelay() {
        // nextInt's upper bound is exclusive, so the +1 makes the maximum reachable.
        return ThreadLocalRandom.current().nextInt(MIN_DELAY_TICKS, MAX_DELAY_TICKS + 1);
    }

    private static boolean isServerPlayer(Object player) {
        if (player == null) {
            return false;
        }
        // Matches by class name along the superclass chain, so subclasses of the server player
        // also pass.
        Class<?> current = player.getClass();
        while (current != null) {
            if ("net.minecraft.server.level.ServerPlayer".equals(current.getName())) {
                return true;
            }
            current = current.getSuperclass();
        }
        return false;
    }

    private static boolean isEndPhase(Object event) {
        Object phase = findFieldValue(event, "phase", "net.minecraftforge.event.TickEvent$Phase");
        return phase != null && "END".equals(String.valueOf(phase));
    }

    private static Object extractPlayer(Object event) {
        Object player = findFieldValue(event, "player", "net.minecraft.world.entity.player.Player");
        if (player != null) {
            return player;
        }

        // Fallback: the first public zero-argument method returning exactly the Player type that
        // yields a non-null value; the order getMethods returns them in is not specified.
        return findZeroArgResult(event, "net.minecraft.world.entity.player.Player");
    }

    private static Object findFieldValue(Object source, String fieldName, String fieldTypeName) {
        if (source == null) {
            return null;
        }

        Class<?> current = source.getClass();
        while (current != null) {
            for (Field field : current.getDeclaredFields()) {
                try {
                    // A field matches when its name or its type name matches, and the first
                    // non-null value found from the runtime class upward wins.
                    if (!fieldName.equals(field.getName()) && !fieldTypeName.equals(field.getType().getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(source);
                    if (value != null) {
                        return value;
                    }
                } catch (Throwable ignored) {
                }
            }
            current = current.getSuperclass();
        }
        return null;
    }

    private static Object findZeroArgResult(Object source, String returnTypeName) {
        if (source == null) {
            return null;
        }

        for (Method method : source.getClass().getMethods()) {
            try {
                if (method.getParameterCount() != 0 || !returnTypeName.equals(method.getReturnType().getName())) {
                    continue;
                }
                method.setAccessible(true);
                Object value = method.invoke(source);
                if (value != null) {
                    return value;
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }

    private static void playNoise(Object player) {
        try {
            Object holder = Class.forName("com.mivobex.jester.registry.ModSounds")
                    .getField("JESTER_AMBIENT_NOISE")
                    .get(null);
            // The static holder's get() gives the sound event; a null result means there is
            // nothing to play.
            Object soundEvent = holder.getClass().getMethod("get").invoke(holder);
            if (soundEvent == null) {
                return;
            }

            // Looks for an instance method (SoundEvent, SoundSource, float volume, float pitch)
            // returning void, which plays to this player alone; the player's own play-sound method
            // leaves the player out.
            for (Method method : player.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 4) {
                    continue;
                }
                if (!"net.minecraft.sounds.SoundEvent".equals(params[0].getName())
                        || !"net.minecraft.sounds.SoundSource".equals(params[1].getName())
                        || params[2] != float.class
                        || params[3] != float.class
                        || method.getReturnType() != void.class) {
                    continue;
                }
                if (Modifier.isStatic(method.getModifiers())) {
                    continue;
                }

                method.setAccessible(true);
                // Pitch lies in [0.96, 1.04) and volume is fixed at 0.82; the sound category is
                // the PLAYERS constant read from the method's own category parameter type.
                float pitch = 0.96F + (ThreadLocalRandom.current().nextFloat() * 0.08F);
                method.invoke(player, soundEvent, params[1].getField("PLAYERS").get(null), 0.82F, pitch);
                // Only the first matching method is invoked, and none matching plays nothing.
                return;
            }
        } catch (Throwable ignored) {
        }
    }
}
