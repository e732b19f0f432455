// Stand-in for Minecraft 1.20.1's Biome (not shipped): the features placed in it, which Forge's
// biome modifiers add to, with the step each modifier named.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class Biome {
    private final List<PlacedFeature> features = new ArrayList<>();
    private final Map<PlacedFeature, String> steps = new HashMap<>();

    public List<PlacedFeature> features() {
        return features;
    }

    public Map<PlacedFeature, String> steps() {
        return steps;
    }
}
