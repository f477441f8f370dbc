// Stand-in for Forge's IEnergyStorage: stored energy that can be drawn out.
package net.minecraftforge.energy;

public interface IEnergyStorage {
    int getEnergyStored();

    int extractEnergy(int maxExtract, boolean simulate);
}
