// Stand-in for Minecraft 1.20.1's StructureManager (not shipped): the structure starts placed in a
// level; a chunk refers to every start whose box reaches into its columns.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    public List<StructureStart> m_220477_(ChunkPos chunk, Predicate<Structure> predicate) {
        BoundingBox column = new BoundingBox(chunk.m_45604_(), Integer.MIN_VALUE, chunk.m_45605_(), chunk.m_45608_(), Integer.MAX_VALUE, chunk.m_45609_());
        return starts.stream()
                .filter(start -> predicate.test(start.getStructure()) && start.m_73601_().intersects(column))
                .toList();
    }
}
