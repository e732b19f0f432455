// Stand-in for Minecraft 1.20.1's StructureManager (not shipped): the structure starts placed in a
// level; a chunk refers to every start whose box reaches into its columns. It asks the level it was
// made for, a server level or a world-generation region, for each chunk it reads.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final WorldGenLevel level;
    private final List<StructureStart> starts;

    public StructureManager(WorldGenLevel level) {
        this(level, new ArrayList<>());
    }

    private StructureManager(WorldGenLevel level, List<StructureStart> starts) {
        this.level = level;
        this.starts = starts;
    }

    public StructureManager m_220468_(WorldGenRegion region) {
        return new StructureManager(region, starts);
    }

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    public List<StructureStart> m_220477_(ChunkPos chunk, Predicate<Structure> predicate) {
        level.askForChunk(chunk.f_45578_, chunk.f_45579_);
        BoundingBox column = new BoundingBox(chunk.m_45604_(), Integer.MIN_VALUE, chunk.m_45605_(), chunk.m_45608_(), Integer.MAX_VALUE, chunk.m_45609_());
        return starts.stream()
                .filter(start -> predicate.test(start.getStructure()) && start.m_73601_().intersects(column))
                .toList();
    }
}
