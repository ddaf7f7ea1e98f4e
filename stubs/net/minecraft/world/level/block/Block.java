// Stand-in for the game's block: its default state.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public static final int UPDATE_ALL = 3;

    private final BlockState defaultState;

    public Block() {
        this(Map.of());
    }

    public Block(Map<Property<?>, Object> values) {
        defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
