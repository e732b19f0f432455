/*
 * On flat-generated levels, replaces EndCityStructure's generation-point search with a fixed
 * placement. The city starts at the centre of the chunk being considered, at y 64, with a rotation
 * drawn from the context's random source. Other generators fall through to the unchanged method.
 */
package com.renlato.mixin;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.structures.EndCityStructure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EndCityStructure.class)
public abstract class EndCityStructureMixin {
    /**
     * This body never runs; Mixin binds calls to the target's own m_227529_, which the returned
     * stub calls later to build the pieces.
     */
    @Shadow
    private void m_227529_(StructurePiecesBuilder builder, BlockPos startPos, Rotation rotation,
            Structure.GenerationContext context) {
        throw new AssertionError();
    }

    @Inject(method = "findGenerationPoint", at = @At("HEAD"), cancellable = true)
    private void renlato$allowCitiesOnFlatEnd(
            Structure.GenerationContext context,
            CallbackInfoReturnable<Optional<Structure.GenerationStub>> cir) {
        if (!(context.f_226622_() instanceof FlatLevelSource)) {
            return;
        }

        // Place the city at the chunk centre at a fixed height, bypassing the terrain height check
        ChunkPos chunk = context.f_226628_();
        // The chunk coordinate is multiplied by 16 and offset by 8; chunk (3, -2) gives x 56 and z
        // -24.
        int x = (chunk.f_45578_ << 4) + 8;
        int z = (chunk.f_45579_ << 4) + 8;
        Rotation[] rotations = Rotation.values();
        // The random draw happens here, at search time, not later when the pieces are built.
        Rotation rotation = rotations[context.f_226626_().m_188503_(rotations.length)];
        BlockPos virtualStart = new BlockPos(x, 64, z);

        cir.setReturnValue(Optional.of(new Structure.GenerationStub(
                virtualStart,
                builder -> m_227529_(builder, virtualStart, rotation, context))));
    }
}
