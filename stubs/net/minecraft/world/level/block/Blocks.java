// Stand-in for Minecraft 1.20.1's Blocks; not the real one.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("minecraft:air");
    public static final Block STONE = new Block("minecraft:stone");
    public static final Block OAK_LEAVES = new Block("minecraft:oak_leaves");

    private Blocks() {
    }
}
