/*
 * Supplies GeckoLib with the geometry, animation and texture files that JesterRenderer draws
 * JesterEntity with, all under the jester namespace. Each getter ignores its argument, so every
 * Jester shares the same three assets.
 */
package com.mivobex.jester.client;

import com.mivobex.jester.entity.JesterEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class JesterModel extends GeoModel<JesterEntity> {
    @Override
    public ResourceLocation getModelResource(JesterEntity animatable) {
        return new ResourceLocation("jester", "geo/jester.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(JesterEntity animatable) {
        return new ResourceLocation("jester", "textures/entity/jester.png");
    }

    @Override
    public ResourceLocation getAnimationResource(JesterEntity animatable) {
        return new ResourceLocation("jester", "animations/jester.animation.json");
    }
}
