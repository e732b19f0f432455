/*
 * Checks the spawn rules the mod applies to bats, pillagers, slimes, squid and striders in the
 * test server's levels. Single spawn decisions go through TestWorld.spawns, while squid and
 * striders come from real server ticks in spawned(). A level from TestWorld.voidLevel serves as a
 * non-flat comparison where the vanilla rules stay. restoreDefaults resets every config value a
 * test changes, so no test depends on another's settings.
 */
package com.renlato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Host;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SpawnTest {
    private final MinecraftServer server = TestWorld.server();
    private final ServerLevel overworld = server.m_129880_(Level.f_46428_);

    @AfterEach
    void restoreDefaults() {
        RenlatoConfig.BAT_SPAWN_RULES.set(RenlatoConfig.BatSpawnRules.RENLATO);
        RenlatoConfig.OUTPOST_PILLAGER_LIMIT.set(8);
        RenlatoConfig.SLIME_CHUNK_DIVISOR.set(500);
        RenlatoConfig.SLIME_VILLAGE_SAFE_ZONE_BLOCKS.set(48);
        RenlatoConfig.SQUID_SPAWN_INTERVAL_SECONDS.set(90);
        RenlatoConfig.STRIDER_SPAWN_INTERVAL_SECONDS.set(120);
    }

    /**
     * Sets the rule, then checks three spots in a fixed order; chunk -20 spans x and z -320 to
     * -305, so (-312, -60, -312) lies inside the stronghold chunk placed by the test.
     */
    private List<Boolean> bats(ServerLevel level, RenlatoConfig.BatSpawnRules rules) {
        RenlatoConfig.BAT_SPAWN_RULES.set(rules);
        return List.of(new BlockPos(-312, -60, -312), new BlockPos(400, -60, 400), new BlockPos(-312, 70, -312)).stream()
                .map(pos -> TestWorld.spawns(level, EntityType.f_20549_, pos)).toList();
    }

    @Test
    void batsFollowTheRuleInTheFlatOverworldOnly() {
        Host.placeStructure(overworld, "minecraft:stronghold", new ChunkPos(-20, -20));
        // Near the stronghold, far from it, and in the open sky where vanilla denies.
        assertEquals(List.of(true, false, false), bats(overworld, RenlatoConfig.BatSpawnRules.RENLATO));
        // MINECRAFT_DEFAULT allows both underground spots and OFF allows none.
        assertEquals(List.of(true, true, false), bats(overworld, RenlatoConfig.BatSpawnRules.MINECRAFT_DEFAULT));
        assertEquals(List.of(false, false, false), bats(overworld, RenlatoConfig.BatSpawnRules.OFF));
        // With a f_50069_ block under each underground spot, the non-flat level ignores OFF and
        // gives the vanilla outcome.
        ServerLevel voidOverworld = TestWorld.voidLevel(server, Level.f_46428_);
        voidOverworld.m_46597_(new BlockPos(-312, -61, -312), Blocks.f_50069_.m_49966_());
        voidOverworld.m_46597_(new BlockPos(400, -61, 400), Blocks.f_50069_.m_49966_());
        assertEquals(List.of(true, true, false), bats(voidOverworld, RenlatoConfig.BatSpawnRules.OFF));
    }

    @Test
    void pillagersAreCappedNearAnOutpost() {
        Host.placeStructure(overworld, "minecraft:pillager_outpost", new ChunkPos(30, 4));
        // Eight pillagers at the default limit of 8 near the outpost refuse a spawn at (500, -60,
        // 90), while x 530 is still allowed.
        for (int i = 0; i < 8; i++) {
            Entity pillager = EntityType.f_20513_.m_20615_(overworld);
            pillager.m_6034_(488.5, -60, 72.5);
            overworld.m_7967_(pillager);
        }
        assertFalse(TestWorld.spawns(overworld, EntityType.f_20513_, new BlockPos(500, -60, 90)));
        assertTrue(TestWorld.spawns(overworld, EntityType.f_20513_, new BlockPos(530, -60, 72)));
        // A limit of 9 admits the spawn, and 0 lifts the cap instead of refusing every spawn.
        RenlatoConfig.OUTPOST_PILLAGER_LIMIT.set(9);
        assertTrue(TestWorld.spawns(overworld, EntityType.f_20513_, new BlockPos(500, -60, 90)));
        RenlatoConfig.OUTPOST_PILLAGER_LIMIT.set(0);
        assertTrue(TestWorld.spawns(overworld, EntityType.f_20513_, new BlockPos(500, -60, 90)));
    }

    @Test
    void slimesFollowTheDivisorAndKeepOutOfVillages() {
        Host.placeStructure(overworld, "minecraft:village_plains", new ChunkPos(-10, 10));
        BlockPos inVillage = new BlockPos(-152, -60, 200);
        BlockPos outside = new BlockPos(-152, -60, 300);
        // With divisor 1 the village spot is refused and the outside spot allowed, 100 blocks
        // higher is refused, and a safe zone of 0 then lets the village spot through.
        RenlatoConfig.SLIME_CHUNK_DIVISOR.set(1);
        assertFalse(TestWorld.spawns(overworld, EntityType.f_20526_, inVillage));
        assertTrue(TestWorld.spawns(overworld, EntityType.f_20526_, outside));
        assertFalse(TestWorld.spawns(overworld, EntityType.f_20526_, outside.m_6630_(100)));
        RenlatoConfig.SLIME_VILLAGE_SAFE_ZONE_BLOCKS.set(0);
        assertTrue(TestWorld.spawns(overworld, EntityType.f_20526_, inVillage));
        // Divisor 0 refuses the outside spot too, yet the placement event still ends with DEFAULT.
        RenlatoConfig.SLIME_CHUNK_DIVISOR.set(0);
        assertFalse(TestWorld.spawns(overworld, EntityType.f_20526_, outside));
        // A denial by the vanilla rule is left as it is.
        MobSpawnEvent.SpawnPlacementCheck check = new MobSpawnEvent.SpawnPlacementCheck(EntityType.f_20526_, overworld,
                MobSpawnType.NATURAL, outside, overworld.f_46441_, false);
        MinecraftForge.EVENT_BUS.post(check);
        assertEquals(Event.Result.DEFAULT, check.getResult());

        // Divisor 100 over 2000 chunks gives about 20 slime chunks in the flat level, accepted as
        // 6 to 39, while the non-flat level keeps its own rate above 150.
        RenlatoConfig.SLIME_CHUNK_DIVISOR.set(100);
        ServerLevel voidOverworld = TestWorld.voidLevel(server, Level.f_46428_);
        int flatChunks = 0;
        int vanillaChunks = 0;
        for (int i = 0; i < 2000; i++) {
            // Each step is 16 blocks, so each of the 2000 chunks along x from 2000 is tried once
            // at y 10.
            BlockPos pos = new BlockPos(2000 + i * 16, 10, 0);
            flatChunks += TestWorld.spawns(overworld, EntityType.f_20526_, pos) ? 1 : 0;
            vanillaChunks += TestWorld.spawns(voidOverworld, EntityType.f_20526_, pos) ? 1 : 0;
        }
        assertTrue(flatChunks > 5 && flatChunks < 40 && vanillaChunks > 150, flatChunks + " " + vanillaChunks);
    }

    /**
     * Fills the 129 by 129 square around the origin with the liquid at y and y - 1, loads chunks
     * -4 to 3 on both axes, ticks with a player present, then removes the player and returns every
     * entity of type f_20480_ or f_20482_ in the level.
     */
    private List<Entity> spawned(ServerLevel level, BlockState liquid, int y, int ticks) {
        ServerPlayer player = new ServerPlayer(level);
        for (int x = -64; x <= 64; x++) {
            for (int z = -64; z <= 64; z++) {
                level.m_7731_(new BlockPos(x, y, z), liquid, 2);
                level.m_7731_(new BlockPos(x, y - 1, z), liquid, 2);
            }
        }
        for (int chunkX = -4; chunkX < 4; chunkX++) {
            for (int chunkZ = -4; chunkZ < 4; chunkZ++) {
                level.m_6325_(chunkX, chunkZ);
            }
        }
        for (int tick = 0; tick < ticks; tick++) {
            server.tickServer();
        }
        level.removeEntity(player);
        return level.entities().stream().filter(entity -> entity.getType() == EntityType.f_20480_ || entity.getType() == EntityType.f_20482_).toList();
    }

    @Test
    void squidAndStridersComeOnTheirTimersOverSuitableLiquid() {
        // Intervals of 1 second over 20 ticks give one spawn each: a squid at y -61.8 in the water
        // and a strider at y 4.0 on the lava.
        RenlatoConfig.SQUID_SPAWN_INTERVAL_SECONDS.set(1);
        RenlatoConfig.STRIDER_SPAWN_INTERVAL_SECONDS.set(1);
        List<Entity> squid = spawned(overworld, Blocks.f_49990_.m_49966_(), -61, 20);
        assertEquals(1, squid.size());
        assertEquals(-61.8, squid.get(0).getY());
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        List<Entity> striders = spawned(nether, Blocks.f_49991_.m_49966_(), 3, 20);
        assertEquals(1, striders.size());
        assertEquals(4.0, striders.get(0).getY());
        // Over a netherrack floor no strider comes, and a timer of 0 stops the squid.
        assertEquals(1, spawned(nether, Blocks.f_50134_.m_49966_(), 3, 20).size());
        // Both counts stay 1 because spawned() returns every squid or strider still in the level,
        // so the earlier strider and squid are counted again; interval 0 adds no squid in 40
        // ticks.
        RenlatoConfig.SQUID_SPAWN_INTERVAL_SECONDS.set(0);
        assertEquals(1, spawned(overworld, Blocks.f_49990_.m_49966_(), -61, 40).size());
        RenlatoConfig.SQUID_SPAWN_INTERVAL_SECONDS.set(1);
        // The non-flat level gets no squid even at interval 1.
        assertTrue(spawned(TestWorld.voidLevel(server, Level.f_46428_), Blocks.f_49990_.m_49966_(), -61, 40).isEmpty());
    }
}
