package com.mivobex.jester;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Stops the Jester whistle for a player. Classes are loaded by name and private
 * fields and methods are accessed reflectively.
 */
public final class SoundStopper {

    private SoundStopper() {}

    /**
     * Sends a ClientboundStopSoundPacket to the given player. On the client, this packet
     * stops all SoundInstances whose identifier matches (source=HOSTILE, id=jester:entity.jester.whistle).
     * We do not call any vanilla client sound APIs directly.
     */
    public static void stopCircus(Object serverPlayerObj) {
        // A null player is ignored, and every later failure is swallowed by the catch below, so
        // callers never learn whether the stop packet was sent.
        if (serverPlayerObj == null) return;
        try {
            // 1) find the game packet listener field using only Class.getName() checks
            Object connection = null;
            Class<?> clazz = serverPlayerObj.getClass();
            // The listener field may be declared on a superclass, so the walk climbs the hierarchy
            // and ends at the first non-null match.
            while (clazz != null && connection == null) {
                for (Field f : clazz.getDeclaredFields()) {
                    String ftn = f.getType().getName();
                    if (ftn.contains("ServerGamePacketListenerImpl") || ftn.contains("ServerCommonPacketListenerImpl")) {
                        f.setAccessible(true);
                        connection = f.get(serverPlayerObj);
                        // This break leaves only the inner loop; the outer loop ends through its
                        // connection check.
                        if (connection != null) break;
                    }
                }
                clazz = clazz.getSuperclass();
            }
            if (connection == null) return;

            // 2) build ResourceLocation instance for our jester sound
            Class<?> rlClass = Class.forName("net.minecraft.resources.ResourceLocation");
            Object rl = null;
            // If neither the constructor nor the factory exists, getDeclaredMethod throws, and the
            // catch below turns that into a silent no-op.
            try {
                // prefer the (namespace, path) constructor if available
                Constructor<?> ctor = rlClass.getDeclaredConstructor(String.class, String.class);
                ctor.setAccessible(true);
                rl = ctor.newInstance("jester", "entity.jester.whistle");
            } catch (NoSuchMethodException e) {
                // fallback to the 'fromNamespaceAndPath' factory
                Method fromNS = rlClass.getDeclaredMethod("fromNamespaceAndPath", String.class, String.class);
                fromNS.setAccessible(true);
                rl = fromNS.invoke(null, "jester", "entity.jester.whistle");
            }

            // 3) find SoundSource enum constant HOSTILE
            Class<?> soundSourceClass = Class.forName("net.minecraft.sounds.SoundSource");
            // Enum.valueOf throws if no HOSTILE constant exists; that is also swallowed.
            @SuppressWarnings({"unchecked","rawtypes"})
            Object hostile = Enum.valueOf((Class)soundSourceClass.asSubclass(Enum.class), "HOSTILE");

            // 4) locate ClientboundStopSoundPacket constructor accepting (ResourceLocation, SoundSource)
            Class<?> packetClass = Class.forName("net.minecraft.network.protocol.game.ClientboundStopSoundPacket");
            Object packet = null;
            for (Constructor<?> ctor : packetClass.getDeclaredConstructors()) {
                Class<?>[] ps = ctor.getParameterTypes();
                // isAssignableFrom lets a constructor whose parameters are declared as supertypes
                // still match; the arguments are always passed in (location, source) order.
                if (ps.length == 2 && ps[0].isAssignableFrom(rlClass) && ps[1].isAssignableFrom(soundSourceClass)) {
                    ctor.setAccessible(true);
                    packet = ctor.newInstance(rl, hostile);
                    break;
                }
            }
            if (packet == null) return;

            // 5) find the connection 'send' method (one-arg, returns void) and invoke
            Method sendMethod = null;
            clazz = connection.getClass();
            while (clazz != null && sendMethod == null) {
                for (Method m : clazz.getDeclaredMethods()) {
                    Class<?>[] pts = m.getParameterTypes();
                    // Any void one-argument method whose parameter type accepts the packet
                    // qualifies, including one taking a general supertype. Subclasses are searched
                    // first, but the order within one class is not specified by
                    // getDeclaredMethods.
                    if (pts.length == 1 && pts[0].isAssignableFrom(packetClass) && m.getReturnType() == void.class) {
                        // take the first non-static match
                        if (!Modifier.isStatic(m.getModifiers())) {
                            sendMethod = m;
                            break;
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
            if (sendMethod != null) {
                sendMethod.setAccessible(true);
                sendMethod.invoke(connection, packet);
            }
        } catch (Throwable ignored) {
            // no-op on failure
        }
    }
}
