/*
 * Builds the tunnel mech's menu: two fuel slots and a magicite slot first, then a 3x3 grid of
 * container indices 0-8, then the player's main inventory and hotbar, with a six-int synced array
 * for its screen. A lookup of the magicite position through m_38853_ refreshes the magicite flag
 * and magiciteSlotActive before the slot is returned. Shift-clicks move stacks between the first
 * m_6643_ menu slots and the rest.
 */
package brarevan.mtmechs.screen;

import brarevan.mtmechs.MagitekMechs;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class TunnelArmorContainerMenu extends AbstractContainerMenu {
    private final SimpleContainer inventory;

    /**
     * Read at 0 (magicite present), 2 (stored energy) and 5 (fuel); this class writes only index
     * 0.
     */
    ContainerData syncedArray;

    private BlockPos pos;

    /**
     * Kept so the screen can test the fuel slots directly instead of through the synced array.
     */
    public Slot fuelSlot1;
    public Slot fuelSlot2;


    /**
     * Menu positions, matching the order the slots are added: fuel at 0 and 1, magicite at 2.
     */
    public int fuelSlotIndex1 = 0;
    public int fuelSlotIndex2 = 1;
    public int magiciteSlotIndex = 2;

    public boolean magiciteSlotActive = false;

    public TunnelArmorContainerMenu(int syncId, Inventory playerInventory) {
        // Six ints so index 5, read by getSyncedFuelSlotted, stays in range.
        this(syncId, playerInventory, new SimpleContainer(12), new SimpleContainerData(6));
    }

    public TunnelArmorContainerMenu(int syncId, Inventory playerInventory, SimpleContainer inventory, ContainerData syncedArray) {
        super(MagitekMechs.TA_CONTAINER_MENU.get(), syncId);
        m_38869_(inventory, 12);
        this.inventory = inventory;
        this.syncedArray = syncedArray;
        this.m_38884_(this.syncedArray);
        inventory.m_5856_(playerInventory.f_35978_);

        // Fuel slots
        fuelSlot1 = this.m_38897_(new Slot(inventory, 9, 21, 46));
        fuelSlot2 = this.m_38897_(new Slot(inventory, 10, 43, 46));

        // Magicite slot
        this.m_38897_(new Slot(inventory, 11, 135, 46));

        // Mech storage grid
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 3; ++column) {
                // Same grid as the proto menu shifted 9 px right; row=2, column=1 gives index 7 at
                // (89, 54).
                this.m_38897_(new Slot(inventory, column + row * 3, 71 + column * 18, 18 + row * 18));
            }
        }

        //Player Main Slots
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
            }
        }

        // Player Hotbar
        for (int column = 0; column < 9; ++column) {
            this.m_38897_(new Slot(playerInventory, column, 8 + column * 18, 142));
        }
    }


    public int getSyncedMagiciteSlotted() {
        return syncedArray.m_6413_(0);
    }

    public int getSyncedEnergyStored() {
        return syncedArray.m_6413_(2);
    }

    public int getSyncedFuelSlotted() {
        return syncedArray.m_6413_(5);
    }

    public BlockPos getPos() {
        return this.pos;
    }


    @Override
    public boolean m_6875_(Player player) {
        return this.inventory.m_6542_(player);
    }


    @Override
    public Slot m_38853_(int index) {
        if (index == magiciteSlotIndex) {
            // The field and the flag are both cleared first, so removing the magicite or putting
            // in another item leaves them false and 0.
            magiciteSlotActive = false;
            syncedArray.m_8050_(0, 0);

            Slot magiciteSlot = this.f_38839_.get(magiciteSlotIndex);
            if (magiciteSlot != null && magiciteSlot.m_6657_()) {
                ItemStack magiciteStack = magiciteSlot.m_7993_();

                if (magiciteStack.m_41720_() == MagitekMechs.MAGICITE_ITEM.get()) {
                    magiciteSlotActive = true;
                    syncedArray.m_8050_(0, 1);
                }
            }
        }

        return super.m_38853_(index);
    }

    // Shift + Player Inv Slot
    @Override
    public ItemStack m_7648_(Player player, int invSlot) {
        ItemStack newStack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(invSlot);
        if (slot != null && slot.m_6657_()) {
            ItemStack originalStack = slot.m_7993_();
            newStack = originalStack.m_41777_();
            // The split uses the container's reported size and lines up with the menu only while
            // that equals the 12 mech slots added first; with 12, position 4 moves into 12-48
            // searched from the end, and position 20 into 0-12.
            if (invSlot < this.inventory.m_6643_()) {
                if (!this.m_38903_(originalStack, this.inventory.m_6643_(), this.f_38839_.size(), true))
                    return ItemStack.f_41583_;
            } else if (!this.m_38903_(originalStack, 0, this.inventory.m_6643_(), false))
                return ItemStack.f_41583_;

            // A fully moved stack empties the source slot; a partial move only marks it changed.
            if (originalStack.m_41619_())
                slot.m_5852_(ItemStack.f_41583_);
            else
                slot.m_6654_();
        }

        return newStack;
    }

}
