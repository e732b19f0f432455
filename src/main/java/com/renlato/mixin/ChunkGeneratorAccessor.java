/*
 * Exposes ChunkGenerator's private generationSettingsGetter, the function mapping a biome holder
 * to its BiomeGenerationSettings, so ChunkGeneratorMixin can read it.
 */
package com.renlato.mixin;

import java.util.function.Function;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChunkGenerator.class)
public interface ChunkGeneratorAccessor {

    @Accessor("generationSettingsGetter")
    Function<Holder<Biome>, BiomeGenerationSettings> renlato$getGenerationSettingsGetter();
}
