// Stand-in for Minecraft 1.20.1's StructureStart (not shipped): a structure's pieces in a chunk;
// valid when it has any.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

public class StructureStart {
    public static final StructureStart f_73561_ = new StructureStart(null, List.of());

    private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = pieces;
    }

    public Structure getStructure() {
        return structure;
    }

    public List<StructurePiece> m_73602_() {
        return pieces;
    }

    public boolean m_73603_() {
        return !pieces.isEmpty();
    }

    // Read afresh each time, since pieces move after the start is made.
    public BoundingBox m_73601_() {
        return BoundingBox.encapsulating(pieces.stream().map(StructurePiece::m_73547_).toList());
    }
}
