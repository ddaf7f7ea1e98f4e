// Stand-in for the game's server: loads the mod as the loader does, then ticks one overworld chunk.
package net.minecraft.server;

import java.util.Locale;
import java.util.TreeMap;

import com.cysalin.realmagic_x_seasons.Realmagic_x_seasons;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;
import snownee.snow.SnowBlocks;
import snownee.snow.block.entity.SnowBlockEntity;

/**
 * Unlike the game's server entry point, which starts a dedicated server, this builds one in-memory
 * chunk of snowy blocks, ticks it through the given days of one season and prints block counts
 * before and after.
 */
public class Main {

    public static void main(String[] args) {
        new Realmagic_x_seasons(BusBuilder.builder().build());
        // The season name defaults to summer and the day count to 1; an unknown name makes valueOf
        // throw.
        Season season = Season.valueOf(args.length > 0 ? args[0].toUpperCase(Locale.ROOT) : "SUMMER");
        int days = args.length > 1 ? Integer.parseInt(args[1]) : 1;

        ServerLevel level = new ServerLevel(Level.OVERWORLD, new Biome(0.8f));
        level.players().add(new ServerPlayer(new BlockPos(8, 2, 8)));
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                BlockPos top = new BlockPos(x, 1, z);
                level.setBlock(top.below(), Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
                switch (x % 6) {
                    case 0 -> level.setBlock(top, Blocks.SNOW.defaultBlockState().setValue(Blocks.LAYERS, 1 + z % 8), Block.UPDATE_ALL);
                    case 1 -> level.setBlock(top, Blocks.SNOW_BLOCK.defaultBlockState(), Block.UPDATE_ALL);
                    case 2 -> level.setBlock(top, Blocks.ICE.defaultBlockState(), Block.UPDATE_ALL);
                    case 3 -> cover(level, top, SnowBlocks.SNOWY_PLANT, Blocks.FERN);
                    case 4 -> {
                        cover(level, top, SnowBlocks.SNOWY_DOUBLE_PLANT_LOWER, Blocks.TALL_GRASS);
                        cover(level, top.above(), SnowBlocks.SNOWY_DOUBLE_PLANT_UPPER, Blocks.TALL_GRASS);
                    }
                    default -> cover(level, top, SnowBlocks.FENCE, Blocks.OAK_FENCE);
                }
            }
        }

        print("Before", level);
        level.setGameTime(season.ordinal() * SeasonHelper.SEASON_TICKS);
        for (int tick = 0; tick < days * 24000; tick++) {
            level.setGameTime(level.getGameTime() + 1);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        print("After " + days + " day(s) of " + season, level);
    }

    private static void cover(ServerLevel level, BlockPos pos, Block snowy, Block covered) {
        level.setBlock(pos, snowy.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlockEntity(pos, new SnowBlockEntity(covered.defaultBlockState()));
    }

    private static void print(String title, ServerLevel level) {
        TreeMap<String, Integer> counts = new TreeMap<>();
        for (int i = 0; i < 16 * 16 * 3; i++) {
            counts.merge(level.getBlockState(new BlockPos(i % 16, i / 256, i / 16 % 16)).toString(), 1, Integer::sum);
        }
        counts.remove("minecraft:air");
        System.out.println(title + ": " + counts);
    }
}
