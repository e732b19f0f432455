// Stand-in for Minecraft 1.20.1's FlatLevelGeneratorSettings (not shipped): the biome, the layers
// from the bottom up, and whether the biome's features are placed.
package net.minecraft.world.level.levelgen.flat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class FlatLevelGeneratorSettings {
    private static final List<String> SKIPPED_STEPS = List.of("underground_structures", "surface_structures");

    private final Holder<Biome> biome;
    private final List<FlatLayerInfo> layersInfo;
    private final boolean decoration;
    private final List<BlockState> layers = new ArrayList<>();

    public FlatLevelGeneratorSettings(Holder<Biome> biome, List<FlatLayerInfo> layersInfo, boolean decoration) {
        this.biome = biome;
        this.layersInfo = layersInfo;
        this.decoration = decoration;
        m_70403_();
    }

    public Holder<Biome> m_204921_() {
        return biome;
    }

    public List<FlatLayerInfo> m_70401_() {
        return layersInfo;
    }

    // Rebuilds the block of each height from the layers.
    public void m_70403_() {
        layers.clear();
        for (FlatLayerInfo layer : layersInfo) {
            for (int i = 0; i < layer.m_70337_(); i++) {
                layers.add(layer.m_70344_());
            }
        }
    }

    public BlockState stateAt(int height) {
        return height >= 0 && height < layers.size() ? layers.get(height) : Blocks.f_50016_.m_49966_();
    }

    public int totalHeight() {
        return layers.size();
    }

    // The biome's features when decoration is on, none otherwise; as in the game, those of the
    // underground_structures and surface_structures steps are left out.
    public BiomeGenerationSettings m_226294_(Holder<Biome> biome) {
        List<PlacedFeature> features = biome.value().features().stream()
                .filter(feature -> !SKIPPED_STEPS.contains(biome.value().steps().getOrDefault(feature, ""))).toList();
        return new BiomeGenerationSettings(decoration ? features : List.of());
    }
}
