/*
 * Checks the mod's seasonal snow melting against an in-memory overworld chunk. fill lays one
 * column of blocks over all 256 positions of chunk 0 and places a player. tick sets the clock so
 * SeasonHelper reports the wanted season, then posts one level tick on the game bus. count reads
 * one height back. Each test builds fresh levels, and each level seeds its random with 0, so the
 * expected counts repeat from run to run.
 */
package com.cysalin.realmagic_x_seasons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;
import snownee.snow.SnowBlocks;
import snownee.snow.block.entity.SnowBlockEntity;

class SnowMeltHandlerTest {
    private static final Biome WARM = new Biome(0.8f);
    private static final BlockState DIRT = Blocks.DIRT.defaultBlockState();
    private static final BlockState STONE = Blocks.STONE.defaultBlockState();
    private static final BlockState FERN = Blocks.FERN.defaultBlockState();
    /**
     * Eight layers, so no column empties to air in one tick; air has no LAYERS value to sum in
     * eachSampleMeltsOneLayerBySeason.
     */
    private static final BlockState SNOW_8 = Blocks.SNOW.defaultBlockState().setValue(Blocks.LAYERS, 8);

    @BeforeAll
    static void loadMod() {
        // Every test relies on this to hook the mod to NeoForge.EVENT_BUS, where tick() posts; it
        // runs once for the whole class.
        new Realmagic_x_seasons(BusBuilder.builder().build());
    }

    /**
     * Column i of chunk 0 sits at x = i % 16, z = i / 16, and column[y] goes at height y. The
     * player stands in chunk playerChunkX. The one entity instance, if given, goes on every block
     * above y 0.
     */
    private static ServerLevel fill(ServerLevel level, int playerChunkX, BlockEntity entity, BlockState... column) {
        level.players().add(new ServerPlayer(new BlockPos(playerChunkX * 16, 0, 0)));
        for (int i = 0; i < 256; i++) {
            for (int y = 0; y < column.length; y++) {
                BlockPos pos = new BlockPos(i % 16, y, i / 16);
                level.setBlock(pos, column[y], Block.UPDATE_ALL);
                // Must follow setBlock, which drops any block entity already at the position.
                if (y > 0 && entity != null) level.setBlockEntity(pos, entity);
            }
        }
        return level;
    }

    private static ServerLevel level(BlockEntity entity, BlockState... column) {
        return fill(new ServerLevel(Level.OVERWORLD, WARM), 0, entity, column);
    }

    /**
     * For AUTUMN (ordinal 2) and tick 20 the clock becomes 2 * 576000 + 20 = 1152020, and then
     * exactly one post-tick event is posted.
     */
    private static ServerLevel tick(ServerLevel level, Season season, long tick) {
        level.setGameTime(season.ordinal() * SeasonHelper.SEASON_TICKS + tick);
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        return level;
    }

    /**
     * Offset 20 is a tick the tests expect melting on; offset 21 is expected to change nothing.
     */
    private static ServerLevel autumnCycle(ServerLevel level) {
        return tick(level, Season.AUTUMN, 20);
    }

    private static long count(ServerLevel level, int y, BlockState state) {
        return IntStream.range(0, 256).filter(i -> level.getBlockState(new BlockPos(i % 16, y, i / 16)).equals(state)).count();
    }

    @Test
    void eachSampleMeltsOneLayerBySeason() {
        // Number of columns expected to lose one layer in one tick; summer expects 8 * 256 - 7 =
        // 2041 layers left. Each season builds its own level, so Map.of iteration order doesn't
        // matter.
        Map.of(Season.SPRING, 3, Season.SUMMER, 7, Season.AUTUMN, 1, Season.WINTER, 0).forEach((season, hits) -> {
            ServerLevel level = tick(level(null, DIRT, SNOW_8), season, 20);
            int layers = IntStream.range(0, 256).map(i -> level.getBlockState(new BlockPos(i % 16, 1, i / 16)).getValue(Blocks.LAYERS)).sum();
            assertEquals(8 * 256 - hits, layers, season.name());
        });
    }

    @Test
    void layeredSnowLosesOneLayerAndTheLastBecomesAir() {
        for (Block snow : List.of(Blocks.SNOW, SnowBlocks.SNOW, SnowBlocks.SNOW_EXTRA_COLLISION)) {
            BlockState one = snow.defaultBlockState();
            // With two layers everywhere, exactly one column drops to the one-layer default; with
            // one layer everywhere, exactly one column becomes air.
            assertEquals(1, count(autumnCycle(level(null, DIRT, one.setValue(Blocks.LAYERS, 2))), 1, one), one.toString());
            assertEquals(1, count(autumnCycle(level(null, DIRT, one)), 1, Blocks.AIR.defaultBlockState()), one.toString());
        }
    }

