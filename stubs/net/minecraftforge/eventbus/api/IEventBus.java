// Stand-in for Forge 47's IEventBus; not the real one.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Subscribes a class's static @SubscribeEvent methods, each to the type of its parameter. */
    void register(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer);

    boolean post(Event event);
}
