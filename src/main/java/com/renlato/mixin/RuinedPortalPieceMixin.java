/*
 * After a ruined portal piece finishes post-processing a chunk, this writes Blocks.f_50752_ back
 * into every column at Y 0 of that chunk. It acts only when the level's dimension key is
 * Level.f_46429_ and the generator is a FlatLevelSource whose settings pass
 * renlato$isRenlatoNether. Because the injection runs at RETURN, it overwrites whatever the portal
 * piece itself placed at Y 0 in that chunk.
 */
package com.renlato.mixin;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.structures.RuinedPortalPiece;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RuinedPortalPiece.class)
public abstract class RuinedPortalPieceMixin {
    /**
     * Hooking RETURN means postProcess has already written all of its blocks, so the restore sees
     * the final state.
     */
    @Inject(method = "postProcess", at = @At("RETURN"))
    private void renlato$restoreFlatNetherBedrock(
        WorldGenLevel level,
        StructureManager structureManager,
        ChunkGenerator chunkGenerator,
        RandomSource random,
        BoundingBox chunkBox,
        ChunkPos chunkPos,
        BlockPos referencePos,
        CallbackInfo ci
    ) {
        ServerLevel serverLevel = level.m_6018_();
        // The dimension check comes first, so a non-Nether level returns before the generator
        // settings are inspected.
        if (!Level.f_46429_.equals(serverLevel.m_46472_())) {
            return;
        }
        // The pattern match binds flatSource only for a FlatLevelSource. Any other generator, or a
        // flat one whose settings fail the layer check, leaves the portal's output untouched.
        if (!(chunkGenerator instanceof FlatLevelSource flatSource) || !renlato$isRenlatoNether(flatSource)) {
            return;
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        int minX = chunkPos.m_45604_();
        int minZ = chunkPos.m_45605_();

        // All 256 columns starting at the chunk's minimum block coordinates are visited, not just
        // those inside chunkBox or those the portal touched.
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                cursor.m_122178_(minX + dx, 0, minZ + dz);
                // Columns already holding the block are skipped, so only differing positions are
                // rewritten, each with update flag 2.
                if (!level.m_8055_(cursor).m_60713_(Blocks.f_50752_)) {
                    level.m_7731_(cursor, Blocks.f_50752_.m_49966_(), 2);
                }
            }
        }
    }

    /**
     * A preset matches only if its biome holder is Biomes.f_48209_ and it has exactly four layers,
     * checked by index. These must have m_70337_ values 1, 3, 123 and 1, with blocks f_50752_,
     * f_50134_, f_50016_ and f_50752_. Any extra, missing or reordered layer fails the match.
     */
    private static boolean renlato$isRenlatoNether(FlatLevelSource source) {
        FlatLevelGeneratorSettings settings = source.m_64191_();
        if (!settings.m_204921_().m_203565_(Biomes.f_48209_)) {
            return false;
        }

        List<FlatLayerInfo> layers = settings.m_70401_();
        return layers.size() == 4
            && layers.get(0).m_70337_() == 1
            && layers.get(0).m_70344_().m_60713_(Blocks.f_50752_)
            && layers.get(1).m_70337_() == 3
            && layers.get(1).m_70344_().m_60713_(Blocks.f_50134_)
            && layers.get(2).m_70337_() == 123
            && layers.get(2).m_70344_().m_60713_(Blocks.f_50016_)
            && layers.get(3).m_70337_() == 1
            && layers.get(3).m_70344_().m_60713_(Blocks.f_50752_);
    }
}
