package brarevan.mtmechs;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import standin.Game;

/** A fresh single-player world of the stand-in host: a stone floor at y 64 and the local player at its centre. */
class TestWorld extends Game {
    final ServerPlayer player;

    TestWorld() {
        for (int x = -16; x < 16; x++) {
            for (int z = -16; z < 16; z++) setBlock(new BlockPos(x, 64, z), Blocks.f_50069_.m_49966_());
        }
        player = join(true, 0.5, 65, 0.5);
    }

    void setBlock(BlockPos pos, BlockState state) {
        for (Level level : List.of(server, client)) level.m_46597_(pos, state);
    }

    /** The player, facing south, places a mech with its whole item on the floor 3 blocks ahead. */
    @SuppressWarnings("unchecked")
    <T extends Entity> T place(Item wholeItem) {
        give(player, new ItemStack(wholeItem));
        useItemOn(player, new BlockPos(0, 64, 3), Direction.UP);
        tick();
        return (T) server.entities().get(server.entities().size() - 1);
    }

    /** Sneak-uses the mech, which opens its menu. */
    AbstractContainerMenu open(Entity mech) {
        use(player, mech, true);
        return player.f_36096_;
    }

    /** Puts a stack into a slot of the open menu (picked up from the hotbar, then clicked into the slot); a tick shows it. */
    void put(int menuSlot, ItemStack stack) {
        give(player, stack);
        click(player, player.f_36096_.f_38839_.size() - 9, ClickType.PICKUP);
        click(player, menuSlot, ClickType.PICKUP);
        tick();
    }

    /** Places a mech, slots magicite and the given fuel through its menu, and rides it with the menu still open. */
    <T extends Entity> T ready(Item wholeItem, int magiciteSlot, int fuelSlot, ItemStack fuel) {
        T mech = place(wholeItem);
        open(mech);
        put(magiciteSlot, new ItemStack(MagitekMechs.MAGICITE_ITEM.get()));
        if (!fuel.m_41619_()) put(fuelSlot, fuel);
        use(player, mech, false);
        tick(2);
        return mech;
    }
}
