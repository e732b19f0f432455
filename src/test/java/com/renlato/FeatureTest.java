/*
 * Checks the mod's placed features: water and lava pools in the Overworld, lava pools in the
 * Nether, and the sculk remnant with its chests. place() calls a RenlatoFeatures feature through
 * m_142674_ with a WorldGenRegion over the level, its chunk generator and a RandomSource built
 * from the same argument on each call, so a position gives the same result every time. The load
 * test instead loads chunks and reads each level's decoration log. restoreRarity sets
 * RUINED_ANCIENT_PORTAL_RARITY back to 5 after every test, because tests lower it to 1 or 0.
 */
package com.renlato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlato.worldgen.RenlatoFeatures;

import host.Host;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FeatureTest {
    private final MinecraftServer server = TestWorld.server();
    private final ServerLevel overworld = server.m_129880_(Level.f_46428_);
    private final ServerLevel nether = server.m_129880_(Level.f_46429_);

    @AfterEach
    void restoreRarity() {
        RenlatoConfig.RUINED_ANCIENT_PORTAL_RARITY.set(5);
    }

    private static boolean place(ServerLevel level, RegistryObject<Feature<NoneFeatureConfiguration>> feature, BlockPos origin) {
        return feature.get().m_142674_(new FeaturePlaceContext<>(new WorldGenRegion(level), level.m_7726_().m_8481_(),
                RandomSource.m_216335_(3), origin, NoneFeatureConfiguration.INSTANCE));
    }

    /**
     * Scans the square from..to on x and z at one y and returns each position holding the block; 0
     * to 639 covers 40 chunks per side.
     */
    private static List<BlockPos> find(ServerLevel level, Block block, int y, int from, int to) {
        List<BlockPos> found = new ArrayList<>();
        for (int x = from; x <= to; x++) {
            for (int z = from; z <= to; z++) {
                if (level.m_8055_(new BlockPos(x, y, z)).m_60713_(block)) {
                    found.add(new BlockPos(x, y, z));
                }
            }
        }
        return found;
    }

    /** The one chunk of region (0, 0) at rarity 1 where the remnant is built. */
    private static BlockPos remnantChunk(ServerLevel level) {
        // Every trial is a real placement at the chunk corner at y -61; the first success is
        // returned and null means no chunk accepted.
        for (int chunkX = 0; chunkX < 40; chunkX++) {
            for (int chunkZ = 0; chunkZ < 40; chunkZ++) {
                if (place(level, RenlatoFeatures.SCULK_REMNANT, new BlockPos(chunkX * 16, -61, chunkZ * 16))) {
                    return new BlockPos(chunkX * 16, -61, chunkZ * 16);
                }
            }
        }
        return null;
    }

    @Test
    void loadedChunksGetThePoolsAndOneRemnantPerRegion() {
        // Rarity 1 is set before loading; the Nether loads chunks -20 to 19 so its area centres on
        // the origin, matching the later scan from -320 to 319.
        RenlatoConfig.RUINED_ANCIENT_PORTAL_RARITY.set(1);
        for (int chunkX = 0; chunkX < 40; chunkX++) {
            for (int chunkZ = 0; chunkZ < 40; chunkZ++) {
                overworld.m_6325_(chunkX, chunkZ);
                nether.m_6325_(chunkX - 20, chunkZ - 20);
            }
        }
        List<String> placed = new ArrayList<>(overworld.decorations());
        placed.addAll(nether.decorations());
        for (String feature : new String[] {"water_pool at", "lava_pool at", "nether_lava_pool at"}) {
            // Each pool kind must appear at least once among the decoration lines, which start
            // with the feature id and then " at".
            assertTrue(placed.stream().anyMatch(line -> line.startsWith("renlato:" + feature)), feature);
        }
        List<String> remnants = placed.stream().filter(line -> line.startsWith("renlato:sculk_remnant")).toList();
        // Across both levels' logs exactly one remnant is allowed, and decoration must leave
        // chunksAsked empty.
        assertEquals(1, remnants.size());
        assertTrue(overworld.chunksAsked().isEmpty());
        // Finding the pool blocks in the world shows the pools were built, not only logged.
        assertFalse(find(overworld, Blocks.f_49990_, -61, 0, 639).isEmpty());
        assertFalse(find(overworld, Blocks.f_49991_, -61, 0, 639).isEmpty());
        assertFalse(find(nether, Blocks.f_49991_, 3, -320, 319).isEmpty());
    }

    @Test
    void theRemnantFillsItsChestsFromTheModsLootTableAndIsRefusedWhereItMustNotStand() {
        RenlatoConfig.RUINED_ANCIENT_PORTAL_RARITY.set(1);
        BlockPos chunk = remnantChunk(overworld);
        List<RandomizableContainerBlockEntity> chests = new ArrayList<>();
        // Searches y -60 to -56; chunk.m_7918_(x, y + 61, z) turns the absolute y into an offset
        // from the origin at -61, so y -60 is offset 1.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = -60; y < -55; y++) {
                    if (overworld.getBlockEntity(chunk.m_7918_(x, y + 61, z)) instanceof RandomizableContainerBlockEntity chest) {
                        chests.add(chest);
                    }
                }
            }
        }
        assertFalse(chests.isEmpty());
        // The first chest must name renlato:chests/ruined_ancient_portal, and that table's JSON
        // must define pools.
        String table = chests.get(0).getLootTable().toString();
        assertEquals("renlato:chests/ruined_ancient_portal", table);
        assertTrue(Host.json("data/renlato/loot_tables/chests/ruined_ancient_portal.json").has("pools"));

        ServerLevel fresh = TestWorld.server().m_129880_(Level.f_46428_);
        // Rarity 0 refuses the chunk that accepted before; at rarity 1 the chunk 16 blocks east is
        // refused because the region's remnant chunk is elsewhere.
        RenlatoConfig.RUINED_ANCIENT_PORTAL_RARITY.set(0);
        assertFalse(place(fresh, RenlatoFeatures.SCULK_REMNANT, chunk));
        RenlatoConfig.RUINED_ANCIENT_PORTAL_RARITY.set(1);
        assertFalse(place(fresh, RenlatoFeatures.SCULK_REMNANT, chunk.m_7918_(16, 0, 0)));
        // A row of f_49990_ across the chunk at z offset 8 refuses the remnant.
        for (int x = 0; x < 16; x++) {
            fresh.m_46597_(chunk.m_7918_(x, 0, 8), Blocks.f_49990_.m_49966_());
        }
        assertFalse(place(fresh, RenlatoFeatures.SCULK_REMNANT, chunk));
        // With a plains village in the chunk and the row turned to f_50440_, the remnant is still
        // refused.
        Host.placeStructure(fresh, "minecraft:village_plains", new ChunkPos(chunk));
        for (int x = 0; x < 16; x++) {
            fresh.m_46597_(chunk.m_7918_(x, 0, 8), Blocks.f_50440_.m_49966_());
        }
        assertFalse(place(fresh, RenlatoFeatures.SCULK_REMNANT, chunk));
    }

    @Test
    void poolsKeepOutOfVillagesAndLavaPoolsClearFlammablesAbove() {
        // Next to the village a water pool at (50, -61, 8) is refused and leaves no water in 0 to
        // 80; far away at (300, -61, 300) it places with water at its origin.
        Host.placeStructure(overworld, "minecraft:village_plains", new ChunkPos(0, 0));
        assertFalse(place(overworld, RenlatoFeatures.WATER_POOL, new BlockPos(50, -61, 8)));
        assertTrue(find(overworld, Blocks.f_49990_, -61, 0, 80).isEmpty());
        assertTrue(place(overworld, RenlatoFeatures.WATER_POOL, new BlockPos(300, -61, 300)));
        assertTrue(overworld.m_8055_(new BlockPos(300, -61, 300)).m_60713_(Blocks.f_49990_));

        BlockPos origin = new BlockPos(200, -61, 200);
        // Blocks set 1, 20 and 30 above the origin: after a lava pool, m_60795_ holds at 1 and 20
        // while the jungle leaves at 30 remain.
        overworld.m_46597_(origin.m_6630_(1), Blocks.f_50111_.m_49966_());
        overworld.m_46597_(origin.m_6630_(20), Blocks.JUNGLE_LOG.m_49966_());
        overworld.m_46597_(origin.m_6630_(30), Blocks.JUNGLE_LEAVES.m_49966_());
        assertTrue(place(overworld, RenlatoFeatures.LAVA_POOL, origin));
        assertTrue(overworld.m_8055_(origin).m_60713_(Blocks.f_49991_));
        // Two below the origin must be f_50069_, and f_50069_ must also appear at y -61 somewhere
        // in 180 to 220.
        assertTrue(overworld.m_8055_(origin.m_6625_(2)).m_60713_(Blocks.f_50069_));
        assertTrue(overworld.m_8055_(origin.m_6630_(1)).m_60795_() && overworld.m_8055_(origin.m_6630_(20)).m_60795_());
        assertTrue(overworld.m_8055_(origin.m_6630_(30)).m_60713_(Blocks.JUNGLE_LEAVES));
        assertFalse(find(overworld, Blocks.f_50069_, -61, 180, 220).isEmpty());
    }

    @Test
    void netherPoolsStayInTheirChunkOnNetherGround() {
        // Every lava block found from -16 to 31 at y 3 must lie in chunk (0, 0), so the pool never
        // spills into neighbours; at (40, 10, 40) placement is refused and leaves no lava at y 10.
        assertTrue(place(nether, RenlatoFeatures.NETHER_LAVA_POOL, new BlockPos(5, 3, 5)));
        List<BlockPos> lava = find(nether, Blocks.f_49991_, 3, -16, 31);
        assertFalse(lava.isEmpty());
        assertTrue(lava.stream().allMatch(pos -> new ChunkPos(pos).equals(new ChunkPos(0, 0))));
        assertFalse(place(nether, RenlatoFeatures.NETHER_LAVA_POOL, new BlockPos(40, 10, 40)));
        assertTrue(find(nether, Blocks.f_49991_, 10, 32, 47).isEmpty());
    }
}
