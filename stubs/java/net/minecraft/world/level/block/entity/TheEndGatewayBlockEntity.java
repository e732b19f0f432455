// Stand-in for Minecraft 1.20.1's TheEndGatewayBlockEntity (not shipped): a gateway's exit, and
// the teleport that finds one and builds the gateway there on first use.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.EndGatewayConfiguration;

public class TheEndGatewayBlockEntity extends BlockEntity {
    private BlockPos exitPortal;

    public BlockPos getExitPortal() {
        return exitPortal;
    }

    public void setExitPosition(BlockPos exitPortal) {
        this.exitPortal = exitPortal;
    }

    public static void m_155828_(Level level, BlockPos pos, BlockState state, Entity entity, TheEndGatewayBlockEntity gateway) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        if (gateway.exitPortal == null) {
            gateway.exitPortal = m_155818_(serverLevel, pos).m_6630_(10);
            m_155821_(serverLevel, gateway.exitPortal, EndGatewayConfiguration.knownExit(pos));
        }
        // Stands on the bedrock cap of the exit gateway.
        entity.m_6034_(gateway.exitPortal.m_123341_() + 0.5, gateway.exitPortal.m_123342_() + 2, gateway.exitPortal.m_123343_() + 0.5);
    }

    // The top block 1024 blocks out along the gateway's direction from the origin; an end stone
    // block is made there when the column is empty.
    private static BlockPos m_155818_(ServerLevel level, BlockPos gatewayPos) {
        double length = Math.sqrt((double) gatewayPos.m_123341_() * gatewayPos.m_123341_() + (double) gatewayPos.m_123343_() * gatewayPos.m_123343_());
        int x = length == 0 ? 0 : (int) Math.floor(gatewayPos.m_123341_() / length * 1024);
        int z = length == 0 ? 0 : (int) Math.floor(gatewayPos.m_123343_() / length * 1024);
        level.m_6325_(x >> 4, z >> 4);
        for (int y = level.getMaxBuildHeight() - 1; y >= level.getMinBuildHeight(); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (!level.m_8055_(pos).m_60795_()) {
                return pos;
            }
        }
        // The game places an end island feature here rather than one end stone block.
        BlockPos island = new BlockPos(x, 64, z);
        level.m_46597_(island, Blocks.END_STONE.m_49966_());
        return island;
    }

    private static void m_155821_(ServerLevel level, BlockPos pos, EndGatewayConfiguration config) {
        new ConfiguredFeature<>(Feature.END_GATEWAY, config)
                .m_224953_(level, level.m_7726_().m_8481_(), RandomSource.m_216335_(pos.hashCode()), pos);
    }
}
