// Stand-in for Minecraft 1.20.1's PoolElementStructurePiece (not shipped): a jigsaw piece whose
// ground lies groundLevelDelta above its lowest block.
package net.minecraft.world.level.levelgen.structure;

public class PoolElementStructurePiece extends StructurePiece {
    private final int groundLevelDelta;

    public PoolElementStructurePiece(BoundingBox boundingBox, int groundLevelDelta) {
        super(boundingBox);
        this.groundLevelDelta = groundLevelDelta;
    }

    public int m_72647_() {
        return groundLevelDelta;
    }
}
