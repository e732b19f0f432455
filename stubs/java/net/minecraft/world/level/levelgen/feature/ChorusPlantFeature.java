// Stand-in for Minecraft 1.20.1's ChorusPlantFeature (not shipped): a plain stalk with a flower on
// top, grown from end stone into air.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Grows a straight stalk of one to four blocks topped by a flower, where the game grows a
 * branching plant.
 */
public class ChorusPlantFeature extends Feature<NoneFeatureConfiguration> {
    public ChorusPlantFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        if (!level.m_8055_(origin).m_60795_() || !level.m_8055_(origin.m_7495_()).m_60713_(Blocks.END_STONE)) {
            return false;
        }
        int height = 1 + context.m_225041_().m_188503_(4);
        for (int y = 0; y < height; y++) {
            level.m_7731_(origin.m_6630_(y), Blocks.CHORUS_PLANT.m_49966_(), 2);
        }
        level.m_7731_(origin.m_6630_(height), Blocks.CHORUS_FLOWER.m_49966_(), 2);
        return true;
    }
}
