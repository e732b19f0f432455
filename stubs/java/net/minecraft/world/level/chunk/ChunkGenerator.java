// Stand-in for Minecraft 1.20.1's ChunkGenerator (not shipped): the per-biome generation settings
// getter, the features per step built from it (with Forge's refresh), chunk decoration, and the
// block and surface height of its columns (none for this base class: a void).
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Concrete here; the game's class is abstract.
 */
public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final Function<Holder<Biome>, BiomeGenerationSettings> f_223021_;
    // Built on first use from the getter, so it reflects the biomes as they were then.
    private List<PlacedFeature> featuresPerStep;

    public ChunkGenerator(BiomeSource biomeSource, Function<Holder<Biome>, BiomeGenerationSettings> generationSettingsGetter) {
        this.biomeSource = biomeSource;
        this.f_223021_ = generationSettingsGetter;
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    // Forge: rebuilds the features per step after biome modifiers changed the biomes.
    public void refreshFeaturesPerStep() {
        featuresPerStep = null;
    }

    public List<PlacedFeature> featuresPerStep() {
        if (featuresPerStep == null) {
            featuresPerStep = f_223021_.apply(biomeSource.biome()).features();
        }
        return featuresPerStep;
    }

    // Places each feature once per chunk, from the chunk's corner, with a random seeded from the
    // world seed, the chunk and the feature; returns what was placed.
    public List<String> applyBiomeDecoration(WorldGenLevel level, ChunkPos chunk) {
        List<String> placed = new ArrayList<>();
        List<PlacedFeature> features = featuresPerStep();
        // The game seeds each feature through WorldgenRandom's decoration and feature seeds, so
        // placements differ.
        long seed = level.m_7328_() ^ chunk.f_45578_ * 341873128712L ^ chunk.f_45579_ * 132897987541L;
        BlockPos origin = new BlockPos(chunk.m_45604_(), 0, chunk.m_45605_());
        for (int index = 0; index < features.size(); index++) {
            PlacedFeature feature = features.get(index);
            for (BlockPos pos : feature.place(level, this, RandomSource.m_216335_(seed + index), origin)) {
                placed.add(feature.id() + " at " + pos);
            }
        }
        return placed;
    }

    // The block at this height above the bottom of the level, where nothing was set.
    public BlockState getBaseState(int height) {
        return Blocks.f_50016_.m_49966_();
    }

    // The first free Y above the floor.
    public int getBaseHeight(LevelHeightAccessor level) {
        return level.getMinBuildHeight();
    }
}
