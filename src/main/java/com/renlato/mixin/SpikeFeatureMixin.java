/*
 * In the End dimension with a flat generator, this replaces the spike list returned by
 * getSpikesForLevel. Each spike whose m_66899_ value is at least 70 is rebuilt with that value
 * lowered by RENLATO$SPIKE_HEIGHT_OFFSET. Shorter spikes are kept as they are, and in any other
 * level the original list is returned unchanged.
 */
package com.renlato.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.feature.SpikeFeature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SpikeFeature.class)
public abstract class SpikeFeatureMixin {
    /**
     * How far tall End spikes are lowered in a flat End.
     */
    private static final int RENLATO$SPIKE_HEIGHT_OFFSET = 45;

    @Inject(method = "getSpikesForLevel", at = @At("RETURN"), cancellable = true)
    private static void renlato$lowerFlatEndSpikes(
        WorldGenLevel level,
        CallbackInfoReturnable<List<SpikeFeature.EndSpike>> cir
    ) {
        ServerLevel serverLevel = level.m_6018_();
        // The dimension key is compared by reference. A non-End level, or an End without a
        // FlatLevelSource, keeps the vanilla result.
        if (serverLevel.m_46472_() != Level.f_46430_) {
            return;
        }
        if (!(serverLevel.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return;
        }

        List<SpikeFeature.EndSpike> original = cir.getReturnValue();
        List<SpikeFeature.EndSpike> lowered = new ArrayList<>(original.size());

        for (SpikeFeature.EndSpike spike : original) {
            // This is the cutoff that decides which spikes are lowered. A spike at 69 is copied
            // unchanged, 70 becomes 25, and 76 becomes 31. Spikes under the cutoff are never
            // reduced further.
            if (spike.m_66899_() < 70) {
                lowered.add(spike);
                continue;
            }

            // A new EndSpike is built because only the fourth constructor argument changes. The
            // other four values are carried over from the original.
            lowered.add(new SpikeFeature.EndSpike(
                spike.m_66886_(),
                spike.m_66893_(),
                spike.m_66896_(),
                spike.m_66899_() - RENLATO$SPIKE_HEIGHT_OFFSET,
                spike.m_66902_()
            ));
        }

        // List.copyOf gives an unmodifiable result and throws if any element is null.
        cir.setReturnValue(List.copyOf(lowered));
    }
}
