/*
 * On flat-generated levels, rewrites the BlockPos argument of spawnNewGateway before its body
 * runs, keeping x and z but forcing y to 12; other levels get the position unchanged.
 */
package com.renlato.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.level.levelgen.FlatLevelSource;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(EndDragonFight.class)
public abstract class EndDragonFightMixin {
    /**
     * The level this fight belongs to, read only to check its generator.
     */
    @Shadow
    @Final
    private ServerLevel f_64061_;

    @ModifyVariable(method = "spawnNewGateway(Lnet/minecraft/core/BlockPos;)V", at = @At("HEAD"), argsOnly = true)
    private BlockPos renlato$lowerEndGateway(BlockPos vanillaPos) {
        if (!(f_64061_.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return vanillaPos;
        }

        return new BlockPos(vanillaPos.m_123341_(), 12, vanillaPos.m_123343_());
    }
}
