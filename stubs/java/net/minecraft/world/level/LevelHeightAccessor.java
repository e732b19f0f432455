// Stand-in for Minecraft 1.20.1's LevelHeightAccessor (not shipped): the build height range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinBuildHeight();

    // Exclusive.
    int getMaxBuildHeight();
}
