/*
 * Menu for the armor's 12-slot container. Slots are created in a fixed order: container slots 9,
 * 10 and 11 first, then the 3x3 grid (0–8), then 27 main player slots and 9 hotbar slots. Because
 * of this order, menu indexes differ from container indexes. A ContainerData of six values is
 * shared with the screen, which reads the magicite flag (0), addon value (1), energy (2) and fuel
 * flag (5). m_38853_ refreshes values 0 and 1 whenever menu slot 1 or 2 is fetched, and m_7648_
 * moves a stack between the armor range and the player range.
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

public class MagitekArmorContainerMenu extends AbstractContainerMenu {
	private final SimpleContainer inventory;
	ContainerData syncedArray;
	private BlockPos pos;
	
	/**
	 * These are menu indexes, not container indexes: menu slots 0, 1 and 2 hold container slots 9,
	 * 10 and 11.
	 */
	public int fuelSlotIndex = 0;
	public int magiciteSlotIndex = 1;
	public int addonSlotIndex = 2;
	
	public MagitekArmorContainerMenu(int syncId, Inventory playerInventory) {
		// The default container has 12 slots and the synced data 6 values, up to the fuel flag at
		// index 5; the other constructor expects the same sizes.
		this(syncId, playerInventory, new SimpleContainer(12), new SimpleContainerData(6));
	}
	
	public MagitekArmorContainerMenu(int syncId, Inventory playerInventory, SimpleContainer inventory, ContainerData syncedArray) {
		super(MagitekMechs.MA_CONTAINER_MENU.get(), syncId);
		m_38869_(inventory, 12);
		this.inventory = inventory;
		inventory.m_5856_(playerInventory.f_35978_);
		
		this.syncedArray = syncedArray;
		this.m_38884_(syncedArray);
		
		this.m_38897_(new Slot(inventory, 9, 24, 46));
		this.m_38897_(new Slot(inventory, 10, 114, 46));
		this.m_38897_(new Slot(inventory, 11, 136, 46));
		
		for (int row = 0; row <3; row++) {
			for (int column = 0; column < 3; column++) {
				// Grid slot column + row*3 sits at (51 + column*18, 18 + row*18); for example,
				// row=2 and column=1 give container slot 7 at (69, 54).
				this.m_38897_(new Slot(inventory, column + row * 3, 51 + column * 18, 18 + row * 18));
			}
		}
		
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				// Player slots 9–35 form the main grid; for example, row=1 and column=0 give
				// player slot 18 at (8, 102).
				this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 84 + row * 18));
			}
		}
		
		for (int column = 0; column < 9; ++column) {
			// Player slots 0–8 form the hotbar row at y=142, below the main grid's rows at 84 to
			// 120.
			this.m_38897_(new Slot(playerInventory, column , 8 + column * 18, 142));
		}
	}
	
	public int getSyncedMagiciteSlotted() {
		return this.syncedArray.m_6413_(0);
	}
	
	public int getSyncedAddonSlotted() {
		return this.syncedArray.m_6413_(1);
	}
	
	public int getSyncedEnergyStored() {
		return this.syncedArray.m_6413_(2);
	}
	
	public int getSyncedFuelSlotted() {
		return this.syncedArray.m_6413_(5);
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
		// Value 0 is reset to 0 first and set to 1 only when the stack is MAGICITE_ITEM, so an
		// emptied or changed slot clears the flag on the next fetch.
		if (index == magiciteSlotIndex) {
			this.syncedArray.m_8050_(0, 0);
			Slot magiciteSlot = this.f_38839_.get(magiciteSlotIndex);
			if (magiciteSlot != null && magiciteSlot.m_6657_()) {
				ItemStack magiciteStack = magiciteSlot.m_7993_();
				if (magiciteStack.m_41720_() == MagitekMechs.MAGICITE_ITEM.get()) {
					this.syncedArray.m_8050_(0, 1);
				}
			}
		}
		// Value 1 becomes 1 or 2 depending on which of the two items sits in the addon slot; any
		// other item or an empty slot leaves 0.
		if (index == addonSlotIndex) {
			Slot addonSlot = this.f_38839_.get(addonSlotIndex);
			this.syncedArray.m_8050_(1, 0);
			if (addonSlot != null && addonSlot.m_6657_()) {
				ItemStack addonStack = addonSlot.m_7993_();
				Item stackItem = addonStack.m_41720_();
				if (stackItem == Items.f_42585_) {
					this.syncedArray.m_8050_(1, 1);
				}
				else if (stackItem == Items.f_42452_) {
					this.syncedArray.m_8050_(1, 2);
				}
			}
		}
		return super.m_38853_(index);
	}

	@Override
	public ItemStack m_7648_(Player player, int index) {
		ItemStack newStack = ItemStack.f_41583_;
		Slot slot = this.f_38839_.get(index);
		if (slot != null && slot.m_6657_()) {
			ItemStack originalStack = slot.m_7993_();
			newStack = originalStack.m_41777_();
			
			// Menu indexes below the container size of 12 are the armor's slots and are passed the
			// player range, 12 to the end. Every other index is passed the range 0 to 12. A failed
			// move returns the empty stack.
			if (index < this.inventory.m_6643_()) {
				if (!this.m_38903_(originalStack, this.inventory.m_6643_(), 
						this.f_38839_.size(), true)) {
					return ItemStack.f_41583_;
				}
			} else if (!this.m_38903_(originalStack, 0, this.inventory.m_6643_(), false)) {
				return ItemStack.f_41583_;
			}
			
			if (originalStack.m_41619_()) {
				slot.m_5852_(ItemStack.f_41583_);
			} else {
				slot.m_6654_();
			}
		}
		
		// Returns the value taken from the stack before the move, or the empty stack if the slot
		// was empty.
		return newStack;
	}
}
