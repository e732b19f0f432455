// Stand-in for Minecraft 1.20.1's FlatLevelSource (not shipped): a generator of flat layers.
package net.minecraft.world.level.levelgen;

import net.minecraft.Util;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

/**
 * Base height stops at the first air layer and takes no position or heightmap type, unlike the
 * game's generator.
 */
public class FlatLevelSource extends ChunkGenerator {
    private final FlatLevelGeneratorSettings settings;

    public FlatLevelSource(FlatLevelGeneratorSettings settings) {
        super(new BiomeSource(settings.m_204921_()), Util.m_143827_(settings::m_226294_));
        this.settings = settings;
    }

    public FlatLevelGeneratorSettings m_64191_() {
        return settings;
    }

    @Override
    public BlockState getBaseState(int height) {
        return settings.stateAt(height);
    }

    @Override
    public int getBaseHeight(LevelHeightAccessor level) {
        int height = 0;
        while (height < settings.totalHeight() && !settings.stateAt(height).m_60795_()) {
            height++;
        }
        return level.getMinBuildHeight() + height;
    }
}
