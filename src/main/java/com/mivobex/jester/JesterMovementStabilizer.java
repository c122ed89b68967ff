/*
 * Steers an entity toward whatever its target getter returns: each tick it turns the entity a
 * bounded amount and, on the logical server only, picks between climbing, crawling or plain
 * walking from block samples taken ahead of and above it. Every game class, method and field is
 * looked up by reflection once in resolve and cached in static fields, so onTick must call resolve
 * before any helper here, since the helpers use those cached members without null checks.
 * Per-entity counters live in a Track kept in a weak, synchronized map. Any exception inside
 * onTick is swallowed and simply ends that tick early.
 */
package com.mivobex.jester;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class JesterMovementStabilizer {
    /**
     * Weak keys let an entity's Track be dropped once the entity is no longer strongly reachable;
     * the synchronized wrapper makes each single call, including computeIfAbsent, atomic.
     */
    private static final Map<Object, Track> TRACKING = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Volatile flag for double-checked locking: the cached members below are plain fields, written
     * inside the lock before this flag is set, so a reader that sees true also sees them.
     */
    private static volatile boolean resolved;
    private static Method getTarget;
    private static Method getX;
    private static Method getY;
    private static Method getZ;
    private static Method getYaw;
    private static Method setYaw;
    private static Method setBodyYaw;
    private static Method setVelocity;
    private static Method setPosition;
    private static Method getLevel;
    private static Method setNoGravity;

    private static Method getBlockState;
    private static Method getBlock;
    private static Method isAir;
    private static Method setBlock;
    private static Constructor<?> blockPosConstructor;
    private static Object airState;
    private static Field clientSideField;
    /**
     * Up to five rotation fields; any entry is null when findField did not find it.
     */
    private static Field[] yawFields;
    private static Object leavesTag;
    private static Method stateIsTag;

    private JesterMovementStabilizer() {
    }

    /**
     * Ends climbing and restores gravity when there is no target, otherwise turns toward it and,
     * on the server, applies velocity for the chosen mode.
     */
    public static void onTick(Object jester) {
        if (jester == null) {
            return;
        }
        try {
            resolve(jester);

            // getTarget was resolved against the entity's runtime class, so it is called on the
            // entity, and the target's coordinates are then read through the Entity getters.
            Object target = getTarget.invoke(jester);
            if (target == null) {
                safelySetNoGravity(jester, false);
                JesterClimbState.setClimbing(
                        jester,
                        false,
                        toDouble(getX.invoke(jester)),
                        toDouble(getY.invoke(jester)),
                        toDouble(getZ.invoke(jester))
                );
                return;
            }

            double x = toDouble(getX.invoke(jester));
            double y = toDouble(getY.invoke(jester));
            double z = toDouble(getZ.invoke(jester));

            double targetX = toDouble(getX.invoke(target));
            double targetY = toDouble(getY.invoke(target));
            double targetZ = toDouble(getZ.invoke(target));

            double dx = targetX - x;
            double dz = targetZ - z;
            double horizontalDistanceSq = dx * dx + dz * dz;

            // Ignores targets closer than 0.05 blocks (0.05² = 0.0025), where the direction would
            // come from near-zero division, and farther than 64 blocks (64² = 4096). The
            // last-position fields are not updated on these ticks; climbing ends and gravity is
            // restored, as with no target.
            if (horizontalDistanceSq < 0.0025D || horizontalDistanceSq > 4096.0D) {
                safelySetNoGravity(jester, false);
                JesterClimbState.setClimbing(jester, false, x, y, z);
                return;
            }

            double horizontalDistance = Math.sqrt(horizontalDistanceSq);
            double dirX = dx / horizontalDistance;
            double dirZ = dz / horizontalDistance;

            float currentYaw = ((Number) getYaw.invoke(jester)).floatValue();
            // atan2 measures from +X toward +Z, and subtracting 90 gives a target straight along
            // +Z a yaw of 0 and one straight along +X a yaw of -90.
            float desiredYaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;

            // A fresh Track starts with the current position, so on its first tick the movement
            // and climb-progress deltas are zero.
            Track track = TRACKING.computeIfAbsent(jester, key -> new Track(x, y, z, currentYaw));
            if (!track.initialized) {
                track.smoothYaw = currentYaw;
                track.initialized = true;
            }

            // Turn towards the target by at most 9 degrees per tick
            float yawDelta = wrapDegrees(desiredYaw - track.smoothYaw);
            // Example: smoothYaw 170 and desiredYaw -170 give a raw delta of -340, wrapped to 20
            // and clamped to 9, so the yaw becomes 179 and turns the short way across ±180.
            track.smoothYaw = wrapDegrees(track.smoothYaw + clamp(yawDelta, -9.0F, 9.0F));
            forceYaw(jester, track.smoothYaw);

            Object level = getLevel.invoke(jester);
            // When the client-side flag field was not found, the level is treated as server side.
            boolean clientSide = clientSideField != null && clientSideField.getBoolean(level);

            // Only the yaw is set on the client; every movement decision runs on the server.
            if (!clientSide) {
                // Far from the target but barely moved since last tick
                double moveSq = square(x - track.lastX) + square(z - track.lastZ);
                // 9.0 is 3² and 0.0036 is 0.06², so a tick counts as stuck when the target is over
                // 3 blocks away and the entity moved less than 0.06 blocks; any other tick takes
                // one off the count, never below zero.
                if (horizontalDistanceSq > 9.0D && moveSq < 0.0036D) {
                    track.stuckTicks++;
                } else {
                    track.stuckTicks = Math.max(0, track.stuckTicks - 1);
                }

                boolean crawlAhead = shouldCrawl(level, x, y, z, dirX, dirZ);
                if (crawlAhead) {
                    // Crawl mode is kept for 18 ticks after the last detection, so a single tick
                    // without a low ceiling does not end it.
                    track.crawlGrace = 18;
                } else if (track.crawlGrace > 0) {
                    track.crawlGrace--;
                }

                boolean wallAhead = wallAhead(level, x, y, z, dirX, dirZ);
                // A climb starts only when a wall is ahead, no crawl is needed, and either the
                // target is more than 3 blocks higher or the entity has been stuck for 5 or more
                // ticks.
                boolean shouldStartClimb = !crawlAhead && wallAhead
                        && (targetY > y + 3.0D || track.stuckTicks >= 5);
                if (shouldStartClimb) {
                    // Climbing continues for 8 ticks after the last start condition, which carries
                    // it over ticks where the checks briefly fail.
                    track.climbGrace = 8;
                } else if (track.climbGrace > 0) {
                    track.climbGrace--;
                }

                boolean climb = track.climbGrace > 0 && !crawlAhead;
                // Crawling also needs headroom to be missing here; with room to stand, the entity
                // walks even while crawlGrace is still counting down.
                boolean crawl = !climb && track.crawlGrace > 0 && !canStand(level, x, y, z);

                if (climb) {
                    JesterCrawlState.setCrawling(jester, false, x, y, z);
                    JesterClimbState.setClimbing(jester, true, x, y, z);
                    safelySetNoGravity(jester, true);

                    // A rise of less than 0.018 blocks since last tick counts as a stall; a tick
                    // with real progress takes off two stall ticks, not one.
                    double climbProgress = y - track.lastY;
                    if (climbProgress < 0.018D) {
                        track.climbStallTicks++;
                    } else {
                        track.climbStallTicks = Math.max(0, track.climbStallTicks - 2);
                    }
                    track.climbTicks++;

                    if (wallAhead) {
                        // After 3 stalled ticks both the lift and the forward push are raised.
                        double liftY = track.climbStallTicks >= 3 ? 0.58D : 0.43D;
                        double pushXZ = track.climbStallTicks >= 3 ? 0.20D : 0.14D;
                        setVelocity.invoke(jester, dirX * pushXZ, liftY, dirZ * pushXZ);

                        // Nudge the position directly when velocity alone does not lift it
                        if (track.climbStallTicks >= 7 && setPosition != null) {
                            try {
                                setPosition.invoke(
                                        jester,
                                        x + dirX * 0.08D,
                                        y + 0.22D,
                                        z + dirZ * 0.08D
                                );
                                // Dropping to 2 returns to the normal lift on the next tick and
                                // needs five more stalled ticks before another nudge.
                                track.climbStallTicks = 2;
                            } catch (Throwable ignored) {
                            }
                        }
                    } else {
                        // Still in climb grace but with no wall ahead, so the entity is pushed
                        // forward harder with a small lift to carry it over the edge.
                        setVelocity.invoke(jester, dirX * 0.56D, 0.28D, dirZ * 0.56D);
                        track.climbGrace = Math.min(track.climbGrace, 7);
                    }

                    // Climbing counts as progress, so the stuck counter restarts and cannot
                    // trigger the walking push right after a climb.
                    track.stuckTicks = 0;
                } else if (crawl) {
                    track.climbTicks = 0;
                    track.climbStallTicks = 0;
                    JesterClimbState.setClimbing(jester, false, x, y, z);
                    JesterCrawlState.setCrawling(jester, true, x, y, z);
                    safelySetNoGravity(jester, false);

                    // Leaves in the path are removed before the push, because wallAhead and
                    // shouldCrawl ignore leaves at foot level and would not stop the entity on
                    // them.
                    clearLowLeaves(level, x, y, z, dirX, dirZ);
                    // Gravity stays on in this mode, and the small downward component keeps the
                    // entity from rising while it moves under the ceiling.
                    setVelocity.invoke(jester, dirX * 0.32D, -0.075D, dirZ * 0.32D);
                    track.stuckTicks = 0;
                } else {
                    track.climbTicks = 0;
                    track.climbStallTicks = 0;
                    JesterClimbState.setClimbing(jester, false, x, y, z);
                    JesterCrawlState.setCrawling(jester, false, x, y, z);
                    safelySetNoGravity(jester, false);

                    // After 8 stuck ticks in walking mode, one horizontal shove is given and the
                    // counter restarts.
                    if (track.stuckTicks >= 8) {
                        setVelocity.invoke(jester, dirX * 0.36D, 0.0D, dirZ * 0.36D);
                        track.stuckTicks = 0;
                    }
                }
            }

            // Saved for the next tick's movement and climb-progress checks; the early returns
            // above skip this, so those ticks leave the last position unchanged.
            track.lastX = x;
            track.lastY = y;
            track.lastZ = z;
        } catch (Throwable ignored) {
        }
    }

    // Counts solid, non-leaf blocks in front of the entity up to four blocks high
    private static boolean wallAhead(Object level, double x, double y, double z, double dirX, double dirZ) throws Exception {
        // Samples 2 forward distances × 3 lateral offsets × 4 heights, 24 cells in all; offsets
        // that land in the same block are counted again.
        int baseY = floor(y);
        int blocked = 0;
        double[] near = {0.72D, 1.05D};
        double[] side = {-0.48D, 0.0D, 0.48D};

        for (double forward : near) {
            for (double lateral : side) {
                // (-dirZ, dirX) is the facing direction turned 90 degrees, so lateral shifts the
                // sample sideways across the entity's path.
                int bx = floor(x + dirX * forward - dirZ * lateral);
                int bz = floor(z + dirZ * forward + dirX * lateral);
                for (int dy = 0; dy <= 3; dy++) {
                    Object state = stateAt(level, bx, baseY + dy, bz);
                    if (!isAir(state) && !isLeaves(state)) {
                        blocked++;
                    }
                }
            }
        }

        // At least two blocked samples are needed, so one stray block or a single tall post fills
        // only part of the grid and is not always a wall.
        return blocked >= 2;
    }

    /**
     * Does nothing when the gravity setter was not found at resolve time; any failure of the call
     * is ignored.
     */
    private static void safelySetNoGravity(Object jester, boolean nogravity) {
        try {
            if (setNoGravity != null) {
                setNoGravity.invoke(jester, nogravity);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Failures from the two setter calls reach onTick and end that tick, while each write to a raw
     * rotation field fails on its own without stopping the rest.
     */
    private static void forceYaw(Object jester, float yaw) throws Exception {
        setYaw.invoke(jester, yaw);
        setBodyYaw.invoke(jester, yaw);

        if (yawFields != null) {
            for (Field field : yawFields) {
                if (field != null) {
                    try {
                        field.setFloat(jester, yaw);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    // True when the path ahead is open at foot level but blocked overhead
    private static boolean shouldCrawl(Object level, double x, double y, double z, double dirX, double dirZ) throws Exception {
        int baseY = floor(y);
        int lowBlocked = 0;
        int highBlocked = 0;

        // All lateral offsets are zero, so each forward sample is counted three times; only
        // whether the counts are zero affects the result.
        double[] side = {0.0D, 0.0D, 0.0D};

        // Forward samples run from the entity's own cell out to 2.15 blocks along its heading.
        double[] offsets = {0.00D, 0.75D, 1.45D, 2.15D};
        for (double forward : offsets) {
            for (double lateral : side) {
                double sx = x + dirX * forward - dirZ * lateral;
                double sz = z + dirZ * forward + dirX * lateral;
                int bx = floor(sx);
                int bz = floor(sz);

                // Leaves do not block the two foot-level cells, since clearLowLeaves can remove
                // them, but any non-air block, leaves included, counts as overhead cover at
                // heights 2 to 5.
                for (int dy = 0; dy <= 1; dy++) {
                    Object state = stateAt(level, bx, baseY + dy, bz);
                    if (!isAir(state) && !isLeaves(state)) {
                        lowBlocked++;
                    }
                }
                for (int dy = 2; dy <= 5; dy++) {
                    Object state = stateAt(level, bx, baseY + dy, bz);
                    if (!isAir(state)) {
                        highBlocked++;
                    }
                }
            }
        }

        return highBlocked > 0 && lowBlocked == 0;
    }

    /**
     * Returns false when any non-air block is 2 to 5 blocks above the feet in the entity's own
     * column or one of its four side neighbours.
     */
    private static boolean canStand(Object level, double x, double y, double z) throws Exception {
        int baseY = floor(y);
        int bx = floor(x);
        int bz = floor(z);

        for (int ox = -1; ox <= 1; ox++) {
            for (int oz = -1; oz <= 1; oz++) {
                // Skips the four diagonal neighbours, leaving the centre and the orthogonal ones.
                if (Math.abs(ox) + Math.abs(oz) > 1) {
                    continue;
                }
                for (int dy = 2; dy <= 5; dy++) {
                    Object state = stateAt(level, bx + ox, baseY + dy, bz + oz);
                    if (!isAir(state)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    // Replaces leaf blocks at foot level along the path with air, up to 24 per call
    private static void clearLowLeaves(Object level, double x, double y, double z, double dirX, double dirZ) throws Exception {
        int baseY = floor(y);
        int cleared = 0;
        double[] offsets = {0.45D, 1.00D, 1.55D, 2.10D};
        double[] side = {-0.62D, 0.0D, 0.62D};

        for (double forward : offsets) {
            for (double lateral : side) {
                int bx = floor(x + dirX * forward - dirZ * lateral);
                int bz = floor(z + dirZ * forward + dirX * lateral);

                // Covers only the foot block and the one above it, the same heights shouldCrawl
                // requires to be free.
                for (int dy = 0; dy <= 1; dy++) {
                    Object pos = blockPosConstructor.newInstance(bx, baseY + dy, bz);
                    Object state = getBlockState.invoke(level, pos);
                    if (isLeaves(state)) {
                        // The same air state is placed every time, and the final argument 3 is
                        // passed to the game's setter unchanged.
                        setBlock.invoke(level, pos, airState, 3);
                        cleared++;
                        if (cleared >= 24) {
                            return;
                        }
                    }
                }
            }
        }
    }

    private static Object stateAt(Object level, int x, int y, int z) throws Exception {
        Object pos = blockPosConstructor.newInstance(x, y, z);
        return getBlockState.invoke(level, pos);
    }

    /**
     * A failed check counts as not air, so a block that cannot be read is treated as solid.
     */
    private static boolean isAir(Object state) {
        try {
            Object value = isAir.invoke(state);
            return Boolean.TRUE.equals(value);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Tests the leaves tag first, then falls back to whether the block's class name or text
     * contains "leaves"; any failure answers false.
     */
    private static boolean isLeaves(Object state) {
        try {
            if (leavesTag != null && stateIsTag != null) {
                Object tagged = stateIsTag.invoke(state, leavesTag);
                if (Boolean.TRUE.equals(tagged)) {
                    return true;
                }
            }

            Object block = getBlock.invoke(state);
            if (block == null) {
                return false;
            }
            String className = block.getClass().getName().toLowerCase();
            String text = String.valueOf(block).toLowerCase();
            return className.contains("leaves") || text.contains("leaves");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * When a lookup throws, resolved stays false and the whole lookup runs again on the next tick;
     * fields set before the failure keep their values.
     */
    private static void resolve(Object jester) throws Exception {
        if (resolved) {
            return;
        }

        synchronized (JesterMovementStabilizer.class) {
            if (resolved) {
                return;
            }

            Class<?> entity = Class.forName("net.minecraft.world.entity.Entity");
            Class<?> living = Class.forName("net.minecraft.world.entity.LivingEntity");
            Class<?> level = Class.forName("net.minecraft.world.level.Level");
            Class<?> blockPos = Class.forName("net.minecraft.core.BlockPos");
            Class<?> blockState = Class.forName("net.minecraft.world.level.block.state.BlockState");
            Class<?> block = Class.forName("net.minecraft.world.level.block.Block");

            // Each cached method is matched by its exact fixed name and parameter count; any of
            // these not found aborts resolve.
            getTarget = findNamed(jester.getClass(), "m_5448_", 0);
            getX = findNamed(entity, "m_20185_", 0);
            getY = findNamed(entity, "m_20186_", 0);
            getZ = findNamed(entity, "m_20189_", 0);
            getYaw = findNamed(entity, "m_146908_", 0);
            setYaw = findNamed(entity, "m_146922_", 1);
            // getTarget and setBodyYaw are searched from the entity's runtime class, the rest from
            // the base game classes.
            setBodyYaw = findNamed(jester.getClass(), "m_5616_", 1);
            setVelocity = findNamed(entity, "m_20334_", 3);
            // The position and gravity setters are optional: they are left null when missing, and
            // their callers check for null.
            try {
                setPosition = findNamed(entity, "m_6034_", 3);
            } catch (Throwable ignored) {
                setPosition = null;
            }
            getLevel = findNamed(entity, "m_9236_", 0);
            try {
                setNoGravity = findNamed(entity, "m_20242_", 1);
            } catch (Throwable ignored) {
                setNoGravity = null;
            }

            getBlockState = findNamed(level, "m_8055_", 1);
            getBlock = findNamed(blockState, "m_60734_", 0);
            isAir = findNamed(blockState, "m_60795_", 0);
            setBlock = findSetBlock(level, blockPos, blockState);
            // Needs a public constructor taking three ints; every sampled block position is built
            // through it.
            blockPosConstructor = blockPos.getConstructor(int.class, int.class, int.class);

            clientSideField = findField(level, "f_46443_");
            yawFields = new Field[] {
                    findField(entity, "f_19857_"),
                    findField(living, "f_20883_"),
                    findField(living, "f_20884_"),
                    findField(living, "f_20885_"),
                    findField(living, "f_20886_")
            };
            // These two run last, so resolved is set only once the air state is found; missing
            // leaf-tag support only falls back to name checks.
            resolveAirState(block, blockState);
            resolveLeavesTag(blockState);

            resolved = true;
        }
    }

    /**
     * Picks among the static Block fields of Blocks one whose text contains "air", stopping at an
     * exact "minecraft:air" match; otherwise the last partial match found wins.
     */
    private static void resolveAirState(Class<?> block, Class<?> blockState) throws Exception {
        Class<?> blocks = Class.forName("net.minecraft.world.level.block.Blocks");
        Object airBlock = null;
        for (Field field : blocks.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !block.isAssignableFrom(field.getType())) {
                continue;
            }
            field.setAccessible(true);
            Object candidate = field.get(null);
            if (candidate != null && String.valueOf(candidate).toLowerCase().contains("air")) {
                airBlock = candidate;
                if (String.valueOf(candidate).toLowerCase().contains("minecraft:air")) {
                    break;
                }
            }
        }
        if (airBlock == null) {
            throw new IllegalStateException("Air block not found");
        }

        Method defaultState = null;
        // Prefers the zero-argument method with the fixed name that returns a BlockState; if that
        // is absent, the first such method in getMethods order is used, and that order is not
        // specified.
        for (Method method : block.getMethods()) {
            if (method.getParameterCount() == 0 && blockState.isAssignableFrom(method.getReturnType())) {
                if (method.getName().equals("m_49966_")) {
                    defaultState = method;
                    break;
                }
                if (defaultState == null) {
                    defaultState = method;
                }
            }
        }
        if (defaultState == null) {
            throw new NoSuchMethodException("defaultBlockState");
        }
        defaultState.setAccessible(true);
        airState = defaultState.invoke(airBlock);
    }

    /**
     * Returns the first method on Level or a superclass taking (position, state, int);
     * declared-method order is not specified, so when several match, which one wins is not fixed.
     */
    private static Method findSetBlock(Class<?> level, Class<?> blockPos, Class<?> blockState) throws NoSuchMethodException {
        Class<?> current = level;
        while (current != null) {
            for (Method method : current.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length == 3
                        && params[0].isAssignableFrom(blockPos)
                        && params[1].isAssignableFrom(blockState)
                        && params[2] == int.class) {
                    method.setAccessible(true);
                    return method;
                }
            }
            current = current.getSuperclass();
        }
        throw new NoSuchMethodException("setBlock");
    }

    /**
     * Takes the first static BlockTags field whose text contains "leaves", then the first
     * one-argument boolean method on BlockState or a superclass whose parameter type is related to
     * that tag's class; any failure clears both, leaving isLeaves to the name check.
     */
    private static void resolveLeavesTag(Class<?> blockState) {
        try {
            Class<?> blockTags = Class.forName("net.minecraft.tags.BlockTags");
            for (Field field : blockTags.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object tag = field.get(null);
                if (tag != null && String.valueOf(tag).toLowerCase().contains("leaves")) {
                    leavesTag = tag;
                    break;
                }
            }

            if (leavesTag == null) {
                return;
            }

            Class<?> current = blockState;
            while (current != null) {
                for (Method method : current.getDeclaredMethods()) {
                    if (method.getParameterCount() == 1
                            && method.getReturnType() == boolean.class) {
                        Class<?> param = method.getParameterTypes()[0];
                        if (param.isAssignableFrom(leavesTag.getClass()) || leavesTag.getClass().isAssignableFrom(param)) {
                            method.setAccessible(true);
                            stateIsTag = method;
                            return;
                        }
                    }
                }
                current = current.getSuperclass();
            }
        } catch (Throwable ignored) {
            leavesTag = null;
            stateIsTag = null;
        }
    }

    /**
     * Walks from the given class up through its superclasses and returns the first declared method
     * with that name and parameter count, made accessible.
     */
    private static Method findNamed(Class<?> type, String name, int params) throws NoSuchMethodException {
        Class<?> current = type;
        while (current != null) {
            for (Method method : current.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == params) {
                    method.setAccessible(true);
                    return method;
                }
            }
            current = current.getSuperclass();
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Returns null instead of throwing when no class in the chain declares the field.
     */
    private static Field findField(Class<?> type, String name) {
        Class<?> current = type;
        while (current != null) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Throwable ignored) {
                current = current.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException for a non-number, which onTick catches.
     */
    private static double toDouble(Object value) {
        return ((Number) value).doubleValue();
    }

    private static double square(double value) {
        return value * value;
    }

    private static int floor(double value) {
        return (int) Math.floor(value);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Java's % keeps the sign, so both corrections are needed for a result in [-180, 180): 540
     * becomes 180 then -180, and -200 becomes 160.
     */
    private static float wrapDegrees(float value) {
        value %= 360.0F;
        if (value >= 180.0F) {
            value -= 360.0F;
        }
        if (value < -180.0F) {
            value += 360.0F;
        }
        return value;
    }

    /**
     * Per-entity steering state: the position from the last full tick, the smoothed yaw, and tick
     * counters for stuck, crawl, climb and stall.
     */
    private static final class Track {
        double lastX;
        double lastY;
        double lastZ;
        float smoothYaw;
        int stuckTicks;
        int crawlGrace;
        int climbGrace;
        int climbTicks;
        int climbStallTicks;
        boolean initialized;

        Track(double x, double y, double z, float yaw) {
            lastX = x;
            lastY = y;
            lastZ = z;
            smoothYaw = yaw;
        }
    }
}
