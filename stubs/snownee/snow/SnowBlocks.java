// Stand-in for the snow mod's blocks that the start and the tests place.
package snownee.snow;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class SnowBlocks {
    public static final Block SNOW = register("snow", new Block(Map.of(Blocks.LAYERS, 1)));
    public static final Block SNOW_EXTRA_COLLISION = register("snow_extra_collision", new Block(Map.of(Blocks.LAYERS, 1)));
    public static final Block SNOWY_PLANT = register("snowy_plant", new Block());
    public static final Block SNOWY_DOUBLE_PLANT_LOWER = register("snowy_double_plant_lower", new Block());
    public static final Block SNOWY_DOUBLE_PLANT_UPPER = register("snowy_double_plant_upper", new Block());
    public static final Block SLAB = register("slab", new Block());
    public static final Block STAIRS = register("stairs", new Block());
    public static final Block FENCE = register("fence", new Block());
    public static final Block FENCE2 = register("fence2", new Block());
    public static final Block FENCE_GATE = register("fence_gate", new Block());
    public static final Block WALL = register("wall", new Block());

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("snowrealmagic", name), block);
    }
}
