// Stand-in for Minecraft 1.20.1's PlacedFeature (not shipped): a configured feature with its
// placement modifiers, named by its id for what the host prints.
package net.minecraft.world.level.levelgen.placement;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(String id, ConfiguredFeature<?, ?> feature, List<PlacementModifier> placement) {
    // The positions where the feature was placed.
    public List<BlockPos> place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        Stream<BlockPos> positions = Stream.of(origin);
        for (PlacementModifier modifier : placement) {
            positions = positions.flatMap(pos -> modifier.getPositions(random, pos));
        }
        return positions.filter(pos -> feature.m_224953_(level, generator, random, pos)).toList();
    }
}
