// Stand-in for the game's level: its dimension and its clock.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceLocation;

public class Level {
    /**
     * The game types these, and dimension(), as ResourceKey<Level>.
     */
    public static final ResourceLocation OVERWORLD = ResourceLocation.fromNamespaceAndPath("minecraft", "overworld");
    public static final ResourceLocation NETHER = ResourceLocation.fromNamespaceAndPath("minecraft", "the_nether");

    private final ResourceLocation dimension;
    private long gameTime;

    public Level(ResourceLocation dimension) {
        this.dimension = dimension;
    }

    public ResourceLocation dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
