/*
 * Builds a pool at the origin's height with a ring of shore around it, in a water form or a lava
 * form chosen by the constructor flag. m_142674_ first draws the radii and gives up if the area
 * plus a four-block margin overlaps a vanilla village start. Otherwise it walks every column in
 * that enlarged rectangle: columns inside the noise-roughened edge get a two-layer bed and a fill
 * block, and columns in the ring just outside get shore blocks. Writes beneath the surface go
 * through setIfNatural, so they touch only blocks accepted by isReplaceableGround. A water pool
 * that placed anything then tries placeSugarCane, placeJungleTree and placeRareBamboo around it.
 */
package com.renlato.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public final class RenlatoSurfacePoolFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Selects the radius bounds, the shore width, the bed, fill and shore blocks, the clearing
     * helper and whether decorations run.
     */
    private final boolean lava;

    public RenlatoSurfacePoolFeature(boolean lava) {
        super(NoneFeatureConfiguration.f_67815_);
        this.lava = lava;
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        BlockPos origin = context.m_159777_();

        int radiusX;
        int radiusZ;
        // The radii are drawn separately for each axis, so the pool is an ellipse, and the lava
        // form uses a smaller base and a smaller bound.
        if (lava) {
            radiusX = 4 + random.m_188503_(6);
            radiusZ = 4 + random.m_188503_(6);
        } else {
            radiusX = 5 + random.m_188503_(7);
            radiusZ = 5 + random.m_188503_(7);
        }

        // The +4 margin equals the loop's reach below, so the check covers every column the loop
        // can touch. A rejected placement returns false before shapeSeed is drawn.
        if (intersectsVillage(level, origin, radiusX + 4, radiusZ + 4)) {
            return false;
        }

        long shapeSeed = random.m_188505_();
        boolean placed = false;
        for (int dx = -radiusX - 4; dx <= radiusX + 4; dx++) {
            for (int dz = -radiusZ - 4; dz <= radiusZ + 4; dz++) {
                // For example, radiusX 5 with dx 5 and dz 0 gives distance 1.0, which is on the
                // unroughened edge.
                double nx = dx / (double) radiusX;
                double nz = dz / (double) radiusZ;
                double distance = Math.sqrt(nx * nx + nz * nz);
                // Noise 0.5 gives a wobble of 0.09, a poolEdge of 1.09 and a shoreEdge of 1.43 for
                // lava or 1.37 for water, so with radiusX 5 a column at dx 6 (distance 1.2)
                // becomes shore.
                double wobble = noise(shapeSeed, dx, dz) * 0.18;
                double poolEdge = 1.0 + wobble;
                double shoreEdge = poolEdge + (lava ? 0.34 : 0.28);

                if (distance > shoreEdge) {
                    continue;
                }

                // Every column uses the origin's y with no terrain following. A column whose block
                // at that height is not accepted ground or one of the two fill blocks is skipped
                // entirely.
                BlockPos surface = origin.m_7918_(dx, 0, dz);
                BlockState top = level.m_8055_(surface);
                if (!isReplaceableGround(top) && !top.m_60713_(Blocks.f_49990_) && !top.m_60713_(Blocks.f_49991_)) {
                    continue;
                }

                if (distance <= poolEdge) {
                    // Inner part of the pool is two blocks deep
                    double depthBoundary = poolEdge * 0.62;
                    if (lava) {
                        setIfNatural(level, surface.m_6625_(2), Blocks.f_50069_.m_49966_());
                        setIfNatural(level, surface.m_7495_(), Blocks.f_50069_.m_49966_());
                        level.m_7731_(surface, Blocks.f_49991_.m_49966_(), 2);
                        if (distance < depthBoundary) {
                            level.m_7731_(surface.m_7495_(), Blocks.f_49991_.m_49966_(), 2);
                        }
                        // Lava columns and lava shore columns clear the listed blocks up to 24
                        // above them.
                        clearFlammables(level, surface, 24);
                    } else {
                        // Chosen once per column, so both bed layers of a column share one block
                        // type.
                        BlockState bottom = chooseWaterBottom(random);
                        setIfNatural(level, surface.m_6625_(2), bottom);
                        setIfNatural(level, surface.m_7495_(), bottom);
                        level.m_7731_(surface, Blocks.f_49990_.m_49966_(), 2);
                        clearAboveWater(level, surface);
                        if (distance < depthBoundary) {
                            level.m_7731_(surface.m_7495_(), Blocks.f_49990_.m_49966_(), 2);
                        }
                    }
                    // Set for any inner column whose top was accepted, and it is the only thing
                    // that enables the decorations below.
                    placed = true;
                } else if (lava) {
                    // setIfNatural does not accept either fill block, so a shore column that
                    // already holds fill at the surface keeps it.
                    setIfNatural(level, surface, Blocks.f_50069_.m_49966_());
                    setIfNatural(level, surface.m_7495_(), Blocks.f_50069_.m_49966_());
                    clearFlammables(level, surface, 24);
                } else {
                    BlockState shore = chooseWaterShore(random);
                    setIfNatural(level, surface, shore);
                    // The second shore layer is written only when m_188499_ returns true, so the
                    // shore is one or two blocks deep from column to column.
                    if (random.m_188499_()) {
                        setIfNatural(level, surface.m_7495_(), shore);
                    }
                    clearShoreVegetation(level, surface);
                }
            }
        }
        if (!lava && placed) {
            // Each call places at most one cane column, so this count is the number of attempts at
            // clusters.
            int caneClusters = 2 + random.m_188503_(3);
            for (int i = 0; i < caneClusters; i++) {
                placeSugarCane(level, origin, radiusX, radiusZ, random);
            }
            if (random.m_188503_(4) == 0) {
                placeJungleTree(level, context, origin, radiusX, radiusZ, random);
            }
            if (random.m_188503_(16) == 0) {
                placeRareBamboo(level, origin, radiusX, radiusZ, random);
            }
        }
        return placed;
    }

    // True if the area overlaps the bounding box of any vanilla village start in the touched chunks
    private static boolean intersectsVillage(WorldGenLevel level, BlockPos origin, int radiusX, int radiusZ) {
        // For example, origin x 100 with radiusX 13 (already including the margin) gives 87 to
        // 113. floorDiv maps these to chunks 5 to 7, and it maps x -1 to chunk -1 rather than 0.
        int minX = origin.m_123341_() - radiusX;
        int maxX = origin.m_123341_() + radiusX;
        int minZ = origin.m_123343_() - radiusZ;
        int maxZ = origin.m_123343_() + radiusZ;
        int minChunkX = Math.floorDiv(minX, 16);
        int maxChunkX = Math.floorDiv(maxX, 16);
        int minChunkZ = Math.floorDiv(minZ, 16);
        int maxChunkZ = Math.floorDiv(maxZ, 16);
        ServerLevel serverLevel = level.m_6018_();
        // Used to look up each structure's id for the filter below.
        Registry<Structure> structureRegistry = serverLevel.m_9598_().m_175515_(Registries.f_256944_);
        // During world generation the region's chunks answer; the server level's would be asked
        // from the worker thread.
        StructureManager structureManager = level instanceof WorldGenRegion region
                ? serverLevel.m_215010_().m_220468_(region) : serverLevel.m_215010_();

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // Keeps only structures whose id has namespace "minecraft" and a path starting
                // with "village_". An unregistered structure returns a null id and is rejected.
                for (StructureStart start : structureManager.m_220477_(new ChunkPos(chunkX, chunkZ), structure -> {
                    ResourceLocation id = structureRegistry.m_7981_(structure);
                    return id != null && id.m_135827_().equals("minecraft") && id.m_135815_().startsWith("village_");
                })) {
                    if (!start.m_73603_()) {
                        continue;
                    }
                    BoundingBox box = start.m_73601_();
                    // An inclusive overlap test on x and z only, so touching edges count and
                    // height is ignored.
                    if (maxX >= box.m_162395_() && minX <= box.m_162399_() && maxZ >= box.m_162398_() && minZ <= box.m_162401_()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Thirteen block constants, and this one list decides both which columns the pool may occupy
     * and what setIfNatural may overwrite.
     */
    private static boolean isReplaceableGround(BlockState state) {
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_49992_)
                || state.m_60713_(Blocks.f_49994_) || state.m_60713_(Blocks.f_50129_) || state.m_60713_(Blocks.f_50334_)
                || state.m_60713_(Blocks.f_49995_) || state.m_60713_(Blocks.f_50089_) || state.m_60713_(Blocks.f_49996_)
                || state.m_60713_(Blocks.f_49997_) || state.m_60713_(Blocks.f_152505_) || state.m_60713_(Blocks.f_50173_)
                || state.m_60713_(Blocks.f_50059_);
    }

    /**
     * Any block outside the accepted list stays as it was, so bed layers can have gaps under
     * unlisted blocks.
     */
    private static void setIfNatural(WorldGenLevel level, BlockPos pos, BlockState state) {
        BlockState old = level.m_8055_(pos);
        if (isReplaceableGround(old) && !old.m_60713_(Blocks.f_50752_)) {
            level.m_7731_(pos, state, 2);
        }
    }

    private static BlockState chooseWaterBottom(RandomSource random) {
        // A roll under 18 gives f_50129_, a roll from 18 to 27 gives f_49994_, and any other roll
        // gives f_49992_.
        int roll = random.m_188503_(100);
        if (roll < 18) {
            return Blocks.f_50129_.m_49966_();
        }
        if (roll < 28) {
            return Blocks.f_49994_.m_49966_();
        }
        return Blocks.f_49992_.m_49966_();
    }

    private static BlockState chooseWaterShore(RandomSource random) {
        // The thresholds are lower than in chooseWaterBottom, so the first two blocks appear less
        // often on the shore than on the bed.
        int roll = random.m_188503_(100);
        if (roll < 12) {
            return Blocks.f_50129_.m_49966_();
        }
        if (roll < 22) {
            return Blocks.f_49994_.m_49966_();
        }
        return Blocks.f_49992_.m_49966_();
    }

    private static void clearAboveWater(WorldGenLevel level, BlockPos surface) {
        // Opens three blocks above each water column and spares blocks in the two exempt tags.
        // clearShoreVegetation does the same over two blocks.
        for (int y = 1; y <= 3; y++) {
            BlockPos pos = surface.m_6630_(y);
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_() && !state.m_204336_(BlockTags.f_13106_) && !state.m_204336_(BlockTags.f_13035_)) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
        }
    }

    private static void clearShoreVegetation(WorldGenLevel level, BlockPos surface) {
        for (int y = 1; y <= 2; y++) {
            BlockPos pos = surface.m_6630_(y);
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_() && !state.m_204336_(BlockTags.f_13106_) && !state.m_204336_(BlockTags.f_13035_)) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
        }
    }

    private static void clearFlammables(WorldGenLevel level, BlockPos surface, int height) {
        for (int y = 1; y <= height; y++) {
            BlockPos pos = surface.m_6630_(y);
            BlockState state = level.m_8055_(pos);
            // Only the listed tags and blocks are removed, and any other block in the column is
            // left in place.
            if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)
                    || state.m_204336_(BlockTags.f_13041_) || state.m_60713_(Blocks.f_50034_)
                    || state.m_60713_(Blocks.f_50359_) || state.m_60713_(Blocks.f_50130_)
                    || state.m_60713_(Blocks.f_50571_) || state.m_60713_(Blocks.f_50570_)) {
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
        }
    }

    private static void placeSugarCane(WorldGenLevel level, BlockPos origin, int radiusX, int radiusZ, RandomSource random) {
        // Up to 36 tries, each choosing a column within radius + 3 of the origin. With radiusX 5
        // the bound is 17, giving dx from -8 to 8.
        for (int attempt = 0; attempt < 36; attempt++) {
            int dx = random.m_188503_(radiusX * 2 + 7) - radiusX - 3;
            int dz = random.m_188503_(radiusZ * 2 + 7) - radiusZ - 3;
            BlockPos ground = origin.m_7918_(dx, 0, dz);
            BlockState groundState = level.m_8055_(ground);
            if (!groundState.m_60713_(Blocks.f_49992_) && !groundState.m_60713_(Blocks.f_50440_)) {
                continue;
            }

            boolean waterAdjacent = false;
            // A column needs a horizontal neighbour holding Blocks.f_49990_ before cane is placed
            // on it.
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                if (level.m_8055_(ground.m_121945_(direction)).m_60713_(Blocks.f_49990_)) {
                    waterAdjacent = true;
                    break;
                }
            }
            if (!waterAdjacent) {
                continue;
            }

            BlockPos first = ground.m_7494_();
            if (!level.m_8055_(first).m_60795_()) {
                continue;
            }
            int height = 2 + random.m_188503_(3);
            // Stacking stops at the first block that fails m_60795_, so the stack can end up
            // shorter than height.
            for (int y = 0; y < height; y++) {
                BlockPos pos = first.m_6630_(y);
                if (!level.m_8055_(pos).m_60795_()) {
                    break;
                }
                level.m_7731_(pos, Blocks.f_50130_.m_49966_(), 2);
            }
            // Returns after the first column that qualifies, so each call places at most one
            // column.
            return;
        }
    }

    private static void placeJungleTree(WorldGenLevel level, FeaturePlaceContext<NoneFeatureConfiguration> context, BlockPos origin, int radiusX, int radiusZ, RandomSource random) {
        // Returns quietly when the registry has no "minecraft:jungle_tree" entry.
        Registry<ConfiguredFeature<?, ?>> registry = level.m_9598_().m_175515_(Registries.f_256911_);
        ConfiguredFeature<?, ?> jungleTree = registry.m_7745_(new ResourceLocation("minecraft", "jungle_tree"));
        if (jungleTree == null) {
            return;
        }
        for (int attempt = 0; attempt < 40; attempt++) {
            // Up to 40 tries within radius + 4, on f_50440_ ground with a clear base. The loop
            // returns once m_224953_ reports success, and a failed attempt moves on to another
            // spot.
            int dx = random.m_188503_(radiusX * 2 + 9) - radiusX - 4;
            int dz = random.m_188503_(radiusZ * 2 + 9) - radiusZ - 4;
            BlockPos ground = origin.m_7918_(dx, 0, dz);
            if (!level.m_8055_(ground).m_60713_(Blocks.f_50440_)) {
                continue;
            }
            BlockPos base = ground.m_7494_();
            if (!level.m_8055_(base).m_60795_()) {
                continue;
            }
            if (jungleTree.m_224953_(level, context.m_159775_(), random, base)) {
                return;
            }
        }
    }

    private static void placeRareBamboo(WorldGenLevel level, BlockPos origin, int radiusX, int radiusZ, RandomSource random) {
        // Up to 24 tries within radius + 2, on f_49992_ ground only. The first qualifying column
        // ends the call, with a stack of 3 + m_188503_(4) that stops early at an obstruction.
        for (int attempt = 0; attempt < 24; attempt++) {
            int dx = random.m_188503_(radiusX * 2 + 5) - radiusX - 2;
            int dz = random.m_188503_(radiusZ * 2 + 5) - radiusZ - 2;
            BlockPos ground = origin.m_7918_(dx, 0, dz);
            if (!level.m_8055_(ground).m_60713_(Blocks.f_49992_)) {
                continue;
            }
            BlockPos first = ground.m_7494_();
            if (!level.m_8055_(first).m_60795_()) {
                continue;
            }
            int height = 3 + random.m_188503_(4);
            for (int y = 0; y < height; y++) {
                BlockPos pos = first.m_6630_(y);
                if (!level.m_8055_(pos).m_60795_()) {
                    break;
                }
                level.m_7731_(pos, Blocks.f_50571_.m_49966_(), 2);
            }
            return;
        }
    }

    // Deterministic hash noise in [-1, 1] for a column offset, used to roughen the pool edge
    private static double noise(long seed, int x, int z) {
        long h = seed;
        h ^= x * 341873128712L;
        h ^= z * 132897987541L;
        h ^= h >>> 13;
        h *= 1274126177L;
        h ^= h >>> 16;
        // The low 31 bits are scaled so that 0 maps to -1.0 and Integer.MAX_VALUE maps to 1.0.
        long positive = h & Integer.MAX_VALUE;
        return positive / (double) Integer.MAX_VALUE * 2.0 - 1.0;
    }
}
