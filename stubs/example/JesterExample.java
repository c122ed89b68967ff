// The example host: it does Forge's and the server's part for the mod, on the stand-ins; it is not the real game.
package example;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import com.mivobex.jester.entity.JesterEntity;
import com.mivobex.jester.registry.ModEntities;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class JesterExample {
    private static final int TICKS_BEFORE_JESTER = 7300;
    private static final int MAX_TICKS_WITH_JESTER = 2000;

    private static GeoEntityRenderer<JesterEntity> renderer;

    private JesterExample() {
    }

    /**
     * Does what Forge does, once: constructs the @Mod class, registers the @Mod.EventBusSubscriber
     * classes on their buses, posts the registry, attribute and renderer events, and builds the
     * Jester's renderer from the registered provider.
     */
    public static synchronized GeoEntityRenderer<JesterEntity> loadMod() throws Exception {
        if (renderer != null) {
            return renderer;
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> type : modClasses()) {
            if (type.isAnnotationPresent(Mod.class)) {
                type.getConstructor().newInstance();
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        ForgeRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new EntityAttributeCreationEvent());
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        EntityRendererProvider<JesterEntity> provider = renderers.getProvider(ModEntities.JESTER.get());
        renderer = (GeoEntityRenderer<JesterEntity>) provider.create(new EntityRendererProvider.Context());
        return renderer;
    }

    /** The mod's classes, found under the folder or jar that holds them, as Forge's scan finds them. */
    private static List<Class<?>> modClasses() throws IOException, URISyntaxException {
        Path root = Path.of(JesterEntity.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (Stream<Path> files = Files.walk(root.resolve("com"))) {
            return files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.replace(".class", "").replace('/', '.'))
                    .map(JesterExample::load)
                    .toList();
        }
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, JesterExample.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A server level with a stone floor under y = 0, on Normal difficulty. */
    public static Level newLevel() {
        Level level = new Level(false);
        level.setDifficulty(Difficulty.NORMAL);
        for (int x = -32; x <= 32; x++) {
            for (int z = -32; z <= 32; z++) {
                level.m_7731_(new BlockPos(x, -1, z), Blocks.STONE.m_49966_(), 3);
            }
        }
        return level;
    }

    /** One server tick: each player's tick events, START then END, then each entity's tick. */
    public static void tick(Level level) {
        // Both player tick events are posted here back to back, before any entity ticks. In Forge
        // they come from inside the player's own tick: START before its update and END after it.
        for (Entity entity : level.getEntities()) {
            if (entity instanceof Player player) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
        for (Entity entity : level.getEntities()) {
            if (level.getEntities().contains(entity)) {
                entity.tick();
            }
        }
    }

    /** Runs the Jester's animation controller once, as the client's renderer does each frame. */
    public static RawAnimation animate(JesterEntity jester, boolean moving) {
        AnimationController<JesterEntity> controller = jester.getAnimatableInstanceCache()
                .<JesterEntity>getManagerForId(jester.getId()).getAnimationControllers().get("main");
        controller.process(new AnimationState<>(jester, moving));
        return controller.getCurrentRawAnimation();
    }

    public static void main(String[] args) throws Exception {
        GeoModel<JesterEntity> model = loadMod().getGeoModel();
        ForgeRegistries.ENTITY_TYPES.getEntries().forEach((name, type) -> System.out.printf(
                "registered entity type %s: %s, %.1f x %.1f, tracking range %d, update interval %d%n", name,
                type.getCategory(), type.getWidth(), type.getHeight(), type.clientTrackingRange(),
                type.updateInterval()));
        ForgeRegistries.SOUND_EVENTS.getEntries().keySet().forEach(name -> System.out.println("registered sound " + name));
        System.out.println("renderer model " + model.getModelResource(null));
        System.out.println("renderer texture " + model.getTextureResource(null));
        System.out.println("renderer animations " + model.getAnimationResource(null));

        Level level = newLevel();
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        int[] tick = {0};
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityLeaveLevelEvent.class,
                event -> System.out.printf("tick %d: %s left the world%n", tick[0], name(event.getEntity())));

        JesterEntity jester = null;
        LivingEntity lastTarget = null;
        RawAnimation lastAnimation = null;
        int soundsShown = 0, packetsShown = 0;
        while (jester == null || level.getEntities().contains(jester)) {
            tick[0]++;
            tick(level);
            for (; soundsShown < level.sounds.size(); soundsShown++) {
                Level.PlayedSound sound = level.sounds.get(soundsShown);
                System.out.printf("tick %d: sound %s volume %.2f pitch %.2f from %s%n", tick[0], sound.sound(),
                        sound.volume(), sound.pitch(), name(sound.source()));
            }
            for (; packetsShown < player.connection.sentPackets.size(); packetsShown++) {
                Packet<?> packet = player.connection.sentPackets.get(packetsShown);
                System.out.printf("tick %d: packet to the player %s%n", tick[0], packet);
            }
            if (jester != null && level.getEntities().contains(jester)) {
                if (jester.m_5448_() != lastTarget) {
                    lastTarget = jester.m_5448_();
                    System.out.printf("tick %d: the Jester's target is %s%n", tick[0], name(lastTarget));
                }
                RawAnimation animation = animate(jester, jester.m_21573_().getTarget() != null);
                if (!animation.toString().equals(String.valueOf(lastAnimation))) {
                    lastAnimation = animation;
                    System.out.printf("tick %d: the Jester's animation is %s%n", tick[0], animation);
                }
            }
            if (tick[0] == TICKS_BEFORE_JESTER) {
                jester = ModEntities.JESTER.get().m_20615_(level);
                jester.m_6034_(3, 0, 0);
                level.addFreshEntity(jester);
                System.out.printf("tick %d: a Jester spawns 3 blocks from the player%n", tick[0]);
            }
            if (tick[0] > TICKS_BEFORE_JESTER + MAX_TICKS_WITH_JESTER) {
                throw new IllegalStateException("the Jester neither killed the player nor left");
            }
        }
        System.out.printf("tick %d: the player is %s%n", tick[0], player.m_6084_() ? "alive" : "dead");
    }

    private static String name(Entity entity) {
        return entity == null ? "nobody" : entity.getClass().getSimpleName() + " #" + entity.getId();
    }
}
