package brarevan.mtmechs.compat;

import dev.ftb.mods.ftbchunks.data.ClaimResult;
import dev.ftb.mods.ftbchunks.data.FTBChunksAPI;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class FTBChunksCompat {
	/**
	 * While false, hasPermission allows every position and never calls the FTB Chunks API.
	 */
	public static boolean installed = false;

	public static boolean hasPermission(Level level, BlockPos pos, ServerPlayer player) {
		if (installed) {
			ChunkPos chunkpos = new ChunkPos(pos);

			// check-only claim: tells whether the player may act in this chunk
			ClaimResult claimResult = FTBChunksAPI.claimAsPlayer(player, level.m_46472_(), chunkpos, true);
			// Any unsuccessful result, whatever its cause, denies the action.
			if (claimResult.isSuccess()) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
