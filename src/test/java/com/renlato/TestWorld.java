/*
 * Loads the mod once per JVM into a temporary game directory and hands tests servers started with
 * seed 7, plus extra levels on request. The static block runs on first use of the class, so every
 * test class that touches TestWorld shares GAME_DIR and that single load. If loading fails, the
 * error is wrapped in ExceptionInInitializerError, and any later use of the class in the same JVM
 * fails with NoClassDefFoundError.
 */
package com.renlato;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** The mod loaded once by the stand-in host, and a fresh server of its world preset per test. */
final class TestWorld {
    /**
     * Assigned exactly once in the static block; StartTest reloads configs from here after
     * pointing them at a temporary directory.
     */
    static final Path GAME_DIR;

    static {
        try {
            GAME_DIR = Files.createTempDirectory("renlato-test");
            Host.loadMod(GAME_DIR);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestWorld() {
    }

    static MinecraftServer server() {
        // Every test server uses the fixed seed 7.
        return Host.startServer(7L);
    }

    static ServerLevel level(MinecraftServer server, ResourceKey<Level> dimension) {
        return server.m_129880_(dimension);
    }

    /** A level of the given dimension whose generator is not flat: a void. */
    static ServerLevel voidLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        Holder<Biome> biome = new Holder<>(ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("the_void")), new Biome());
        // The generator maps each biome holder to settings built from that biome's own features
        // list. Unlike the level StructureTest builds by hand, this one is registered with
        // server.addLevel before it is returned.
        ServerLevel level = new ServerLevel(server, dimension,
                new ChunkGenerator(new BiomeSource(biome), holder -> new BiomeGenerationSettings(holder.value().features())), -64, 384);
        server.addLevel(level);
        return level;
    }

    static boolean spawns(ServerLevel level, EntityType<?> type, BlockPos pos) {
        // Returns the result of the NATURAL spawn rule check at pos; nothing here adds an entity.
        return SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, pos);
    }
}
