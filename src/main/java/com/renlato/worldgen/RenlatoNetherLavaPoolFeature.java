/*
 * Places a roughly elliptical pool at the origin's height and keeps all of it inside the chunk
 * that holds the origin. m_142674_ draws the two radii and picks a center far enough from the
 * chunk borders for the ellipse to fit. It then visits every column in the ellipse's bounding
 * rectangle and keeps those inside an edge that noise roughens. noise hashes one seed drawn per
 * call with the column coordinates, so the outline is random between placements but consistent
 * within one. Only columns whose block passes isNetherGround are replaced.
 */
package com.renlato.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public final class RenlatoNetherLavaPoolFeature extends Feature<NoneFeatureConfiguration> {
    public RenlatoNetherLavaPoolFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();
        ChunkPos owner = new ChunkPos(origin);
        int minX = owner.m_45604_();
        int minZ = owner.m_45605_();
        int maxX = owner.m_45608_();
        int maxZ = owner.m_45609_();
        int radiusX = 3 + random.m_188503_(4);
        int radiusZ = 3 + random.m_188503_(4);
        // Keep the whole pool inside the chunk that owns the origin
        int centerMinX = minX + radiusX;
        int centerMaxX = maxX - radiusX;
        int centerMinZ = minZ + radiusZ;
        int centerMaxZ = maxZ - radiusZ;
        // The +1 makes centerMaxX itself a possible center, because the bound passed to m_188503_
        // is the number of choices.
        int centerX = centerMinX + random.m_188503_(centerMaxX - centerMinX + 1);
        int centerZ = centerMinZ + random.m_188503_(centerMaxZ - centerMinZ + 1);
        int y = origin.m_123342_();
        // Drawn once so every column in this placement shares one noise field, which keeps the
        // edge continuous rather than independently random per column.
        long shapeSeed = random.m_188505_();
        boolean placed = false;

        for (int x = centerX - radiusX; x <= centerX + radiusX; x++) {
            for (int z = centerZ - radiusZ; z <= centerZ + radiusZ; z++) {
                // A per-column guard against writing into a neighbouring chunk, even if the center
                // range above were changed.
                if (x < minX || x > maxX || z < minZ || z > maxZ) {
                    continue;
                }
                // Offsets are scaled by the radii so that a distance of 1.0 lies exactly on the
                // ellipse. For example, radiusX 4 and an x offset of 2 with no z offset gives
                // distance 0.5, well inside.
                double nx = (double) (x - centerX) / radiusX;
                double nz = (double) (z - centerZ) / radiusZ;
                double distance = Math.sqrt(nx * nx + nz * nz);
                // noise lies in [-1, 1], so the edge moves between 0.84 and 1.16. A noise value of
                // -0.5 gives 0.92, which drops a column at distance 0.95.
                double edge = 1.0 + noise(shapeSeed, x, z) * 0.16;
                if (distance > edge) {
                    continue;
                }
                BlockPos pos = new BlockPos(x, y, z);
                BlockState current = level.m_8055_(pos);
                // Columns whose block is not accepted ground are left untouched, so the pool can
                // come out partial, and placed turns true only on an actual replacement.
                if (isNetherGround(current)) {
                    level.m_7731_(pos, Blocks.f_49991_.m_49966_(), 2);
                    placed = true;
                }
            }
        }
        return placed;
    }

    /**
     * Matches five specific block constants, and a block must be added here before pools can
     * replace it.
     */
    private static boolean isNetherGround(BlockState state) {
        return state.m_60713_(Blocks.f_50134_) || state.m_60713_(Blocks.f_50699_) || state.m_60713_(Blocks.f_50690_)
                || state.m_60713_(Blocks.f_50135_) || state.m_60713_(Blocks.f_50136_);
    }

    // Deterministic hash noise in [-1, 1] for a column, used to roughen the pool edge
    private static double noise(long seed, int x, int z) {
        long h = seed;
        // x and z are widened to long before multiplying, and any wraparound only mixes the bits
        // further.
        h ^= x * 341873128712L;
        h ^= z * 132897987541L;
        h ^= h >>> 13;
        h *= 1274126177L;
        h ^= h >>> 16;
        // The mask keeps the low 31 bits, so positive runs from 0 to Integer.MAX_VALUE, and the
        // scaling maps those ends to -1.0 and 1.0.
        long positive = h & Integer.MAX_VALUE;
        return positive / (double) Integer.MAX_VALUE * 2.0 - 1.0;
    }
}
