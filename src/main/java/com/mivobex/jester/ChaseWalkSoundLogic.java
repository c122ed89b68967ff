/*
 * Plays a run sound at a fixed pace while an entity has a living target, by reading and resetting
 * a cooldown field on that entity. The target lookup, cooldown field, play method and sound are
 * all found reflectively and cached in static fields. A cached member is reused while its
 * declaring class is a supertype of the entity's class, and is looked up again otherwise. Any
 * failure ends the tick quietly.
 */
package com.mivobex.jester;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Run-sound layer while chasing: no pose, hitbox, or target-state changes.
 */
public final class ChaseWalkSoundLogic {

    // Ticks between chase run sounds
    private static final int CHASE_STEP_TICKS = 9;
    /**
     * These caches are shared; volatile lets a lookup made on one thread be seen on others, though
     * two threads may both resolve and overwrite each other.
     */
    private static volatile Field stepCooldownField;
    private static volatile Method getTargetMethod;
    private static volatile Method playSoundMethod;
    private static volatile Object runSoundEvent;

    private ChaseWalkSoundLogic() {
    }

    /** Plays the run sound on a cooldown while the entity has a live target. */
    public static void onTick(Object self) {
        if (self == null) {
            return;
        }
        try {
            Object target = getTarget(self);
            // A target whose state cannot be checked counts as alive, as isAlive shows.
            if (target == null || !isAlive(target)) {
                return;
            }

            Field cooldown = getStepCooldownField(self);
            // This code only reads the cooldown and sets it to 9 after a play; it never lowers it,
            // and no sound plays while the field stays above zero.
            if (cooldown.getInt(self) > 0) {
                return;
            }

            Object soundEvent = getRunSoundEvent();
            if (soundEvent == null) {
                return;
            }

            Method play = getPlaySoundMethod(self, soundEvent.getClass());
            // Pitch is 0.97 plus up to 0.05, so from 0.97 to just under 1.02; volume is fixed at
            // 1.55.
            float pitch = 0.97F + ThreadLocalRandom.current().nextFloat() * 0.05F;
            play.invoke(self, soundEvent, 1.55F, pitch);
            // The cooldown is set only after a successful play, so a failed invoke is retried on
            // the next tick.
            cooldown.setInt(self, CHASE_STEP_TICKS);
        } catch (Throwable ignored) {
            // Sound errors never affect the entity's tick.
        }
    }

    private static Object getTarget(Object self) throws Exception {
        Method method = getTargetMethod;
        // Resolves again when the cached method's declaring class does not cover this entity's
        // class.
        if (method == null || !method.getDeclaringClass().isAssignableFrom(self.getClass())) {
            // Matches by runtime name or by LivingEntity return type, whichever zero-arg method is
            // found first while walking up from the entity's class.
            method = findZeroArgMethod(self.getClass(), "m_5448_",
                    "net.minecraft.world.entity.LivingEntity");
            method.setAccessible(true);
            getTargetMethod = method;
        }
        return method.invoke(self);
    }

    private static boolean isAlive(Object entity) {
        try {
            Method alive = entity.getClass().getMethod("m_6084_");
            alive.setAccessible(true);
            Object result = alive.invoke(entity);
            // A non-Boolean result, or any failure during lookup, is treated as alive.
            return !(result instanceof Boolean) || (Boolean) result;
        } catch (Throwable ignored) {
            return true;
        }
    }

    private static Field getStepCooldownField(Object self) throws Exception {
        Field field = stepCooldownField;
        if (field != null && field.getDeclaringClass().isAssignableFrom(self.getClass())) {
            return field;
        }
        Class<?> c = self.getClass();
        while (c != null) {
            try {
                // Searches the class chain because the field may be declared on a superclass; a
                // missing field throws and the tick is skipped.
                field = c.getDeclaredField("stepSoundCooldown");
                field.setAccessible(true);
                stepCooldownField = field;
                return field;
            } catch (NoSuchFieldException ignored) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException("stepSoundCooldown");
    }

    private static Object getRunSoundEvent() throws Exception {
        Object cached = runSoundEvent;
        if (cached != null) {
            return cached;
        }
        Object holder = Class.forName("com.mivobex.jester.registry.ModSounds")
                .getField("JESTER_RUN").get(null);
        Object soundEvent = holder.getClass().getMethod("get").invoke(holder);
        // A null sound is not cached, so the lookup repeats on later ticks.
        runSoundEvent = soundEvent;
        return soundEvent;
    }

    private static Method getPlaySoundMethod(Object self, Class<?> soundEventClass) throws Exception {
        Method method = playSoundMethod;
        if (method != null && method.getDeclaringClass().isAssignableFrom(self.getClass())) {
            return method;
        }

        Class<?> c = self.getClass();
        while (c != null) {
            for (Method candidate : c.getDeclaredMethods()) {
                Class<?>[] p = candidate.getParameterTypes();
                // The first parameter only needs to accept the sound's class, so a method whose
                // parameter type is a supertype of the event matches.
                if (!Modifier.isStatic(candidate.getModifiers())
                        && candidate.getReturnType() == void.class
                        && p.length == 3
                        && p[0].isAssignableFrom(soundEventClass)
                        && p[1] == float.class
                        && p[2] == float.class) {
                    candidate.setAccessible(true);
                    playSoundMethod = candidate;
                    return candidate;
                }
            }
            c = c.getSuperclass();
        }
        throw new NoSuchMethodException("playSound(SoundEvent,float,float)");
    }

    private static Method findZeroArgMethod(Class<?> start, String runtimeName, String returnTypeName)
            throws NoSuchMethodException {
        Class<?> c = start;
        while (c != null) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getParameterCount() == 0
                        && (runtimeName.equals(method.getName())
                        || returnTypeName.equals(method.getReturnType().getName()))) {
                    return method;
                }
            }
            c = c.getSuperclass();
        }
        throw new NoSuchMethodException(runtimeName);
    }
}
