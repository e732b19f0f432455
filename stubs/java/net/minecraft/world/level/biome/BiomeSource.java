// Stand-in for Minecraft 1.20.1's BiomeSource (not shipped): one biome everywhere, as a flat level has.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public record BiomeSource(Holder<Biome> biome) {
}
