/*
 * Checks what loading the mod leaves behind: the registered entity type's category, size, tracking
 * range and update interval, and the eight sounds in registration order. It also checks the
 * Jester's attribute values, the natural spawn check by difficulty, and the renderer's model,
 * texture and animation resources with its first layer. The @BeforeAll in HostTest has already
 * loaded the mod, so each loadMod call here returns the renderer built then.
 */
package com.mivobex.jester;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mivobex.jester.client.JesterRenderer;
import com.mivobex.jester.entity.JesterEntity;
import com.mivobex.jester.registry.ModEntities;

import example.JesterExample;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

class JesterModTest extends HostTest {

    @Test
    void loadRegistersTheTypeSoundsAttributesAndRenderer() throws Exception {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("jester", "jester"));
        assertEquals(MobCategory.MONSTER, type.getCategory());
        assertEquals(1.7F, type.getWidth());
        assertEquals(5.1F, type.getHeight());
        assertEquals(12, type.clientTrackingRange());
        assertEquals(2, type.updateInterval());
        // Compared in order against the registry's key set, so adding, removing or reordering a
        // sound in the sound register breaks this.
        assertEquals(Stream.of("whistle", "run", "hurt", "death", "attack", "lunge", "vanish", "ambient_noise")
                        .map(name -> new ResourceLocation("jester", "entity.jester." + name)).toList(),
                List.copyOf(ForgeRegistries.SOUND_EVENTS.getEntries().keySet()));

        // A fresh Jester's health matches the 300 of the first attribute, so it spawns full.
        JesterEntity jester = jester(level(), 0, 0, 0);
        assertEquals(300.0, jester.getAttributeValue(Attributes.f_22276_));
        assertEquals(300.0F, jester.getHealth());
        assertEquals(0.49, jester.getAttributeValue(Attributes.f_22279_));
        assertEquals(8.0, jester.getAttributeValue(Attributes.f_22281_));
        assertEquals(64.0, jester.getAttributeValue(Attributes.f_22277_));
        assertEquals(4.0, jester.getAttributeValue(Attributes.f_22284_));
        assertEquals(0.45, jester.getAttributeValue(Attributes.f_22278_));

        // Returns the renderer the client subscriber registered, which must be a JesterRenderer.
        assertInstanceOf(JesterRenderer.class, JesterExample.loadMod());
    }

    @Test
    void spawnRuleRefusesPeacefulOnly() {
        Level level = level();
        JesterEntity jester = ModEntities.JESTER.get().m_20615_(level);
        // A fresh host level is on Normal, where the natural spawn check passes; the same Jester
        // in the same level fails it once the difficulty is Peaceful.
        assertTrue(jester.m_5545_(level, MobSpawnType.NATURAL));
        level.setDifficulty(Difficulty.PEACEFUL);
        assertFalse(jester.m_5545_(level, MobSpawnType.NATURAL));
    }

    @Test
    void rendererDrawsTheShippedModelWithAGlowLayer() throws Exception {
        GeoEntityRenderer<JesterEntity> renderer = JesterExample.loadMod();
        GeoModel<JesterEntity> model = renderer.getGeoModel();
        // Each getter is passed null, so none may read the entity.
        List<ResourceLocation> resources = List.of(model.getModelResource(null), model.getTextureResource(null),
                model.getAnimationResource(null));
        assertEquals(List.of(new ResourceLocation("jester", "geo/jester.geo.json"),
                new ResourceLocation("jester", "textures/entity/jester.png"),
                new ResourceLocation("jester", "animations/jester.animation.json")), resources);
        for (ResourceLocation resource : resources) {
            // Each resource must exist on the test classpath under /assets/<namespace>/<path>; a
            // missing one fails with its name.
            assertNotNull(getClass().getResource("/assets/" + resource.namespace() + "/" + resource.path()), resource.toString());
        }
        // The glow layer has to be the renderer's first layer.
        assertInstanceOf(AutoGlowingGeoLayer.class, renderer.getRenderLayers().get(0));
    }
}
