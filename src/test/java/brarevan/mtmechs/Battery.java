/*
 * Test battery from another mod: each stack offers the energy capability, backed by the charge
 * held on the Battery item itself.
 */
package brarevan.mtmechs;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.CapabilityEnergy;
import net.minecraftforge.energy.IEnergyStorage;

/** A battery item of another mod: each stack offers the energy capability with the charge it is made with. */
class Battery extends Item implements IEnergyStorage {
    private int energy;

    Battery(int energy) {
        super(new Item.Properties().m_41487_(1));
        this.energy = energy;
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) {
        return new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
                // Only the energy capability is answered, and with the item itself, so every stack
                // made from one Battery shares a single charge.
                return capability == CapabilityEnergy.ENERGY ? LazyOptional.of(() -> Battery.this).cast() : LazyOptional.empty();
            }
        };
    }

    @Override public int getEnergyStored() { return energy; }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Never takes more than is stored: asking for 5 with 3 left returns 3, and a simulated
        // call reports that amount without draining it.
        int taken = Math.min(maxExtract, energy);
        if (!simulate) energy -= taken;
        return taken;
    }
}
