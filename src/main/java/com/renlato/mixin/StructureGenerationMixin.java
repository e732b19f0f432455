/*
 * After Structure.generate produces a start on a flat generator, this shifts all of its pieces
 * vertically according to the structure's registry id. End cities with a chunk center within 500
 * blocks of the origin become the empty start; other end cities and fortresses get their lowest
 * point at Y 4. Nether ruined portals get their lowest point at Y 3, bastion remnants get their
 * first jigsaw piece's ground level at Y 5, and strongholds get their highest point at Y -25. Each
 * helper computes one deltaY and applies it to every piece, so the relative layout is kept. Ids
 * not listed pass through unchanged.
 */
package com.renlato.mixin;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Structure.class)
public abstract class StructureGenerationMixin {
    /** No end city starts within this many blocks of the origin in a flat End. */
    private static final int END_CITY_EXCLUSION_RADIUS = 500;
    private static final ResourceLocation STRONGHOLD = new ResourceLocation("minecraft", "stronghold");
    private static final ResourceLocation FORTRESS = new ResourceLocation("minecraft", "fortress");
    private static final ResourceLocation BASTION_REMNANT = new ResourceLocation("minecraft", "bastion_remnant");
    private static final ResourceLocation RUINED_PORTAL_NETHER = new ResourceLocation("minecraft", "ruined_portal_nether");
    private static final ResourceLocation END_CITY = new ResourceLocation("minecraft", "end_city");

    @Inject(
        method = "generate",
        at = @At("RETURN"),
        cancellable = true
    )
    private void renlato$normalizeStructureHeight(
        RegistryAccess registryAccess,
        ChunkGenerator chunkGenerator,
        BiomeSource biomeSource,
        RandomState randomState,
        StructureTemplateManager structureManager,
        long seed,
        ChunkPos chunkPos,
        int references,
        LevelHeightAccessor levelHeightAccessor,
        Predicate<Holder<Biome>> validBiome,
        CallbackInfoReturnable<StructureStart> cir
    ) {
        StructureStart start = cir.getReturnValue();
        // A null start, or one failing m_73603_, is returned as is because there is nothing to
        // reposition.
        if (start == null || !start.m_73603_()) {
            return;
        }
        if (!(chunkGenerator instanceof FlatLevelSource)) {
            return;
        }

        Structure self = (Structure) (Object) this;
        // The id comes from looking this instance up in the structure registry. An unregistered
        // structure yields null and is skipped.
        ResourceLocation id = registryAccess.m_175515_(Registries.f_256944_).m_7981_(self);
        if (id == null) {
            return;
        }

        if (END_CITY.equals(id)) {
            // Shifting left by 4 gives the chunk's first block, and +8 gives its center. Chunk
            // (31, 0) gives center (504, 8) with distance squared 254,080, not below 250,000, so
            // the city is kept. Chunk (30, 0) gives (488, 8) with distance squared 238,208, so it
            // is cancelled.
            int centerX = (chunkPos.f_45578_ << 4) + 8;
            int centerZ = (chunkPos.f_45579_ << 4) + 8;
            // Casting to long before squaring keeps far-out chunk coordinates from overflowing
            // int. Comparing squares avoids a square root.
            long distanceSquared = (long) centerX * centerX + (long) centerZ * centerZ;
            long radiusSquared = (long) END_CITY_EXCLUSION_RADIUS * END_CITY_EXCLUSION_RADIUS;
            if (distanceSquared < radiusSquared) {
                // Replacing the return value with the empty start removes the city from this chunk
                // entirely.
                cir.setReturnValue(StructureStart.f_73561_);
                return;
            }

            moveLowestPieceTo(start, 4);
            return;
        }

        if (FORTRESS.equals(id)) {
            moveLowestPieceTo(start, 4);
            return;
        }

        if (BASTION_REMNANT.equals(id)) {
            moveJigsawGroundLevelTo(start, 5);
            return;
        }

        if (RUINED_PORTAL_NETHER.equals(id)) {
            moveLowestPieceTo(start, 3);
            return;
        }

        if (STRONGHOLD.equals(id)) {
            // The negative target puts the stronghold's top below Y 0.
            moveHighestPieceTo(start, -25);
        }
    }

    /**
     * Moves all pieces as a unit so the ground level of the first jigsaw piece
     * lands on the requested Y value, falling back to the lowest piece when there
     * is no jigsaw piece. Does not change horizontal placement or the selected templates.
     */
    private static void moveJigsawGroundLevelTo(StructureStart start, int targetGroundY) {
        List<StructurePiece> pieces = start.m_73602_();
        if (pieces.isEmpty()) {
            return;
        }

        // Only the first PoolElementStructurePiece in list order is measured. Every piece still
        // moves with it.
        PoolElementStructurePiece startPiece = null;
        for (StructurePiece piece : pieces) {
            if (piece instanceof PoolElementStructurePiece poolPiece) {
                startPiece = poolPiece;
                break;
            }
        }
        if (startPiece == null) {
            moveLowestPieceTo(start, targetGroundY);
            return;
        }

        // Ground level is the piece box's m_162396_ plus the piece's m_72647_ value. A box at 30
        // with value 1 gives 31, so a target of 5 gives deltaY -26.
        int currentGroundY = startPiece.m_73547_().m_162396_() + startPiece.m_72647_();
        int deltaY = targetGroundY - currentGroundY;
        if (deltaY == 0) {
            return;
        }

        for (StructurePiece piece : pieces) {
            // Only the Y argument is nonzero, so all pieces shift together and their horizontal
            // positions stay put.
            piece.m_6324_(0, deltaY, 0);
        }
    }

    /**
     * Moves all pieces as a unit so the lowest point of the structure lands on
     * the requested block Y. Does not change horizontal placement or layout.
     */
    private static void moveLowestPieceTo(StructureStart start, int targetMinY) {
        List<StructurePiece> pieces = start.m_73602_();
        if (pieces.isEmpty()) {
            return;
        }

        // Starting at Integer.MAX_VALUE lets the first piece set the minimum. The empty check
        // above guarantees at least one piece.
        int currentMinY = Integer.MAX_VALUE;
        for (StructurePiece piece : pieces) {
            currentMinY = Math.min(currentMinY, piece.m_73547_().m_162396_());
        }

        // For example, pieces with bottoms 40 and 52 and a target of 4 give deltaY -36, landing
        // them at 4 and 16.
        int deltaY = targetMinY - currentMinY;
        if (deltaY == 0) {
            return;
        }

        for (StructurePiece piece : pieces) {
            piece.m_6324_(0, deltaY, 0);
        }
    }

    /**
     * Moves all pieces as a unit so the highest point of the structure lands on
     * the requested block Y.
     */
    private static void moveHighestPieceTo(StructureStart start, int targetMaxY) {
        List<StructurePiece> pieces = start.m_73602_();
        if (pieces.isEmpty()) {
            return;
        }

        int currentMaxY = Integer.MIN_VALUE;
        for (StructurePiece piece : pieces) {
            currentMaxY = Math.max(currentMaxY, piece.m_73547_().m_162400_());
        }

        // For example, tops 60 and 45 with a target of -25 give deltaY -85, so the highest piece
        // ends at -25 and the other at -40.
        int deltaY = targetMaxY - currentMaxY;
        if (deltaY == 0) {
            return;
        }

        for (StructurePiece piece : pieces) {
            piece.m_6324_(0, deltaY, 0);
        }
    }
}
