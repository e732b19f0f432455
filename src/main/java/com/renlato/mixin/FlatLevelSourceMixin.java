package com.renlato.mixin;

import com.renlato.RenlatoClearableMemoizedFunction;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.world.level.levelgen.FlatLevelSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(FlatLevelSource.class)
public abstract class FlatLevelSourceMixin {
    /**
     * Gives the flat generator a per-biome settings getter that ChunkGeneratorMixin can clear.
     * The call sits inside super(...), so the handler is static.
     */
    @Redirect(
        method = "<init>",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/Util;memoize(Ljava/util/function/Function;)Ljava/util/function/Function;")
    )
    private static <K, V> Function<K, V> renlato$clearableSettingsGetter(Function<K, V> function) {
        // Each generator gets its own cache around the same function, so lookups match
        // Util.memoize until ChunkGeneratorMixin clears it.
        return new RenlatoClearableMemoizedFunction<>(function);
    }
}
