/*
 * Vetoes EndGatewayFeature placements on flat-generated levels unless they fit a sparse layout.
 * Placement is left to vanilla when the level is not flat, when the configuration's m_67656_() is
 * empty, or when RenlatoGatewayPlacementContext reports a paired placement. Otherwise a placement
 * fails if it lies within 500 blocks of x 0, z 0, if its chunk is not the one chunk its seeded
 * cell allows, or if its footprint plus a margin overlaps an end city start. The checks run in
 * that order, and the first failure returns false.
 */
package com.renlato.mixin;

import com.renlato.RenlatoGatewayPlacementContext;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.feature.EndGatewayFeature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.EndGatewayConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EndGatewayFeature.class)
public abstract class EndGatewayFeatureMixin {
    private static final int RENLATO$ARENA_RADIUS = 500;

    /**
     * Blocks of clearance added on each side of the gateway's 5x5 footprint when testing for an
     * end city.
     */
    private static final int RENLATO$CITY_MARGIN = 4;

    /**
     * Cell edge length in chunks; each 27x27 chunk cell has one candidate chunk.
     */
    private static final int RENLATO$CELL_SIZE = 27;

    private static final int RENLATO$CELL_INSET = 5;

    /**
     * 27 - 2*5 = 17, the bound for the random offset past the inset, which keeps candidates away
     * from the cell's edges.
     */
    private static final int RENLATO$OFFSET_RANGE = RENLATO$CELL_SIZE - RENLATO$CELL_INSET * 2;

    private static final long RENLATO$GATEWAY_SALT = 0x4F1BBCDC5A9E37A1L;

    @Inject(method = "place", at = @At("HEAD"), cancellable = true)
    private void renlato$validateReturnGateway(
            FeaturePlaceContext<EndGatewayConfiguration> context,
            CallbackInfoReturnable<Boolean> cir) {
        ServerLevel level = context.m_159774_().m_6018_();
        if (!(level.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return;
        }

        if (context.m_159778_().m_67656_().isEmpty()) {
            return;
        }

        if (RenlatoGatewayPlacementContext.isPairedGatewayPlacement()) {
            return;
        }

        BlockPos pos = context.m_159777_();
        // Long squares keep distant coordinates from overflowing; a point exactly 500 blocks out
        // passes because the test is strict.
        long distanceSquared = (long) pos.m_123341_() * pos.m_123341_() + (long) pos.m_123343_() * pos.m_123343_();
        long radiusSquared = (long) RENLATO$ARENA_RADIUS * RENLATO$ARENA_RADIUS;
        if (distanceSquared < radiusSquared) {
            cir.setReturnValue(false);
            return;
        }

        ChunkPos chunkPos = new ChunkPos(pos);
        if (!renlato$isAmbientGatewayChunk(level.m_7328_(), chunkPos.f_45578_, chunkPos.f_45579_)) {
            cir.setReturnValue(false);
            return;
        }

        if (renlato$intersectsEndCity(context.m_159774_(), pos)) {
            cir.setReturnValue(false);
        }
    }

    // Each cell of chunks allows exactly one gateway chunk, picked from the world seed
    private static boolean renlato$isAmbientGatewayChunk(long worldSeed, int chunkX, int chunkZ) {
        // floorDiv keeps negative chunks in the right cell: chunk -1 gives cell -1, which covers
        // chunks -27..-1, where plain division would give 0.
        int cellX = Math.floorDiv(chunkX, RENLATO$CELL_SIZE);
        int cellZ = Math.floorDiv(chunkZ, RENLATO$CELL_SIZE);
        // The seed depends only on the world seed and the cell, so every chunk in a cell
        // recomputes the same candidate; the X draw comes before the Z draw, so swapping them
        // would move every candidate.
        long mixedSeed = worldSeed
                ^ RENLATO$GATEWAY_SALT
                ^ ((long) cellX * 341873128712L)
                ^ ((long) cellZ * 132897987541L);
        RandomSource random = RandomSource.m_216335_(mixedSeed);
        int candidateX = cellX * RENLATO$CELL_SIZE + RENLATO$CELL_INSET
                + random.m_188503_(RENLATO$OFFSET_RANGE);
        int candidateZ = cellZ * RENLATO$CELL_SIZE + RENLATO$CELL_INSET
                + random.m_188503_(RENLATO$OFFSET_RANGE);
        return chunkX == candidateX && chunkZ == candidateZ;
    }

    private static boolean renlato$intersectsEndCity(WorldGenLevel level, BlockPos center) {
        // The footprint is the centre plus or minus 2, plus the margin, so plus or minus 6 in all;
        // a centre x of 100 gives 94..106.
        int minX = center.m_123341_() - 2 - RENLATO$CITY_MARGIN;
        int maxX = center.m_123341_() + 2 + RENLATO$CITY_MARGIN;
        int minZ = center.m_123343_() - 2 - RENLATO$CITY_MARGIN;
        int maxZ = center.m_123343_() + 2 + RENLATO$CITY_MARGIN;

        // One extra chunk on each side catches starts in neighbouring chunks; for 94..106 the scan
        // covers chunks 4..7.
        int minChunkX = Math.floorDiv(minX, 16) - 1;
        int maxChunkX = Math.floorDiv(maxX, 16) + 1;
        int minChunkZ = Math.floorDiv(minZ, 16) - 1;
        int maxChunkZ = Math.floorDiv(maxZ, 16) + 1;

        Registry<Structure> structureRegistry = level.m_9598_().m_175515_(Registries.f_256944_);
        // During world generation the region's chunks answer; the server level's would be asked
        // from the worker thread.
        StructureManager structureManager = level instanceof WorldGenRegion region
                ? level.m_6018_().m_215010_().m_220468_(region) : level.m_6018_().m_215010_();

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                List<StructureStart> starts = structureManager
                        .m_220477_(new ChunkPos(chunkX, chunkZ), structure -> {
                            ResourceLocation id = structureRegistry.m_7981_(structure);
                            return id != null
                                    && id.m_135827_().equals("minecraft")
                                    && id.m_135815_().equals("end_city");
                        });
                for (StructureStart start : starts) {
                    if (!start.m_73603_()) {
                        continue;
                    }
                    BoundingBox box = start.m_73601_();
                    // Inclusive overlap test on x and z only; height is ignored.
                    if (maxX >= box.m_162395_() && minX <= box.m_162399_() && maxZ >= box.m_162398_()
                            && minZ <= box.m_162401_()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
