/*
 * Mod entry point: on load it registers the static listeners of SnowMeltHandler on the NeoForge
 * game event bus, then logs that loading finished, with no further setup.
 */
package com.cysalin.realmagic_x_seasons;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

@Mod(Realmagic_x_seasons.MOD_ID)
public class Realmagic_x_seasons {

    public static final String MOD_ID = "realmagic_x_seasons";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Realmagic_x_seasons(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(SnowMeltHandler.class);
        LOGGER.info("[Real Magic x Seasons] Loaded - SRM snow will now melt with Serene Seasons.");
    }
}
