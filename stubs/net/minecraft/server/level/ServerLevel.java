// Stand-in for the game's server level: a world of one biome held in memory.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ServerLevel extends Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Set<ChunkPos> loaded = new HashSet<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final RandomSource random = RandomSource.create(0);
    private final Biome biome;

    public ServerLevel(ResourceLocation dimension, Biome biome) {
        super(dimension);
        this.biome = biome;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Ignores flags, so none of the game's neighbour or client updates run.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blockEntities.remove(pos);
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        loaded.add(new ChunkPos(pos));
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockPos pos, BlockEntity blockEntity) {
        blockEntities.put(pos, blockEntity);
    }

    /**
     * Ignores the heightmap type and returns one above the highest stored block in the column, or
     * 0.
     */
    public int getHeight(Heightmap.Types type, int x, int z) {
        return blocks.keySet().stream().filter(p -> p.x() == x && p.z() == z).mapToInt(p -> p.y() + 1).max().orElse(0);
    }

    public boolean isLoaded(BlockPos pos) {
        return loaded.contains(new ChunkPos(pos));
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // One biome for every position, unlike the game.
        return () -> biome;
    }

    public RandomSource getRandom() {
        return random;
    }

    public List<ServerPlayer> players() {
        return players;
    }
}
