/*
 * Forwards Forge's player-tick, entity-join and entity-leave events to the static handlers that do
 * the work; the class annotation registers these handlers with the event bus, so the class is
 * never instantiated.
 */
package com.mivobex.jester;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jester")
public final class AmbientMusicEvents {

    private AmbientMusicEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The noise layer sees each tick before the music layer, and neither tick phase is
        // filtered out here.
        RandomWorldNoiseLogic.onPlayerTick(event);
        AmbientMusicLogic.onPlayerTick(event);
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        AmbientMusicLogic.onEntityJoin(event);
    }

    @SubscribeEvent
    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        AmbientMusicLogic.onEntityLeave(event);
    }
}
