// Stand-in for Minecraft 1.20.1's StructurePiece (not shipped): a piece of a structure with its
// box. A plain piece writes no blocks; the pieces that do override postProcess.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/**
 * Concrete, with an empty postProcess, unlike Minecraft's abstract class.
 */
public class StructurePiece {
    private final BoundingBox boundingBox;

    public StructurePiece(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox m_73547_() {
        return boundingBox;
    }

    public void m_6324_(int dx, int dy, int dz) {
        boundingBox.move(dx, dy, dz);
    }

    // Writes the part of the piece that lies in chunkBox.
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos) {
    }
}
