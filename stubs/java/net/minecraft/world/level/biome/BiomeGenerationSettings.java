// Stand-in for Minecraft 1.20.1's BiomeGenerationSettings (not shipped): a copy of the features to place.
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record BiomeGenerationSettings(List<PlacedFeature> features) {
    public BiomeGenerationSettings {
        features = List.copyOf(features);
    }
}
