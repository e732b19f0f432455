// Stand-in for Minecraft 1.20.1's StructurePiecesBuilder (not shipped): collects the pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public void addPiece(StructurePiece piece) {
        pieces.add(piece);
    }

    public List<StructurePiece> build() {
        return pieces;
    }
}
