// Stand-in for the game's player on the server: where it stands.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

public class ServerPlayer {
    private final BlockPos pos;

    public ServerPlayer(BlockPos pos) {
        this.pos = pos;
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(pos);
    }
}
