/*
 * Places structures through Host.placeStructure into the levels of a TestWorld server and checks
 * where their bounding boxes and pieces end up. Further tests cover a structure registered over
 * bastion_remnant, the floor under a nether ruined portal in the server's own level compared with
 * a level built by hand, block breaks made during generation, and when a generator's per-step
 * feature list follows biome changes. Because JUnit creates a new instance for each test method,
 * the field initialisers call TestWorld.server() again for every test. Registrations and biome
 * edits made in one test therefore go to that test's own server.
 */
package com.renlato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;

class StructureTest {
    /**
     * Built once per test method, together with the level keyed by Level.f_46429_ below.
     */
    private final MinecraftServer server = TestWorld.server();
    private final ServerLevel nether = server.m_129880_(Level.f_46429_);

    /**
     * Prefixes the minecraft namespace, so id is a bare path such as "fortress"; chunkX and chunkZ
     * are chunk coordinates, not block coordinates.
     */
    private static StructureStart place(ServerLevel level, String id, int chunkX, int chunkZ) {
        return Host.placeStructure(level, "minecraft:" + id, new ChunkPos(chunkX, chunkZ));
    }

    @Test
    void structuresStandOnTheFlatFloors() {
        ServerLevel end = server.m_129880_(Level.f_46430_);
        // Chunk (20, 20) of the level keyed by f_46430_ must give a start whose m_73603_ is false,
        // meaning no end city is placed there.
        assertFalse(place(end, "end_city", 20, 20).m_73603_());
        // Chunk (40, 3) does give an end city, and its box's m_162396_ must be 4, the same as the
        // fortress at chunk (-8, 8).
        assertEquals(4, place(end, "end_city", 40, 3).m_73601_().m_162396_());
        assertEquals(4, place(nether, "fortress", -8, 8).m_73601_().m_162396_());
        PoolElementStructurePiece bastion = (PoolElementStructurePiece) place(nether, "bastion_remnant", 8, -8).m_73602_().get(0);
        // For the jigsaw bastion, the expected 5 is the first piece's box m_162396_ plus its
        // m_72647_, not the box value alone.
        assertEquals(5, bastion.m_73547_().m_162396_() + bastion.m_72647_());
        // The nether ruined portal at chunk (0, 8) must sit one lower than the fortress, at 3.
        assertEquals(3, place(nether, "ruined_portal_nether", 0, 8).m_73601_().m_162396_());
        // The same stronghold chunk (-20, -20) gives m_162400_ of -25 over the server's generator
        // and -74 over TestWorld.voidLevel, whose generator is not flat.
        assertEquals(-25, place(server.m_129880_(Level.f_46428_), "stronghold", -20, -20).m_73601_().m_162400_());
        assertEquals(-74, place(TestWorld.voidLevel(server, Level.f_46428_), "stronghold", -20, -20).m_73601_().m_162400_());
    }

    @Test
    void aBastionWithoutJigsawPiecesPutsItsLowestPieceOnTheGround() {
        // Replaces bastion_remnant with a structure that has no jigsaw pieces. Its start is at Y
        // 60, and it adds an upper box spanning Y 70 to 80 before a lower box spanning 60 to 69.
        server.registryAccess().m_175515_(Registries.f_256944_).register(new ResourceLocation("bastion_remnant"), new Structure() {
            @Override
            public Optional<GenerationStub> m_214086_(GenerationContext context) {
                return Optional.of(new GenerationStub(new BlockPos(0, 60, 0), builder -> {
                    builder.addPiece(new StructurePiece(new BoundingBox(0, 70, 0, 9, 80, 9)));
                    builder.addPiece(new StructurePiece(new BoundingBox(0, 60, 0, 9, 69, 9)));
                }));
            }
        });
        StructureStart start = place(nether, "bastion_remnant", 0, 0);
        // Both pieces move by the same amount. The lower box goes from 60 to 5, a shift of -55, so
        // the upper one goes from 70 to 15; the pieces keep the order in which they were added.
        assertEquals(List.of(15, 5), start.m_73602_().stream().map(piece -> piece.m_73547_().m_162396_()).toList());
    }

