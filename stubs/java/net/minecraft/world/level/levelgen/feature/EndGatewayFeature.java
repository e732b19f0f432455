// Stand-in for Minecraft 1.20.1's EndGatewayFeature (not shipped): a gateway block capped with
// bedrock above and below, and its exit when the configuration has one.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.levelgen.feature.configurations.EndGatewayConfiguration;

public class EndGatewayFeature extends Feature<EndGatewayConfiguration> {
    public EndGatewayFeature() {
        // Ignores the data and never gives an exit; the game's codec reads it.
        super(json -> EndGatewayConfiguration.delayedExitSearch());
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<EndGatewayConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos origin = context.m_159777_();
        level.m_7731_(origin.m_7494_(), Blocks.f_50752_.m_49966_(), 3);
        level.m_7731_(origin.m_7495_(), Blocks.f_50752_.m_49966_(), 3);
        level.m_7731_(origin, Blocks.END_GATEWAY.m_49966_(), 3);
        context.m_159778_().m_67656_().ifPresent(exit -> ((TheEndGatewayBlockEntity) level.getBlockEntity(origin)).setExitPosition(exit));
        return true;
    }
}
