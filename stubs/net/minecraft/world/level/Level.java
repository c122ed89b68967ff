// Stand-in for Minecraft 1.20.1's Level; not the real one: blocks, entities and sounds as plain state.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * Concrete and built directly, where the game's Level is abstract; blocks and entities sit in
 * plain collections here.
 */
public class Level implements LevelAccessor {
    public final boolean f_46443_;
    /** Every sound played in this level, in order. */
    public final List<PlayedSound> sounds = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private Difficulty difficulty = Difficulty.NORMAL;

    public Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    @Override
    public Difficulty m_46791_() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public List<Entity> getEntities() {
        return List.copyOf(entities);
    }

    /**
     * The entity is added and kept whatever the join listeners do, while Forge's join event can be
     * cancelled to keep it out.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public Player m_45930_(Entity from, double distance) {
        Player nearest = null;
        for (Entity entity : entities) {
            if (entity instanceof Player player && from.m_20280_(player) <= distance * distance
                    && (nearest == null || from.m_20280_(player) < from.m_20280_(nearest))) {
                nearest = player;
            }
        }
        return nearest;
    }

    public record PlayedSound(Entity source, SoundEvent sound, float volume, float pitch) {
    }
}
