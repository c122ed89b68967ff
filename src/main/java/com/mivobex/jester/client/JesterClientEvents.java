/*
 * Client-only wiring: Forge registers this class's static handler on the mod bus. When renderers
 * are registered, the handler binds the Jester entity type to a factory that builds a
 * JesterRenderer from the renderer context.
 */
package com.mivobex.jester.client;

import com.mivobex.jester.registry.ModEntities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only handlers on the mod event bus; the class is never instantiated.
 */
@Mod.EventBusSubscriber(modid = "jester", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class JesterClientEvents {

    private JesterClientEvents() {
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.JESTER.get(), JesterRenderer::new);
    }
}
