/*
 * Registers the mod's only entity type, a monster-category jester, in a deferred entity-type
 * register under the "jester" namespace; the type is built by its supplier when Forge processes
 * the register.
 */
package com.mivobex.jester.registry;

import com.mivobex.jester.entity.JesterEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEntities {
    /**
     * JESTER's builder gives a 1.7-wide, 5.1-tall hitbox, a client tracking range of 12 and an
     * update interval of 2.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jester");

    // Builder: of, sized, clientTrackingRange, updateInterval, build
    public static final RegistryObject<EntityType<JesterEntity>> JESTER = ENTITIES.register("jester",
        () -> EntityType.Builder.<JesterEntity>m_20704_(JesterEntity::new, MobCategory.MONSTER)
            .m_20699_(1.7F, 5.1F)
            .m_20702_(12)
            .m_20717_(2)
            .m_20712_("jester"));

    private ModEntities() {
    }
}
