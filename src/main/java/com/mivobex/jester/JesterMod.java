/*
 * Mod entry point, built once by the loader. It hooks the entity and sound deferred registers onto
 * the mod bus, then listens for attribute creation to pair the Jester type with the attributes
 * from createAttributes.
 */
package com.mivobex.jester;

import com.mivobex.jester.entity.JesterEntity;
import com.mivobex.jester.registry.ModEntities;
import com.mivobex.jester.registry.ModSounds;

import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: registers the entity and sound registers and the Jester's attributes on the mod bus.
 */
@Mod("jester")
public final class JesterMod {

    public JesterMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        // JESTER.get() is read only when the event fires, after the registers have run; reading it
        // here in the constructor would fail.
        modBus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class,
                event -> event.put(ModEntities.JESTER.get(), JesterEntity.createAttributes().m_22265_()));
    }
}
