/*
 * Replaces the bound of the first RandomSource.nextInt(int) call after seedSlimeChunk inside
 * Slime.checkSlimeSpawnRules, so the slime-chunk roll can use a value from RenlatoConfig. The
 * handler receives that call's random and bound, then the arguments of checkSlimeSpawnRules, which
 * it uses only to inspect the level. Only a ServerLevel whose dimension key equals Level.f_46428_
 * and whose chunk generator is a FlatLevelSource gets the configured bound.
 */
package com.renlato.mixin;

import com.renlato.RenlatoConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.FlatLevelSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.Slice;

@Mixin(Slime.class)
public abstract class SlimeMixin {
    /**
     * In the flat Overworld the configured divisor replaces Minecraft's slime-chunk 10. A divisor of
     * 0 is never used as a bound: RenlatoSpawnController denies those slimes instead.
     */
    @Redirect(
        method = "checkSlimeSpawnRules",
        slice = @Slice(from = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/levelgen/WorldgenRandom;seedSlimeChunk(IIJJ)Lnet/minecraft/util/RandomSource;")),
        at = @At(value = "INVOKE", target = "Lnet/minecraft/util/RandomSource;nextInt(I)I", ordinal = 0)
    )
    private static int renlato$applySlimeChunkDivisor(
        RandomSource slimeChunkRandom,
        int vanillaDivisor,
        EntityType<Slime> type,
        LevelAccessor level,
        MobSpawnType spawnType,
        BlockPos pos,
        RandomSource random
    ) {
        // Any other LevelAccessor, another dimension or another generator type falls through to
        // the bound passed in, so the roll is left as it was.
        if (!(level instanceof ServerLevel serverLevel)
            || !Level.f_46428_.equals(serverLevel.m_46472_())
            || !(serverLevel.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return slimeChunkRandom.m_188503_(vanillaDivisor);
        }
        // Read on every call, so a value changed at runtime applies to the next spawn check.
        int divisor = RenlatoConfig.SLIME_CHUNK_DIVISOR.get();
        // Example: a configured 500 makes 500 the bound; 0 or a negative value falls back to the
        // passed bound rather than reaching the random call as a bound.
        return slimeChunkRandom.m_188503_(divisor > 0 ? divisor : vanillaDivisor);
    }
}
