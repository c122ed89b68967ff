/*
 * Switches an entity between standing and SWIMMING poses and reshapes its bounding box to match,
 * using Entity members located by reflection. Both entry points call resolve first, which looks up
 * the members and pose constants once under a lock and caches them in static fields. This class
 * keeps its own caches, separate from the climb state. Failures are swallowed: isCrawling then
 * returns false, and setCrawling stops at the step that failed.
 */
package com.mivobex.jester;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflectively switches a JesterEntity between standing and crawling poses
 * (Pose.SWIMMING gives the low, horizontal, crawl-like render orientation).
 */
public final class JesterCrawlState {

    /**
     * Volatile flag for double-checked locking; it is set only after every lookup succeeds, so a
     * failed resolve is retried on the next call.
     */
    private static volatile boolean resolved;
    private static Method getPose;
    private static Method setPose;
    private static Method setBoundingBox;
    private static Constructor<?> aabbConstructor;
    private static Object standingPose;
    private static Object swimmingPose;

    private JesterCrawlState() {
    }

    /** True if the entity is currently in the crawl (SWIMMING) pose. */
    public static boolean isCrawling(Object self) {
        if (self == null) {
            return false;
        }
        try {
            resolve(self);
            Object pose = getPose.invoke(self);
            // Falls back to the constant's name in case the identity check misses, for example
            // when no SWIMMING constant was cached.
            return pose == swimmingPose
                    || (pose != null && String.valueOf(pose).toUpperCase().contains("SWIMMING"));
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Switch pose and reshape the hitbox.
     * Crawl box: 0.58 wide, 0.78 tall.
     * Stand box: 1.7 wide, 5.1 tall.
     */
    static void setCrawling(Object self, boolean crawling, double x, double y, double z) {
        try {
            resolve(self);
            Object pose = crawling ? swimmingPose : standingPose;
            // The pose is left unchanged when its constant was not found; the box is still
            // replaced.
            if (pose != null && setPose != null) {
                setPose.invoke(self, pose);
            }

            // Box sizes
            double halfW = crawling ? 0.29 : 0.85;
            double h = crawling ? 0.78 : 5.1;

            Object box = aabbConstructor.newInstance(
                    x - halfW, y, z - halfW,
                    x + halfW, y + h,  z + halfW);
            // The box is built from the given coordinates rather than read from the entity, so
            // callers must pass its current position.
            setBoundingBox.invoke(self, box);
        } catch (Throwable ignored) {
            // Crawl rendering/hitbox is secondary; never crash the server over it.
        }
    }

    private static void resolve(Object self) throws Exception {
        if (resolved) {
            return;
        }
        synchronized (JesterCrawlState.class) {
            // Rechecked under the lock so that concurrent first calls resolve only once.
            if (resolved) {
                return;
            }
            Class<?> entity = Class.forName("net.minecraft.world.entity.Entity");
            Class<?> pose = Class.forName("net.minecraft.world.entity.Pose");
            Class<?> aabb=Class.forName("net.minecraft.world.phys.AABB");

            getPose = findMethod(entity, "m_20089_", 0, pose);
            setPose = findMethod(entity, "m_20124_", 1, void.class, pose);
            setBoundingBox = findMethod(entity, "m_20011_", 1, void.class, aabb);
            aabbConstructor = aabb.getConstructor(double.class, double.class, double.class,
                    double.class, double.class, double.class);

            // Enum constants are matched by substring of their names, and the last match for each
            // pose wins.
            Object[] constants = pose.getEnumConstants();
            if (constants != null) {
                for (Object c : constants) {
                    String n = String.valueOf(c).toUpperCase();
                    if (n.contains("STANDING")) {
                        standingPose = c;
                    }
                    if (n.contains("SWIMMING")) {
                        swimmingPose = c;
                    }
                }
            }
            resolved = true;
        }
    }

    /** Exact-type method lookup: prefers the runtime name, then falls back to any signature match. */
    private static Method findMethod(Class<?> owner, String runtimeName, int argCount,
            Class<?> returnType, Class<?>... paramTypes) throws NoSuchMethodException {
        // The first pass walks up from the owner for a method with this runtime name whose
        // parameter types are exactly the given ones and whose return type equals returnType,
        // unless returnType is null.
        Class<?> c = owner;
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getParameterCount() != argCount) {
                    continue;
                }
                if (returnType != null && m.getReturnType() != returnType) {
                    continue;
                }
                Class<?>[] p = m.getParameterTypes();
                boolean ok = p.length == paramTypes.length;
                for (int i = 0; ok && i < p.length; i++) {
                    if (p[i] != paramTypes[i]) {
                        ok = false;
                    }
                }
                if (ok && m.getName().equals(runtimeName)) {
                    m.setAccessible(true);
                    return m;
                }
            }
            c = c.getSuperclass();
        }

        // The second pass drops the name requirement and returns the first exact-shape match from
        // the nearest class; if neither pass matches, NoSuchMethodException is thrown and resolve
        // passes it on.
        c = owner;
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getParameterCount() != argCount) {
                    continue;
                }
                if (returnType != null && m.getReturnType() != returnType) {
                    continue;
                }
                Class<?>[] p = m.getParameterTypes();
                boolean ok = p.length == paramTypes.length;
                for (int i = 0; ok && i < p.length; i++) {
                    if (p[i] != paramTypes[i]) {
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
        throw new NoSuchMethodException(runtimeName);
    }
}
