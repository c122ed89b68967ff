// Stand-in for Forge 47's EventPriority; not the real one.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    NORMAL
}
