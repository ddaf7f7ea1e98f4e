/*
 * Melts snow and ice near players on the server once the season, read through the sereneseasons
 * API, is no longer winter. Every cycle onLevelTick gathers the chunks around each overworld
 * player, picks random columns in them, and walks down from the surface calling tryMelt until one
 * block changes. tryMelt sorts the block by registry id or vanilla type and hands it to a helper.
 * Layered snow loses one layer, snowy plants and covered structures get back the state read
 * through SRMReflection, ice becomes water, and snow blocks become ground or air. The season sets
 * how many columns per chunk are tried.
 */
package com.cysalin.realmagic_x_seasons;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import sereneseasons.api.season.ISeasonState;
import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;

@EventBusSubscriber(modid = Realmagic_x_seasons.MOD_ID)
public class SnowMeltHandler {

    // How often to process (in ticks) - every 1 second
    private static final int TICK_INTERVAL = 20;
    // How many chunks around each player to process
    private static final int CHUNK_RADIUS = 6;

    // SRM layered snow - melt one layer per cycle
    private static final ResourceLocation SRM_SNOW =
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "snow");
    /**
     * Blocks with this id are treated exactly like snowrealmagic:snow, losing one layer per visit.
     */
    private static final ResourceLocation SRM_SNOW_EXTRA =
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "snow_extra_collision");

    // SRM snowy plant - restore original from BE
    private static final ResourceLocation SRM_SNOWY_PLANT =
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "snowy_plant");

    // SRM snowy double plant - two blocks - restore original from BE
    private static final ResourceLocation SRM_SNOWY_DBL_LOWER =
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "snowy_double_plant_lower");
    private static final ResourceLocation SRM_SNOWY_DBL_UPPER =
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "snowy_double_plant_upper");

    // SRM snow-covered structure blocks - restore original from BE
    private static final List<ResourceLocation> SRM_COVERED_STRUCTURE = List.of(
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "slab"),
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "stairs"),
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "fence"),
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "fence2"),
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "fence_gate"),
            ResourceLocation.fromNamespaceAndPath("snowrealmagic", "wall")
    );

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        // Continues only when game time is a multiple of TICK_INTERVAL, so the work runs once
        // every 20 ticks.
        if (level.getGameTime() % TICK_INTERVAL != 0) return;
        // Only the overworld is processed; other dimensions return before the season is read.
        if (!level.dimension().equals(Level.OVERWORLD)) return;

        ISeasonState seasonState = SeasonHelper.getSeasonState(level);
        // With no season state, nothing melts this tick.
        if (seasonState == null) return;
        Season season = seasonState.getSeason();

        if (season == Season.WINTER) return;

        // Columns tried per chunk per cycle: summer melts fastest, autumn slowest. Winter has
        // already returned, and the default arm gives 0 for any other value, which the next check
        // turns into an early return.
        int blocksPerChunk = switch (season) {
            case SPRING -> 3;
            case SUMMER -> 7;
            case AUTUMN -> 1;
            default -> 0;
        };
        if (blocksPerChunk == 0) return;

        RandomSource random = level.getRandom();

        // Collect chunks to process once to avoid double-processing overlapping player areas
        Set<ChunkPos> toProcess = new HashSet<>();
        // With CHUNK_RADIUS 6, each player covers a 13 by 13 square, which is 169 chunks. Two
        // players in the same chunk still add only 169 entries.
        for (ServerPlayer player : level.players()) {
            ChunkPos center = player.chunkPosition();
            for (int dx = -CHUNK_RADIUS; dx <= CHUNK_RADIUS; dx++) {
                for (int dz = -CHUNK_RADIUS; dz <= CHUNK_RADIUS; dz++) {
                    toProcess.add(new ChunkPos(center.x + dx, center.z + dz));
                }
            }
        }

        for (ChunkPos chunkPos : toProcess) {
            // A chunk whose minimum-corner block position is not loaded is skipped, so no column
            // in it is sampled.
            if (!level.isLoaded(chunkPos.getWorldPosition())) continue;

            // Example: in summer, one lone player gives 169 chunks times 7 attempts, up to 1183
            // columns per cycle. Positions are random, so a column can be picked more than once.
            for (int attempt = 0; attempt < blocksPerChunk; attempt++) {
                int x = chunkPos.getMinBlockX() + random.nextInt(16);
                int z = chunkPos.getMinBlockZ() + random.nextInt(16);
                // WORLD_SURFACE gives the y just above the highest non-air block, so subtracting 1
                // lands on that block, usually the snow itself.
                int topY = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;

                BlockPos surfacePos = new BlockPos(x, topY, z);
                // Temperature is read once at the surface block; a cold column is skipped
                // entirely, so snow there never melts in any season.
                if (isPermanentlyCold(level, surfacePos)) continue;

                // Checks the surface block and the three below it, four in all, stopping at the
                // first one that changes. Air and unhandled blocks return false, so the scan goes
                // deeper. Snow lying on a snowy plant therefore melts first, and the plant is
                // restored on a later visit.
                for (int dy = 0; dy >= -3; dy--) {
                    BlockPos pos = new BlockPos(x, topY + dy, z);
                    if (tryMelt(level, pos)) break;
                }
            }
        }
    }

    private static boolean tryMelt(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Air returns false so that the caller keeps scanning downward.
        if (state.isAir()) return false;

        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());

        // Layered snow (SRM "snow" and vanilla snow) - one layer per cycle
        if (SRM_SNOW.equals(id) || SRM_SNOW_EXTRA.equals(id) || state.is(Blocks.SNOW)) {
            return meltLayeredSnow(level, pos, state);
        }

        // SRM snowy plant - restore original block from BE
        if (SRM_SNOWY_PLANT.equals(id)) {
            // Short grass is the fallback when no contained state can be read.
            return meltSnowyPlant(level, pos, Blocks.SHORT_GRASS.defaultBlockState());
        }

        // SRM snowy double plant lower - restore both halves
        if (SRM_SNOWY_DBL_LOWER.equals(id)) {
            return meltSnowyDoublePlantLower(level, pos);
        }

        // SRM snowy double plant upper - only handled here when no lower half is below it
        if (SRM_SNOWY_DBL_UPPER.equals(id)) {
            // Upper block should be cleaned up when lower is cleaned up, but handle standalone
            ResourceLocation belowId = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos.below()).getBlock());
            // An upper half sitting on a lower half returns false. The downward scan then reaches
            // the lower half next, and meltSnowyDoublePlantLower restores both halves.
            if (!SRM_SNOWY_DBL_LOWER.equals(belowId)) {
                // Orphaned upper half - restore from BE or remove it
                return meltSnowyPlant(level, pos, Blocks.AIR.defaultBlockState());
            }
            return false;
        }

        // SRM snow-covered structure blocks - restore original from BE
        if (SRM_COVERED_STRUCTURE.contains(id)) {
            BlockState original = SRMReflection.getContainedState(level, pos);
            if (original != null) {
                // UPDATE_ALL updates neighbours and sends the change to clients. With no stored
                // state the block is kept as it is, not removed.
                level.setBlock(pos, original, Block.UPDATE_ALL);
                return true;
            }
            return false;
        }

        // Ice always melts
        if (state.is(Blocks.ICE)) {
            // Uses the default water state, which is a source block, and changes it with no light
            // or temperature check beyond the cold-column test.
            level.setBlock(pos, Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
            return true;
        }

        // Snow blocks turn into ground matching the block underneath, or air
        if (state.is(Blocks.SNOW_BLOCK)) {
            level.setBlock(pos, restoreGround(level, pos), Block.UPDATE_ALL);
            return true;
        }

        return false;
    }

    /**
     * Chooses what replaces a snow block from the block beneath it. Dirt or grass block gives
     * grass block, coarse or rooted dirt gives coarse dirt, and podzol and mycelium give
     * themselves. Anything else, such as stone or air, gives air. Example: a snow block on dirt
     * becomes a grass block.
     */
    private static BlockState restoreGround(ServerLevel level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        if (below.is(Blocks.DIRT) || below.is(Blocks.GRASS_BLOCK)) return Blocks.GRASS_BLOCK.defaultBlockState();
        if (below.is(Blocks.COARSE_DIRT) || below.is(Blocks.ROOTED_DIRT)) return Blocks.COARSE_DIRT.defaultBlockState();
        if (below.is(Blocks.PODZOL)) return Blocks.PODZOL.defaultBlockState();
        if (below.is(Blocks.MYCELIUM)) return Blocks.MYCELIUM.defaultBlockState();
        return Blocks.AIR.defaultBlockState();
    }

    /**
     * Uses the biome's base temperature, so the answer for a position does not change with the
     * season; 0.2 or below counts as cold.
     */
    private static boolean isPermanentlyCold(ServerLevel level, BlockPos pos) {
        return level.getBiome(pos).value().getBaseTemperature() <= 0.2f;
    }

    /**
     * Finds the property by the name "layers" instead of a typed constant, so snowrealmagic and
     * vanilla snow share one path; the cast assumes the property holds integers. Example: 3 layers
     * become 2, and 1 layer becomes air. A block with no such property is removed whole. Always
     * returns true, which ends the column scan.
     */
    private static boolean meltLayeredSnow(ServerLevel level, BlockPos pos, BlockState state) {
        Optional<Property<?>> layersProp =
                state.getProperties().stream()
                        .filter(p -> p.getName().equals("layers"))
                        .findFirst();

        if (layersProp.isPresent()) {
            @SuppressWarnings("unchecked")
            Property<Integer> prop = (Property<Integer>) layersProp.get();
            int current = state.getValue(prop);
            if (current > 1) {
                level.setBlock(pos, state.setValue(prop, current - 1), Block.UPDATE_ALL);
            } else {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        } else {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }
        return true;
    }

    /**
     * Puts back the state stored in the block entity, or fallback when none can be read. Always
     * returns true, even when the fallback is air.
     */
    private static boolean meltSnowyPlant(ServerLevel level, BlockPos pos, BlockState fallback) {
        BlockState original = SRMReflection.getContainedState(level, pos);
        level.setBlock(pos, original != null ? original : fallback, Block.UPDATE_ALL);
        return true;
    }

    /**
     * Restores the lower half first, then reads the block above again and replaces it only if it
     * is still the snowy upper block, so any other block above is left alone. A half with no
     * readable stored state becomes air.
     */
    private static boolean meltSnowyDoublePlantLower(ServerLevel level, BlockPos lowerPos) {
        BlockPos upperPos = lowerPos.above();

        // Restore lower block
        BlockState lowerOriginal = SRMReflection.getContainedState(level, lowerPos);
        level.setBlock(lowerPos, lowerOriginal != null ? lowerOriginal : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);

        // Restore upper block if it's a snowy double plant upper
        ResourceLocation upperId = BuiltInRegistries.BLOCK.getKey(level.getBlockState(upperPos).getBlock());
        if (SRM_SNOWY_DBL_UPPER.equals(upperId)) {
            BlockState upperOriginal = SRMReflection.getContainedState(level, upperPos);
            level.setBlock(upperPos, upperOriginal != null ? upperOriginal : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        }

        return true;
    }
}