    @Test
    void snowBlocksBecomeTheGroundBelowAndIceBecomesWater() {
        BlockState snowBlock = Blocks.SNOW_BLOCK.defaultBlockState();
        assertEquals(1, count(autumnCycle(level(null, DIRT, snowBlock)), 1, Blocks.GRASS_BLOCK.defaultBlockState()));
        assertEquals(1, count(autumnCycle(level(null, Blocks.ROOTED_DIRT.defaultBlockState(), snowBlock)), 1, Blocks.COARSE_DIRT.defaultBlockState()));
        assertEquals(1, count(autumnCycle(level(null, STONE, snowBlock)), 1, Blocks.AIR.defaultBlockState()));
        assertEquals(1, count(autumnCycle(level(null, DIRT, Blocks.ICE.defaultBlockState())), 1, Blocks.WATER.defaultBlockState()));
    }

    @Test
    void snowyPlantsGetTheirBlocksBack() {
        BlockState plant = SnowBlocks.SNOWY_PLANT.defaultBlockState();
        BlockState lower = SnowBlocks.SNOWY_DOUBLE_PLANT_LOWER.defaultBlockState();
        BlockState upper = SnowBlocks.SNOWY_DOUBLE_PLANT_UPPER.defaultBlockState();
        SnowBlockEntity fern = new SnowBlockEntity(FERN);
        // A fern in the entity gives a fern back; no entity gives short grass.
        assertEquals(1, count(autumnCycle(level(fern, DIRT, plant)), 1, FERN));
        assertEquals(1, count(autumnCycle(level(null, DIRT, plant)), 1, Blocks.SHORT_GRASS.defaultBlockState()));
        // Both halves share fill's single fern entity, and both turn to fern in the same column.
        ServerLevel doublePlant = autumnCycle(level(fern, DIRT, lower, upper));
        assertEquals(1, count(doublePlant, 1, FERN));
        assertEquals(1, count(doublePlant, 2, FERN));
        assertEquals(1, count(autumnCycle(level(fern, DIRT, upper)), 1, FERN));
    }

    @Test
    void coveredStructureBlocksAreRestoredFromTheirEntity() {
        for (Block covered : List.of(SnowBlocks.SLAB, SnowBlocks.STAIRS, SnowBlocks.FENCE, SnowBlocks.FENCE2, SnowBlocks.FENCE_GATE, SnowBlocks.WALL)) {
            BlockState state = covered.defaultBlockState();
            assertEquals(1, count(autumnCycle(level(new SnowBlockEntity(STONE), DIRT, state)), 1, STONE), state.toString());
            // Without an entity, the covered block stays on all 256 columns.
            assertEquals(256, count(autumnCycle(level(null, DIRT, state)), 1, state), state.toString());
        }
    }

    @Test
    void containedStateIsReadOnlyFromTheSnowModsEntity() {
        ServerLevel level = level(null, DIRT, SnowBlocks.SLAB.defaultBlockState());
        level.setBlockEntity(new BlockPos(0, 1, 0), new SnowBlockEntity(FERN));
        level.setBlockEntity(new BlockPos(1, 1, 0), new BlockEntity());
        level.setBlockEntity(new BlockPos(2, 1, 0), new SnowBlockEntity(Blocks.AIR.defaultBlockState()));
        assertEquals(FERN, SRMReflection.getContainedState(level, new BlockPos(0, 1, 0)));
        // A snow-mod entity yields its contained state; a plain entity, a contained air state or
        // no entity at all yields null.
        assertNull(SRMReflection.getContainedState(level, new BlockPos(1, 1, 0)));
        assertNull(SRMReflection.getContainedState(level, new BlockPos(2, 1, 0)));
        assertNull(SRMReflection.getContainedState(level, new BlockPos(3, 1, 0)));
    }

    @Test
    void meltingKeepsToItsTickPlaceBiomeRangeAndDepth() {
        // Each line breaks one condition of the autumn melt: tick 21, the Nether, a
        // 0.2-temperature biome, a player seven chunks away, or snow under four stone blocks keeps
        // all 256 columns.
        assertEquals(256, count(tick(level(null, DIRT, SNOW_8), Season.AUTUMN, 21), 1, SNOW_8));
        assertEquals(256, count(autumnCycle(fill(new ServerLevel(Level.NETHER, WARM), 0, null, DIRT, SNOW_8)), 1, SNOW_8));
        assertEquals(256, count(autumnCycle(fill(new ServerLevel(Level.OVERWORLD, new Biome(0.2f)), 0, null, DIRT, SNOW_8)), 1, SNOW_8));
        // A player in chunk 6, standing at x 96, still lets one column melt; in chunk 7 no column
        // melts.
        assertEquals(255, count(autumnCycle(fill(new ServerLevel(Level.OVERWORLD, WARM), 6, null, DIRT, SNOW_8)), 1, SNOW_8));
        assertEquals(256, count(autumnCycle(fill(new ServerLevel(Level.OVERWORLD, WARM), 7, null, DIRT, SNOW_8)), 1, SNOW_8));
        // Snow under three stone blocks (column height 5 by getHeight) still melts; under four
        // (height 6) it does not.
        assertEquals(255, count(autumnCycle(level(null, DIRT, SNOW_8, STONE, STONE, STONE)), 1, SNOW_8));
        assertEquals(256, count(autumnCycle(level(null, DIRT, SNOW_8, STONE, STONE, STONE, STONE)), 1, SNOW_8));
    }
}
