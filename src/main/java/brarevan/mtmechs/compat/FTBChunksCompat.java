package brarevan.mtmechs.compat;

import dev.ftb.mods.ftbchunks.data.FTBChunksAPI;
import dev.ftb.mods.ftbchunks.data.Protection;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

public class FTBChunksCompat {
	/**
	 * While false, hasPermission allows every position and never calls the FTB Chunks API.
	 */
	public static boolean installed = false;

	public static boolean hasPermission(Level level, BlockPos pos, ServerPlayer player) {
		if (installed) {
			// The chunk's claim, if any, tells whether the player may edit blocks at pos: an unclaimed
			// chunk or the player's own claim allows it, another's claim denies it.
			if (FTBChunksAPI.getManager().protect(player, InteractionHand.MAIN_HAND, pos, Protection.EDIT_BLOCK) == false) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
