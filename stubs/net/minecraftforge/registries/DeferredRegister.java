// Stand-in for Forge 47's DeferredRegister; not the real one.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holds entries until the host posts the RegisterEvent for its registry, then creates and binds them. */
public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<String, RegistryObject<T>> objects = new LinkedHashMap<>();
    private final Map<String, Supplier<? extends T>> suppliers = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (objects.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        RegistryObject<T> object = new RegistryObject<>(new ResourceLocation(modid, name));
        objects.put(name, object);
        suppliers.put(name, supplier);
        return (RegistryObject<I>) object;
    }

    public void register(IEventBus bus) {
        if (registered) {
            throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        }
        registered = true;
        // Entries added after this registry's event has run are never created; Forge throws when
        // entries come after that event.
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, event -> {
            if (event.getRegistry() == registry) {
                objects.forEach((name, object) -> {
                    T value = suppliers.get(name).get();
                    registry.register(new ResourceLocation(modid, name), value);
                    object.bind(value);
                });
            }
        });
    }
}