    @Test
    void ruinedPortalsRestoreTheBedrockFloorOfTheRenlatoNetherOnly() {
        // Block columns x 0 to 15 and z 128 to 143 make up chunk (0, 8), the chunk the portal was
        // asked for; every column must hold f_50752_ at Y 0.
        StructureStart portal = place(nether, "ruined_portal_nether", 0, 8);
        for (int x = 0; x < 16; x++) {
            for (int z = 128; z < 144; z++) {
                assertTrue(nether.m_8055_(new BlockPos(x, 0, z)).m_60713_(Blocks.f_50752_));
            }
        }
        // Directly under the corner of the portal's box, Y 1 must be f_50134_.
        assertTrue(nether.m_8055_(new BlockPos(portal.m_73601_().m_162395_(), 1, portal.m_73601_().m_162398_())).m_60713_(Blocks.f_50134_));

        Holder<Biome> wastes = new Holder<>(ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("nether_wastes")), new Biome());
        // A second level with the same dimension key and layers of 1 f_50752_ and 3 f_50134_,
        // built here and never added to the server, gives the comparison case.
        ServerLevel otherNether = new ServerLevel(server, Level.f_46429_, new FlatLevelSource(new FlatLevelGeneratorSettings(wastes,
                List.of(new FlatLayerInfo(1, Blocks.f_50752_.m_49966_()), new FlatLayerInfo(3, Blocks.f_50134_.m_49966_())), true)), 0, 256);
        StructureStart other = place(otherNether, "ruined_portal_nether", 0, 8);
        // There, Y 0 under the portal must stay f_50134_, so the f_50752_ floor seen in the
        // server's own level is not laid down in this one.
        assertTrue(otherNether.m_8055_(new BlockPos(other.m_73601_().m_162395_(), 0, other.m_73601_().m_162398_())).m_60713_(Blocks.f_50134_));
    }

    @Test
    void worldGenerationBreaksDropNothingInTheFlatNether() {
        // Calls m_7740_ with true, no entity and 512 at (1, 3, 1); the block must be gone and no
        // ItemEntity may appear in that level.
        new WorldGenRegion(nether).m_7740_(new BlockPos(1, 3, 1), true, null, 512);
        assertTrue(nether.m_8055_(new BlockPos(1, 3, 1)).m_60795_());
        assertTrue(nether.entities().stream().noneMatch(ItemEntity.class::isInstance));
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        // The same call on the floor of the level keyed by f_46428_ must leave an ItemEntity as
        // the first entity, carrying Blocks.f_50440_.
        new WorldGenRegion(overworld).m_7740_(new BlockPos(1, -61, 1), true, null, 512);
        assertEquals(Blocks.f_50440_, ((ItemEntity) overworld.entities().get(0)).getItem());
    }

    @Test
    void aFlatGeneratorSeesBiomeChangesOnlyAfterItsFeaturesAreRefreshed() {
        ChunkGenerator flat = server.m_129880_(Level.f_46428_).m_7726_().m_8481_();
        // featuresPerStep is cached. After a PlacedFeature is added to plains, the list still
        // equals the old one until refreshFeaturesPerStep runs, and afterwards it holds one more
        // entry.
        List<PlacedFeature> features = flat.featuresPerStep();
        Biome plains = server.registryAccess().m_175515_(Registries.BIOME).m_7745_(new ResourceLocation("plains"));
        plains.features().add(new PlacedFeature("test:extra", features.get(0).feature(), List.of()));
        assertEquals(features, flat.featuresPerStep());
        flat.refreshFeaturesPerStep();
        assertEquals(features.size() + 1, flat.featuresPerStep().size());

        // Another generator keeps even a clearable cache.
        ChunkGenerator other = new ChunkGenerator(new BiomeSource(new Holder<>(null, new Biome())),
                new RenlatoClearableMemoizedFunction<>(biome -> new BiomeGenerationSettings(biome.value().features())));
        // The first call fills this generator's cache before its biome gets a feature; the feature
        // is then added to that same biome's list.
        other.featuresPerStep();
        other.getBiomeSource().biome().value().features().add(features.get(0));
        other.refreshFeaturesPerStep();
        // The list stays empty even after refreshFeaturesPerStep, unlike the server's generator
        // above.
        assertTrue(other.featuresPerStep().isEmpty());
    }
}
