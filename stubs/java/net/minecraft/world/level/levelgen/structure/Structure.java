// Stand-in for Minecraft 1.20.1's Structure (not shipped): generate asks the structure for its
// generation point in a chunk and builds the start from the pieces it makes there.
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    public StructureStart m_226596_(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource,
            RandomState randomState, StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos,
            int references, LevelHeightAccessor heightAccessor, Predicate<Holder<Biome>> validBiome) {
        // The biome test runs once, on biomeSource.biome(), before any generation point is chosen,
        // and references is never used; Minecraft tests the biome at the point the structure
        // returns.
        if (!validBiome.test(biomeSource.biome())) {
            return StructureStart.f_73561_;
        }
        RandomSource random = RandomSource.m_216335_(seed ^ chunkPos.f_45578_ * 341873128712L ^ chunkPos.f_45579_ * 132897987541L);
        Optional<GenerationStub> stub = m_214086_(new GenerationContext(chunkGenerator, random, chunkPos, heightAccessor));
        if (stub.isEmpty()) {
            return StructureStart.f_73561_;
        }
        StructurePiecesBuilder builder = new StructurePiecesBuilder();
        stub.get().generator().accept(builder);
        StructureStart start = new StructureStart(this, builder.build());
        return start.m_73603_() ? start : StructureStart.f_73561_;
    }

    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);

    public record GenerationContext(ChunkGenerator f_226622_, RandomSource f_226626_, ChunkPos f_226628_,
            LevelHeightAccessor heightAccessor) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }
}
