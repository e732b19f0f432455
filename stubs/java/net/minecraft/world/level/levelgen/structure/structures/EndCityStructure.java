// Stand-in for Minecraft 1.20.1's EndCityStructure (not shipped): a city needs ground at Y 60 or
// higher at the chunk centre, which no low flat floor has; its pieces are a base, a tower and a
// bridge that points the way the rotation turns it.
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public class EndCityStructure extends Structure {
    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        ChunkPos chunk = context.f_226628_();
        int y = context.f_226622_().getBaseHeight(context.heightAccessor());
        if (y < 60) {
            return Optional.empty();
        }
        Rotation rotation = Rotation.values()[context.f_226626_().m_188503_(Rotation.values().length)];
        BlockPos start = new BlockPos(chunk.m_45604_() + 8, y, chunk.m_45605_() + 8);
        return Optional.of(new GenerationStub(start, builder -> m_227529_(builder, start, rotation, context)));
    }

    private void m_227529_(StructurePiecesBuilder builder, BlockPos start, Rotation rotation, GenerationContext context) {
        int x = start.m_123341_();
        int y = start.m_123342_();
        int z = start.m_123343_();
        builder.addPiece(new StructurePiece(new BoundingBox(x - 5, y, z - 5, x + 5, y + 7, z + 5)));
        builder.addPiece(new StructurePiece(new BoundingBox(x - 3, y + 8, z - 3, x + 3, y + 30, z + 3)));
        int dx = rotation == Rotation.CLOCKWISE_90 ? -1 : rotation == Rotation.COUNTERCLOCKWISE_90 ? 1 : 0;
        int dz = rotation == Rotation.NONE ? 1 : rotation == Rotation.CLOCKWISE_180 ? -1 : 0;
        BlockPos end = new BlockPos(x + dx * 20, y + 30, z + dz * 20);
        builder.addPiece(new StructurePiece(new BoundingBox(Math.min(x, end.m_123341_()) - 1, y + 30, Math.min(z, end.m_123343_()) - 1,
                Math.max(x, end.m_123341_()) + 1, y + 31, Math.max(z, end.m_123343_()) + 1)));
    }
}
