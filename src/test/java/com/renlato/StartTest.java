/*
 * Checks that the mod comes up inside a running server and that loading its config repairs bad
 * values. The first test takes a server from TestWorld and asserts on the registered features, the
 * class loader, the generator type and blocks at fixed positions. The second writes a config file
 * with faulty entries into a temporary game directory, loads it, and checks both the values and
 * the rewritten file. It then reloads TestWorld.GAME_DIR so that later tests see the shared config
 * again.
 */
package com.renlato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlato.mixin.ChunkGeneratorAccessor;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void modStartsWithItsFeaturesListenersMixinsAndPreset() {
        MinecraftServer server = TestWorld.server();
        // Passes only if Renlato was loaded by a class loader other than the system class loader.
        assertNotSame(ClassLoader.getSystemClassLoader(), Renlato.class.getClassLoader());
        for (String id : new String[] {"water_pool", "lava_pool", "nether_lava_pool", "sculk_remnant"}) {
            // Each id doubles as the assertion message, so a failure names the feature missing
            // from ForgeRegistries.FEATURES.
            assertNotNull(ForgeRegistries.FEATURES.m_7745_(new ResourceLocation("renlato", id)), id);
        }
        // The generator of the level keyed by Level.f_46428_ must implement
        // ChunkGeneratorAccessor, an interface from the mod's mixin package.
        assertTrue(server.m_129880_(Level.f_46428_).m_7726_().m_8481_() instanceof ChunkGeneratorAccessor);
        // The server-started listener built the End's pillars.
        assertEquals(10, server.m_129880_(Level.f_46430_).entities().stream().filter(EndCrystal.class::isInstance).count());
        // In column (5, 5) of that level, Y -61 must hold Blocks.f_50440_ and Y -60 must pass
        // m_60795_, which pins the top of its floor at -61.
        assertTrue(server.m_129880_(Level.f_46428_).m_8055_(new BlockPos(5, -61, 5)).m_60713_(Blocks.f_50440_));
        assertTrue(server.m_129880_(Level.f_46428_).m_8055_(new BlockPos(5, -60, 5)).m_60795_());
        // The level keyed by f_46429_ must have f_50134_ at Y 3 and f_50752_ at Y 127 in the same
        // column.
        assertTrue(server.m_129880_(Level.f_46429_).m_8055_(new BlockPos(5, 3, 5)).m_60713_(Blocks.f_50134_));
        assertTrue(server.m_129880_(Level.f_46429_).m_8055_(new BlockPos(5, 127, 5)).m_60713_(Blocks.f_50752_));
        // The level keyed by f_46430_ is probed at x 300, far from the origin column the other
        // checks use.
        assertTrue(server.m_129880_(Level.f_46430_).m_8055_(new BlockPos(300, 3, 5)).m_60713_(Blocks.END_STONE));
    }

    @Test
    void badConfigValuesAreResetAndTheFileWrittenBackWithComments() throws Exception {
        Path home = TestWorld.GAME_DIR;
        Path dir = Files.createTempDirectory("renlato-config");
        Path file = dir.resolve("config/renlato-common.toml");
        Files.createDirectories(file.getParent());
        // Each bad entry fails in a different way: a number (10001), a string where a number is
        // read ("wide"), and an enum name that no BatSpawnRules constant has (SOMETIMES).
        // outpostPillagerLimit = 12 is the one value expected to survive.
        Files.writeString(file, """
                [overworld]
                slimeChunkDivisor = 10001
                slimeVillageSafeZoneBlocks = "wide"
                outpostPillagerLimit = 12
                batSpawnRules = "SOMETIMES"
                """);
        try {
            // Loads from the temporary directory, so the shared config file under GAME_DIR is left
            // untouched.
            Host.loadConfigs(dir);
            // Worked case: 10001 becomes 500, "wide" becomes 48, 12 stays 12 and SOMETIMES becomes
            // RENLATO.
            assertEquals(500, RenlatoConfig.SLIME_CHUNK_DIVISOR.get());
            assertEquals(48, RenlatoConfig.SLIME_VILLAGE_SAFE_ZONE_BLOCKS.get());
            assertEquals(12, RenlatoConfig.OUTPOST_PILLAGER_LIMIT.get());
            assertEquals(RenlatoConfig.BatSpawnRules.RENLATO, RenlatoConfig.BAT_SPAWN_RULES.get());
            String written = Files.readString(file);
            // The written file must hold the repaired values and also lines the input never had,
            // such as the default comment and the whole [nether] section with its 120. So the
            // loader writes every entry back, not only the ones it read.
            for (String line : new String[] {"slimeChunkDivisor = 500", "slimeVillageSafeZoneBlocks = 48", "outpostPillagerLimit = 12",
                    "batSpawnRules = \"RENLATO\"", "#Minecraft default: 10", "[nether]", "striderSpawnIntervalSeconds = 120"}) {
                assertTrue(written.contains(line), line);
            }
        } finally {
            // Reloads from GAME_DIR even when an assertion fails, because RenlatoConfig values are
            // static and the other tests read them.
            Host.loadConfigs(home);
        }
    }
}
