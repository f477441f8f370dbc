// Stand-in for FTB Chunks' ClaimedChunkManager: protect is true where the chunk at pos is claimed by someone
// other than the entity.
package dev.ftb.mods.ftbchunks.data;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;

public class ClaimedChunkManager {
    public boolean protect(Entity entity, InteractionHand hand, BlockPos pos, Protection protection) {
        UUID owner = FTBChunksAPI.CLAIMS.get(new FTBChunksAPI.Claim(entity.f_19853_, entity.f_19853_.m_46472_(), new ChunkPos(pos)));
        return owner != null && !owner.equals(entity.m_20148_());
    }
}
