// Stand-in for Minecraft 1.20.1's Monster; not the real one.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /**
     * Only these four attributes; Minecraft builds on the whole mob set.
     */
    public static AttributeSupplier.Builder m_33035_() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22277_)
                .add(Attributes.f_22279_).add(Attributes.f_22281_);
    }
}
