// Stand-in for Minecraft 1.20.1's RuinedPortalPiece (not shipped): an obsidian frame on the
// piece's bottom row, with a netherrack column under each of its blocks down through the floor
// of the level.
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class RuinedPortalPiece extends StructurePiece {
    public RuinedPortalPiece(BoundingBox boundingBox) {
        super(boundingBox);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos referencePos) {
        // Ignores random, structureManager and generator and places no template: it fills the
        // overlap of its box and chunkBox directly, unlike Minecraft's piece, which places a
        // template.
        BoundingBox box = m_73547_();
        for (int x = Math.max(box.m_162395_(), chunkBox.m_162395_()); x <= Math.min(box.m_162399_(), chunkBox.m_162399_()); x++) {
            for (int z = Math.max(box.m_162398_(), chunkBox.m_162398_()); z <= Math.min(box.m_162401_(), chunkBox.m_162401_()); z++) {
                level.m_7731_(new BlockPos(x, box.m_162396_(), z), Blocks.f_50080_.m_49966_(), 2);
                for (int y = box.m_162396_() - 1; y >= level.m_6018_().getMinBuildHeight(); y--) {
                    level.m_7731_(new BlockPos(x, y, z), Blocks.f_50134_.m_49966_(), 2);
                }
            }
        }
    }
}
