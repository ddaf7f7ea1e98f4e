// Stand-in for the snow mod's block entity: the block that its snowy block covers.
package snownee.snow.block.entity;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class SnowBlockEntity extends BlockEntity {
    private final BlockState containedState;

    public SnowBlockEntity(BlockState containedState) {
        this.containedState = containedState;
    }
}
