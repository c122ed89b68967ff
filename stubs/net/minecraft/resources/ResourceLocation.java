// Stand-in for Minecraft 1.20.1's ResourceLocation; not the real one.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
