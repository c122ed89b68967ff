// Stand-in for Minecraft 1.20.1's DefaultAttributes; not the real one.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        // Player gets only health and damage 2.0; Minecraft's has damage 1.0, speed, luck.
        SUPPLIERS.put(EntityType.PLAYER, new AttributeSupplier.Builder().add(Attributes.f_22276_)
                .add(Attributes.f_22281_).m_22265_());
    }

    private DefaultAttributes() {
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) {
            throw new IllegalStateException("No attributes registered for " + type);
        }
        return supplier;
    }
}
