/*
 * This suppresses drops from blocks destroyed through a WorldGenRegion whose server level is the
 * Level.f_46429_ dimension with a FlatLevelSource. Everywhere else, the caller's drop flag passes
 * through unchanged.
 */
package com.renlato.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.FlatLevelSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(WorldGenRegion.class)
public abstract class WorldGenRegionMixin {
    /**
     * This shadows the region's server level, which is read to check its dimension key and chunk
     * generator.
     */
    @Shadow
    @Final
    private ServerLevel f_9479_;

    /**
     * Blocks destroyed during worldgen in a flat Nether drop nothing.
     */
    @ModifyVariable(
        method = "destroyBlock",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0
    )
    private boolean renlato$disableDropsDuringFlatNetherWorldgen(boolean dropBlock) {
        // A false request always stays false. Only a true request in a flat Nether is turned into
        // false.
        if (!dropBlock) {
            return false;
        }
        if (!f_9479_.m_46472_().equals(Level.f_46429_)) {
            return true;
        }
        if (!(f_9479_.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return true;
        }
        return false;
    }
}
