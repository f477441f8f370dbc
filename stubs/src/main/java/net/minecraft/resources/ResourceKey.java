// Stand-in for Minecraft's ResourceKey: names a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
