package com.mivobex.jester.client;

import com.mivobex.jester.entity.JesterEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class JesterRenderer extends GeoEntityRenderer<JesterEntity> {
    public JesterRenderer(EntityRendererProvider.Context ctx) {
        // One JesterModel instance serves every entity this renderer draws.
        super(ctx, new JesterModel());
        this.f_114477_ = 1.0f;
        // Keep the model at its original scale
        this.withScale(1.0f);
        // Emissive layer for the glowmask texture
        this.addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }
}
