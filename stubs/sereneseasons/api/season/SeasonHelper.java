// Stand-in for the seasons mod's helper: the season that a level's clock stands in.
package sereneseasons.api.season;

import net.minecraft.world.level.Level;

public class SeasonHelper {
    // Each season lasts 24 days of 24000 ticks; the year starts with spring at tick 0.
    public static final long SEASON_TICKS = 24 * 24000L;

    public static ISeasonState getSeasonState(Level level) {
        Season season = Season.values()[(int) (level.getGameTime() / SEASON_TICKS % 4)];
        return () -> season;
    }
}
