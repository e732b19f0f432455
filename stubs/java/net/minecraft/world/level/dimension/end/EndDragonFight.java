// Stand-in for Minecraft 1.20.1's EndDragonFight (not shipped): after each dragon, a new gateway
// opens at the next of twenty places on a ring of radius 96 at Y 75.
package net.minecraft.world.level.dimension.end;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.EndGatewayConfiguration;

public class EndDragonFight {
    private final ServerLevel f_64061_;
    private final List<Integer> gateways = new ArrayList<>();

    public EndDragonFight(ServerLevel level) {
        this.f_64061_ = level;
        for (int i = 0; i < 20; i++) {
            gateways.add(i);
        }
        // The game shuffles with RandomSource, giving another order.
        Collections.shuffle(gateways, new Random(level.m_7328_()));
    }

    // Opens the next gateway and returns where it was asked to stand.
    public BlockPos spawnNewGateway() {
        // Throws after twenty calls; the game stops opening gateways.
        double angle = 2 * (-Math.PI + Math.PI / 20 * gateways.remove(gateways.size() - 1));
        BlockPos pos = new BlockPos((int) Math.floor(96 * Math.cos(angle)), 75, (int) Math.floor(96 * Math.sin(angle)));
        m_64089_(pos);
        return pos;
    }

    private void m_64089_(BlockPos pos) {
        new ConfiguredFeature<>(Feature.END_GATEWAY, EndGatewayConfiguration.delayedExitSearch())
                .m_224953_(f_64061_, f_64061_.m_7726_().m_8481_(), RandomSource.m_216335_(pos.hashCode()), pos);
    }
}
