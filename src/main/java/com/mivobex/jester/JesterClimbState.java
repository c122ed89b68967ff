/*
 * Switches an entity between a standing pose and the FALL_FLYING pose and resets its bounding box,
 * using Entity members located by reflection. isClimbing reads the pose and setClimbing writes
 * both the pose and the box; both call resolve first, which fills the static caches once. Lookup
 * failures leave the caches unresolved and are swallowed, so callers see false or no change.
 */
package com.mivobex.jester;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/** Reflective climb pose (Pose.FALL_FLYING) — same style as JesterCrawlState. */
public final class JesterClimbState {

    /**
     * Written last inside the lock; this volatile write publishes the plain fields set before it
     * to any thread that later reads true.
     */
    private static volatile boolean resolved;
    private static Method getPose;
    private static Method setPose;
    private static Method setBoundingBox;
    private static Constructor<?> aabbConstructor;
    private static Object standingPose;
    private static Object climbingPose;

    private JesterClimbState() {
    }

    public static boolean isClimbing(Object self) {
        if (self == null) {
            return false;
        }
        try {
            resolve(self);
            Object pose = getPose.invoke(self);
            // Checks identity with the cached constant, then falls back to a name check in case
            // the constant was not found during resolve.
            return pose == climbingPose
                    || (pose != null && String.valueOf(pose).toUpperCase().contains("FALL_FLYING"));
        } catch (Throwable ignored) {
            return false;
        }
    }

    static void setClimbing(Object self, boolean climbing, double x, double y, double z) {
        try {
            resolve(self);
            Object pose = climbing ? climbingPose : standingPose;
            // A missing pose constant skips only the pose change; the box is still replaced.
            if (pose != null) {
                setPose.invoke(self, pose);
            }

            // Climbing and standing get the same box, 1.7 wide and 5.1 tall, anchored at the feet.
            // Example: x 10, y 64, z -3 gives corners 9.15, 64, -3.85 and 10.85, 69.1, -2.15.
            double halfW = 0.85;
            double h = 5.1;
            Object box = aabbConstructor.newInstance(
                    x - halfW, y, z - halfW,
                    x + halfW, y + h, z + halfW);
            setBoundingBox.invoke(self, box);
        } catch (Throwable ignored) {
            // Best-effort.
        }
    }

    private static void resolve(Object self) throws Exception {
        if (resolved) {
            return;
        }
        synchronized (JesterClimbState.class) {
            // Rechecked under the lock so that only one thread does the lookups.
            if (resolved) {
                return;
            }
            Class<?> entity = Class.forName("net.minecraft.world.entity.Entity");
            Class<?> pose   = Class.forName("net.minecraft.world.entity.Pose");
            Class<?> aabb   = Class.forName("net.minecraft.world.phys.AABB");

            getPose       = findMethod(entity, "m_20089_", 0, pose);
            setPose       = findMethod(entity, "m_20124_", 1, void.class, pose);
            setBoundingBox= findMethod(entity, "m_20011_", 1, void.class, aabb);
            aabbConstructor = aabb.getConstructor(
                    double.class, double.class, double.class,
                    double.class, double.class, double.class);

            Object[] constants = pose.getEnumConstants();
            if (constants != null) {
                for (Object c : constants) {
                    String n = String.valueOf(c).toUpperCase();
                    // These are substring matches, so a later constant containing the same text
                    // would replace an earlier one.
                    if (n.contains("STANDING"))    { standingPose  = c; }
                    if (n.contains("FALL_FLYING")) { climbingPose  = c; }
                }
            }
            resolved = true;
        }
    }

    /**
     * Makes two passes up the class chain: the first needs the given runtime name plus a matching
     * shape, and the second accepts any shape match. Parameter types match when assignable in
     * either direction; the first pass skips that check when the number of given types differs
     * from argc, while the second pass then rejects the method.
     */
    private static Method findMethod(Class<?> start, String runtime, int argc, Class<?> returnType, Class<?>... paramTypes)
            throws NoSuchMethodException {
        // Prefer exact runtime name matches
        Class<?> c = start;
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getParameterCount() != argc) continue;
                // A null return type accepts any return.
                if (returnType != null && m.getReturnType() != returnType) continue;
                if (paramTypes.length == argc) {
                    Class<?>[] p = m.getParameterTypes();
                    boolean ok = true;
                    for (int i = 0; i < argc; i++) {
                        if (!p[i].isAssignableFrom(paramTypes[i]) && !paramTypes[i].isAssignableFrom(p[i])) {
                            ok = false;
                            break;
                        }
                    }
                    if (!ok) continue;
                }
                if (m.getName().equals(runtime)) {
                    m.setAccessible(true);
                    return m;
                }
            }
            c = c.getSuperclass();
        }
        // Fall back: structural match without requiring the runtime name
        c = start;
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getParameterCount() != argc) continue;
                if (returnType != null && m.getReturnType() != returnType) continue;
                Class<?>[] p = m.getParameterTypes();
                boolean ok = paramTypes.length == argc;
                for (int i = 0; ok && i < argc; i++) {
                    if (!p[i].isAssignableFrom(paramTypes[i]) && !paramTypes[i].isAssignableFrom(p[i])) {
                        ok = false;
                    }
                }
                if (ok) {
                    m.setAccessible(true);
                    return m;
                }
            }
            c = c.getSuperclass();
        }
        throw new NoSuchMethodException(runtime);
    }
}
