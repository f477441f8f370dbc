// Stand-in for FTB Chunks' FTBChunksAPI: chunk claims per world, dimension and chunk; a claim succeeds where
// the chunk is unclaimed or the player's own, and fails where another player holds it.
package dev.ftb.mods.ftbchunks.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class FTBChunksAPI {
    private record Claim(Level world, ResourceKey<Level> dimension, ChunkPos chunk) {
    }

    private static final Map<Claim, UUID> CLAIMS = new HashMap<>();

    public static ClaimResult claimAsPlayer(ServerPlayer player, ResourceKey<Level> dimension, ChunkPos chunk, boolean checkOnly) {
        Claim claim = new Claim(player.m_9236_(), dimension, chunk);
        UUID owner = CLAIMS.get(claim);
        if (owner != null && !owner.equals(player.m_20148_())) return ClaimResult.ALREADY_CLAIMED;
        if (!checkOnly) CLAIMS.put(claim, player.m_20148_());
        return ClaimResult.SUCCESS;
    }
}
