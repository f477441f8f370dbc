// Stand-in for Minecraft's AttributeSupplier: the base attributes of a kind of living entity (its
// maximum health here).
package net.minecraft.world.entity.ai.attributes;

public record AttributeSupplier(double maxHealth) {
    public static class Builder {
        private final double maxHealth;

        public Builder(double maxHealth) { this.maxHealth = maxHealth; }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(maxHealth); }
    }
}
