// Stand-in for Minecraft 1.20.1's PlacementModifier (not shipped): turns a position into the
// positions a feature is tried at.
package net.minecraft.world.level.levelgen.placement;

import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

@FunctionalInterface
public interface PlacementModifier {
    Stream<BlockPos> getPositions(RandomSource random, BlockPos pos);
}
