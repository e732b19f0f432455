// Stand-in for Minecraft 1.20.1's Biome (not shipped): the features placed in it, which Forge's
// biome modifiers add to.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class Biome {
    private final List<PlacedFeature> features = new ArrayList<>();

    public List<PlacedFeature> features() {
        return features;
    }
}
