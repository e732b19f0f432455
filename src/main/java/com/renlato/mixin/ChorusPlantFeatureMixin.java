/*
 * Stops ChorusPlantFeature from placing anything whose origin lies strictly inside a 500-block
 * circle around x 0, z 0, by returning false from place before its body runs.
 */
package com.renlato.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.feature.ChorusPlantFeature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChorusPlantFeature.class)
public abstract class ChorusPlantFeatureMixin {
    private static final int ARENA_RADIUS = 500;

    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void renlato$keepChorusOutsideArena(
            FeaturePlaceContext<NoneFeatureConfiguration> context,
            CallbackInfoReturnable<Boolean> cir) {
        BlockPos pos = context.m_159777_();
        // The squares are taken in long so distant coordinates do not overflow int; at (300, 400)
        // the sum is 250000, equal to the radius squared, so the strict test lets placement go
        // ahead.
        long distanceSquared = (long) pos.m_123341_() * pos.m_123341_() + (long) pos.m_123343_() * pos.m_123343_();
        long radiusSquared = (long) ARENA_RADIUS * ARENA_RADIUS;
        if (distanceSquared < radiusSquared) {
            cir.setReturnValue(false);
        }
    }
}
