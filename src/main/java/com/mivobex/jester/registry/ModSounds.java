/*
 * Registers eight jester sound events through one deferred register, each created by a shared
 * helper that uses the same path for the registry key and the sound's "jester" namespaced id, so
 * the two always match.
 */
package com.mivobex.jester.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    /**
     * Must stay above the sound fields: static fields initialize in textual order, so declaring it
     * later would leave it null when register runs and fail class initialization.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "jester");

    public static final RegistryObject<SoundEvent> JESTER_WHISTLE = register("entity.jester.whistle");
    public static final RegistryObject<SoundEvent> JESTER_RUN = register("entity.jester.run");
    public static final RegistryObject<SoundEvent> JESTER_HURT = register("entity.jester.hurt");
    public static final RegistryObject<SoundEvent> JESTER_DEATH = register("entity.jester.death");
    public static final RegistryObject<SoundEvent> JESTER_ATTACK = register("entity.jester.attack");
    public static final RegistryObject<SoundEvent> JESTER_LUNGE = register("entity.jester.lunge");
    public static final RegistryObject<SoundEvent> JESTER_VANISH = register("entity.jester.vanish");
    public static final RegistryObject<SoundEvent> JESTER_AMBIENT_NOISE = register("entity.jester.ambient_noise");

    private ModSounds() {}

    // Registers a variable-range sound event under the mod's namespace
    private static RegistryObject<SoundEvent> register(String name) {
        // The supplier defers SoundEvent creation until registration; for example
        // "entity.jester.run" becomes both the entry key and the id jester:entity.jester.run.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("jester", name)));
    }
}
