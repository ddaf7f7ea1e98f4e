// Stand-in for the game's registries: the block registry alone.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final BlockRegistry BLOCK = new BlockRegistry();

    public static class BlockRegistry {
        private final Map<Block, ResourceLocation> keys = new HashMap<>();

        public Block register(ResourceLocation id, Block block) {
            keys.put(block, id);
            return block;
        }

        public ResourceLocation getKey(Block block) {
            // Unknown blocks give null; the game returns air's key.
            return keys.get(block);
        }
    }
}
