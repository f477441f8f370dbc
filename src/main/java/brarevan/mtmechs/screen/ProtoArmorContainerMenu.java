/*
 * Builds the mech's storage menu: up to three special slots, then a 3x3 grid of container indices
 * 0-8, then the player's 27 main and 9 hotbar slots. A five-int synced array carries state to the
 * paired screen through the getters. The static infiniteEnergy flag, read in the constructor,
 * decides whether an energy slot for container index 9 comes first, which moves every later menu
 * position up by one. Each m_38853_ lookup of the magicite, addon or energy position rewrites the
 * matching flags before the slot is returned.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.energy.CapabilityEnergy;

public class ProtoArmorContainerMenu extends AbstractContainerMenu {
    private final SimpleContainer inventory;

    /**
     * Synced ints: 0 magicite present (0 or 1), 1 addon kind, 2 stored energy, 3 energy item
     * present with charge, 4 power-draw animation frame. This class reads index 2 but never writes
     * it.
     */
    ContainerData syncedArray;

    private BlockPos pos;

    /**
     * Static, so one value covers every menu and every ProtoArmorScreen; the slot layout is fixed
     * when a menu is built, while the screen reads the flag again on each frame.
     */
    public static boolean infiniteEnergy = false;

    /**
     * Stays null when infiniteEnergy is true, since no energy slot is added.
     */
    public Slot energySlot;

    /**
     * These are menu positions, not container indices; the constructor moves them to 1 and 2 when
     * the energy slot is added, and energySlotIndex stays -1 without it.
     */
    public int magiciteSlotIndex = 0;
    public int addonSlotIndex = 1;
    public int energySlotIndex = -1;

    public boolean magiciteSlotInitialized = false;

    public ProtoArmorContainerMenu(int syncId, Inventory playerInventory) {
        // Supplies its own 12-slot container and 5-int array so every container index and data
        // index used below stays in range.
        this(syncId, playerInventory, new SimpleContainer(12), new SimpleContainerData(5));
    }

    public ProtoArmorContainerMenu(int syncId, Inventory playerInventory, SimpleContainer inventory, ContainerData syncedArray) {
        super(MagitekMechs.PA_CONTAINER_MENU.get(), syncId);
        m_38869_(inventory, 12);
        this.inventory = inventory;
        inventory.m_5856_(playerInventory.f_35978_);
        this.syncedArray = syncedArray;
        this.m_38884_(this.syncedArray);

        // Slot placing
        if (infiniteEnergy) {
            magiciteSlotIndex = 0;
            addonSlotIndex = 1;
        } else {
            // Energy slot
            energySlotIndex = 0;

            magiciteSlotIndex = 1;
            addonSlotIndex = 2;

            // Container index 9 becomes menu position 0 in this branch.
            energySlot = this.m_38897_(new Slot(inventory, 9, 35, 46));
        }

        // Magicite slot
        this.m_38897_(new Slot(inventory, 10, 125, 46));

        // Addons
        this.m_38897_(new Slot(inventory, 11, 147, 46));

        // Mech storage grid
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 3; ++column) {
                // column + row * 3 maps the grid to container indices 0-8 on an 18-pixel pitch.
                // For example, row=1, column=2 gives index 5 at (98, 36).
                this.m_38897_(new Slot(inventory, column + row * 3, 62 + column * 18, 18 + row * 18));
            }
        }

        //Player Main Slots
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                // Adding 9 skips the player indices the hotbar loop adds next; row=2, column=0
                // gives index 27 at (8, 120).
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

    public int getSyncedAddonSlotted() {
        return syncedArray.m_6413_(1);
    }

    public int getSyncedEnergyStored() {
        return syncedArray.m_6413_(2);
    }

    public int getSyncedEnergySlotted() {
        return syncedArray.m_6413_(3);
    }

    public int getSyncedPowerDrawFrame() {
        return syncedArray.m_6413_(4);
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
        // This runs on every lookup of the position, not only on clicks; the flag is cleared first
        // and set again only for the magicite item, so an empty slot or any other item reads 0.
        if (index == magiciteSlotIndex) {
            Slot magiciteSlot = this.f_38839_.get(magiciteSlotIndex);

            // Captured before the clear so frame 4 is reset only on a change from empty to
            // slotted; a lookup with magicite already present keeps the current frame.
            boolean wasSlotted = syncedArray.m_6413_(0) == 1;
            syncedArray.m_8050_(0, 0);

            if (magiciteSlot != null && magiciteSlot.m_6657_()) {
                ItemStack magiciteStack = magiciteSlot.m_7993_();

                if (magiciteStack.m_41720_() == MagitekMechs.MAGICITE_ITEM.get()) {
                    syncedArray.m_8050_(0, 1);
                    if (!wasSlotted) {
                        syncedArray.m_8050_(4, 0);
                    }
                }
            }
        }

        if (index == addonSlotIndex) {
            Slot addonSlot = this.f_38839_.get(addonSlotIndex);

            // The flag is 0 for none, 1 for the fire addon and 2 for the ice addon. The screen
            // draws both kinds alike.
            syncedArray.m_8050_(1, 0);

            if (addonSlot != null && addonSlot.m_6657_()) {
                ItemStack addonStack = addonSlot.m_7993_();
                Item stackItem = addonStack.m_41720_();

                if (stackItem == Items.f_42585_) {
                    syncedArray.m_8050_(1, 1);
                } else if (stackItem == Items.f_42452_) {
                    syncedArray.m_8050_(1, 2);
                }
            }
        }

        // An item with the energy capability sets flag 3 from its charge and leaves the frame
        // alone; an item without it, or an empty slot, clears both flag 3 and frame 4.
        if (index == energySlotIndex) {
            Slot energySlot = this.f_38839_.get(energySlotIndex);

            if (energySlot != null && energySlot.m_6657_()) {
                ItemStack energyStack = energySlot.m_7993_();

                if (energyStack.getCapability(CapabilityEnergy.ENERGY).isPresent()) {

                    energyStack.getCapability(CapabilityEnergy.ENERGY).ifPresent(storage -> {
                        int energy = storage.getEnergyStored();

                        // An empty energy item clears the flag.
                        syncedArray.m_8050_(3, energy > 0 ? 1 : 0);
                    });
                } else {
                    syncedArray.m_8050_(3, 0);
                    syncedArray.m_8050_(4, 0);
                }
            } else {
                syncedArray.m_8050_(3, 0);
                syncedArray.m_8050_(4, 0);
            }
        }

        // The flag updates happen first and do not change which slot the base lookup returns.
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
            // The mech's slots (11 without the energy slot) come before the 36 player slots.
            // Positions among them go to the player range, searched from the end. All other
            // positions go into the mech's range.
            int mechSlots = this.f_38839_.size() - 36;
            // With the energy slot there are 48 slots and mechSlots is 12, so position 5 moves
            // into 12-48 and position 20 into 0-12.
            if (invSlot < mechSlots) {
                if (!this.m_38903_(originalStack, mechSlots, this.f_38839_.size(), true))
                    return ItemStack.f_41583_;
            } else if (!this.m_38903_(originalStack, 0, mechSlots, false))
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
