/*
 * This alters End gateway behaviour on flat generators. In the End dimension with a
 * FlatLevelSource, the teleport-position search is replaced by a fixed point 1024 blocks from the
 * origin in the gateway's direction, at Y 2. In any level with a flat generator,
 * spawnGatewayPortal is bracketed by begin and end calls on RenlatoGatewayPlacementContext when
 * the configuration has m_67656_ present. Begin runs at HEAD and end at RETURN, so the placement
 * flag is set for the duration of the spawn.
 */
package com.renlato.mixin;

import com.renlato.RenlatoGatewayPlacementContext;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.feature.configurations.EndGatewayConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TheEndGatewayBlockEntity.class)
public abstract class TheEndGatewayBlockEntityMixin {
    /**
     * This is the distance from the origin, in blocks, of the returned teleport point.
     */
    private static final int RENLATO$OUTER_DISTANCE = 1024;
    /** Y of the teleport position returned in a flat End. */
    private static final int RENLATO$PAIRING_REFERENCE_Y = 2;

    /**
     * In a flat End, returns the point at the outer distance along the gateway's
     * direction from the origin instead of searching for or creating terrain.
     */
    @Inject(method = "findOrCreateValidTeleportPos", at = @At("HEAD"), cancellable = true)
    private static void renlato$useFlatEndSurface(
        ServerLevel level,
        BlockPos gatewayPos,
        CallbackInfoReturnable<BlockPos> cir
    ) {
        if (!Level.f_46430_.equals(level.m_46472_())
            || !(level.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return;
        }

        // The horizontal direction is normalised and scaled. A gateway at (96, -72) has length
        // 120, giving (819.2, -614.4), which rounds to (819, -614).
        double x = gatewayPos.m_123341_();
        double z = gatewayPos.m_123343_();
        double length = Math.sqrt(x * x + z * z);
        // A gateway within one block of the origin gives no usable direction, so +X is used
        // instead, producing (1024, 2, 0).
        if (length < 1.0) {
            x = 1.0;
            z = 0.0;
            length = 1.0;
        }

        int targetX = (int) Math.round(x / length * RENLATO$OUTER_DISTANCE);
        int targetZ = (int) Math.round(z / length * RENLATO$OUTER_DISTANCE);
        // Shifting right by 4 gives the target's chunk coordinates, flooring for negatives. That
        // chunk is requested through m_6325_ before the position is returned.
        level.m_6325_(targetX >> 4, targetZ >> 4);

        // Setting the return value in a cancellable HEAD injection skips the vanilla search
        // completely.
        cir.setReturnValue(new BlockPos(targetX, RENLATO$PAIRING_REFERENCE_Y, targetZ));
    }

    /**
     * Marks a paired gateway placement while a gateway with a configured exit
     * is spawned in a flat level.
     */
    @Inject(method = "spawnGatewayPortal", at = @At("HEAD"))
    private static void renlato$beginPairedGatewayPlacement(
        ServerLevel level,
        BlockPos gatewayCenter,
        EndGatewayConfiguration config,
        CallbackInfo ci
    ) {
        // Only the generator type is checked here, not the dimension.
        if (!(level.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return;
        }
        if (config.m_67656_().isPresent()) {
            RenlatoGatewayPlacementContext.beginPairedGatewayPlacement();
        }
    }

    @Inject(method = "spawnGatewayPortal", at = @At("RETURN"))
    private static void renlato$endPairedGatewayPlacement(
        ServerLevel level,
        BlockPos gatewayCenter,
        EndGatewayConfiguration config,
        CallbackInfo ci
    ) {
        if (level.m_7726_().m_8481_() instanceof FlatLevelSource) {
            // The end call happens only while the flag is set, so a spawn that never began a
            // paired placement does not end one.
            if (RenlatoGatewayPlacementContext.isPairedGatewayPlacement()) {
                RenlatoGatewayPlacementContext.endPairedGatewayPlacement();
            }
        }
    }
}
