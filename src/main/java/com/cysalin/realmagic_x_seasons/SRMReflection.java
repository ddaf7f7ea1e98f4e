/*
 * Reads the state stored inside a snowrealmagic snow block entity through reflection, so this code
 * needs no compile-time reference to that class. init resolves the class and its containedState
 * field once, on the first call to getContainedState. If either lookup fails, the field stays null
 * and every later call returns null, which callers treat as no stored state.
 */
package com.cysalin.realmagic_x_seasons;

import java.lang.reflect.Field;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class SRMReflection {

    private static Class<?> snowBlockEntityClass = null;
    private static Field containedStateField = null;
    private static boolean initialized = false;

    private static void init() {
        if (initialized) return;
        // Set before the lookup so that a failed lookup is not retried on later calls.
        initialized = true;
        try {
            snowBlockEntityClass = Class.forName("snownee.snow.block.entity.SnowBlockEntity");
            containedStateField = snowBlockEntityClass.getDeclaredField("containedState");
            containedStateField.setAccessible(true);
            Realmagic_x_seasons.LOGGER.info("[Real Magic x Seasons] SRM SnowBlockEntity reflection ready.");
        } catch (ClassNotFoundException e) {
            Realmagic_x_seasons.LOGGER.warn("[Real Magic x Seasons] SnowBlockEntity class not found - snowy plant restore disabled.");
        } catch (NoSuchFieldException e) {
            Realmagic_x_seasons.LOGGER.warn("[Real Magic x Seasons] containedState field not found - snowy plant restore disabled.");
        }
    }

    @Nullable
    public static BlockState getContainedState(ServerLevel level, BlockPos pos) {
        init();
        if (containedStateField == null) return null;
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return null;
        // Block entities of any other type give null here instead of reaching Field.get.
        if (!snowBlockEntityClass.isInstance(be)) return null;
        try {
            BlockState contained = (BlockState) containedStateField.get(be);
            // Air counts as nothing stored, so callers use their own fallback instead.
            if (contained == null || contained.isAir()) return null;
            return contained;
        } catch (IllegalAccessException | ClassCastException e) {
            Realmagic_x_seasons.LOGGER.debug("[Real Magic x Seasons] Could not read containedState at {}: {}", pos, e.getMessage());
            return null;
        }
    }
}
