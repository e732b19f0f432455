/*
 * Hooks the start of ChunkGenerator.refreshFeaturesPerStep and acts only for FlatLevelSource
 * generators whose settings getter is a RenlatoClearableMemoizedFunction. For those, it refreshes
 * the flat source and clears the memoized cache so later lookups recompute per-biome settings.
 */
package com.renlato.mixin;

import com.renlato.RenlatoClearableMemoizedFunction;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChunkGenerator.class)
public abstract class ChunkGeneratorMixin {

    @Inject(method = "refreshFeaturesPerStep", at = @At("HEAD"))
    private void renlato$clearFlatGenerationSettingsCache(final CallbackInfo ci) {
        if (!((Object) this instanceof FlatLevelSource flatSource)) {
            return;
        }

        final Object cache = ((ChunkGeneratorAccessor) this).renlato$getGenerationSettingsGetter();
        // Any other getter type is left untouched, since only the memoized wrapper offers clear().
        if (!(cache instanceof RenlatoClearableMemoizedFunction<?, ?> memoized)) {
            return;
        }

        // Rebuild the flat layers and drop cached per-biome generation settings.
        flatSource.m_64191_().m_70403_();
        memoized.clear();
    }
}
