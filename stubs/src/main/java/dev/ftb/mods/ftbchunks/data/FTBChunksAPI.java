// Stand-in for FTB Chunks' FTBChunksAPI: chunk claims per world, dimension and chunk. A claim, check-only or not,
// succeeds only where the chunk is unclaimed; the manager tells whom a claim keeps out.
package dev.ftb.mods.ftbchunks.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class FTBChunksAPI {
    record Claim(Level world, ResourceKey<Level> dimension, ChunkPos chunk) {
    }

    static final Map<Claim, UUID> CLAIMS = new HashMap<>();
    private static final ClaimedChunkManager MANAGER = new ClaimedChunkManager();

    public static ClaimedChunkManager getManager() { return MANAGER; }

    public static ClaimResult claimAsPlayer(ServerPlayer player, ResourceKey<Level> dimension, ChunkPos chunk, boolean checkOnly) {
        Claim claim = new Claim(player.m_9236_(), dimension, chunk);
        if (CLAIMS.containsKey(claim)) return ClaimResult.ALREADY_CLAIMED;
        if (!checkOnly) CLAIMS.put(claim, player.m_20148_());
        return ClaimResult.SUCCESS;
    }
}
