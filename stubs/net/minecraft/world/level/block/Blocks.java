// Stand-in for the game's blocks: those that the mod names and that the start and the tests place.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.Property;

public class Blocks {
    /**
     * The game keeps LAYERS in BlockStateProperties with range 1 to 8; this one checks no range.
     */
    public static final Property<Integer> LAYERS = new Property<>("layers");

    public static final Block AIR = register("air", new Block());
    public static final Block SNOW = register("snow", new Block(Map.of(LAYERS, 1)));
    public static final Block SNOW_BLOCK = register("snow_block", new Block());
    public static final Block ICE = register("ice", new Block());
    public static final Block WATER = register("water", new Block());
    public static final Block SHORT_GRASS = register("short_grass", new Block());
    public static final Block DIRT = register("dirt", new Block());
    public static final Block GRASS_BLOCK = register("grass_block", new Block());
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block());
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block());
    public static final Block PODZOL = register("podzol", new Block());
    public static final Block MYCELIUM = register("mycelium", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block FERN = register("fern", new Block());
    public static final Block TALL_GRASS = register("tall_grass", new Block());
    public static final Block OAK_FENCE = register("oak_fence", new Block());

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), block);
    }
}
