// Stand-in for Minecraft 1.20.1's EndGatewayConfiguration (not shipped): a gateway's exit, if known.
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.Optional;

import net.minecraft.core.BlockPos;

/**
 * Lacks the game's exact-teleport flag, which knownExit also takes there.
 */
public final class EndGatewayConfiguration {
    private final Optional<BlockPos> exit;

    private EndGatewayConfiguration(Optional<BlockPos> exit) {
        this.exit = exit;
    }

    public static EndGatewayConfiguration knownExit(BlockPos exit) {
        return new EndGatewayConfiguration(Optional.of(exit));
    }

    public static EndGatewayConfiguration delayedExitSearch() {
        return new EndGatewayConfiguration(Optional.empty());
    }

    public Optional<BlockPos> m_67656_() {
        return exit;
    }
}
