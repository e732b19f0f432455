/*
 * Checks the End of the test server: the arrival platform, the lowered spikes with their crystals,
 * dragon gateways and their paired exits, and where gateway and chorus features may be placed.
 * place() runs a ConfiguredFeature against a WorldGenRegion over the End and the End's own chunk
 * generator, building a new RandomSource from the same argument on each call, so results repeat. A
 * second End from TestWorld.voidLevel shows that a non-flat End keeps the vanilla behaviour.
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
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.SpikeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.EndGatewayConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;

import org.junit.jupiter.api.Test;

class EndTest {
    private final MinecraftServer server = TestWorld.server();
    private final ServerLevel end = server.m_129880_(Level.f_46430_);

    private List<Entity> crystals(ServerLevel level) {
        // Filters all entities of the level to EndCrystal, so crystals can be counted before and
        // after a repeated ServerStartedEvent.
        return level.entities().stream().filter(EndCrystal.class::isInstance).toList();
    }

    private boolean place(ConfiguredFeature<?, ?> feature, BlockPos pos) {
        // Returns whether the feature reported that it placed anything.
        return feature.m_224953_(new WorldGenRegion(end), end.m_7726_().m_8481_(), RandomSource.m_216335_(1), pos);
    }

    @Test
    void playerEnteringTheFlatEndLandsOnTheLowPlatform() {
        ServerPlayer player = new ServerPlayer(server.m_129880_(Level.f_46428_));
        // Set before the move so the test can show that arrival resets it to 0.
        player.fallDistance = 30;
        player.changeDimension(end);
        // Expected arrival is the centre of block (100, 4, 0), one above the platform layer at y
        // 3.
        assertEquals(List.of(100.5, 4.0, 0.5), List.of(player.getX(), player.getY(), player.getZ()));
        assertEquals(0, player.fallDistance);
        // Across the 5 by 5 area x 98 to 102, z -2 to 2 the platform block must be at y 3, with
        // m_60795_ holding at y 7 and y 48.
        for (int x = 98; x <= 102; x++) {
            for (int z = -2; z <= 2; z++) {
                assertTrue(end.m_8055_(new BlockPos(x, 3, z)).m_60713_(Blocks.f_50080_));
                assertTrue(end.m_8055_(new BlockPos(x, 7, z)).m_60795_());
                assertTrue(end.m_8055_(new BlockPos(x, 48, z)).m_60795_());
            }
        }
    }

    @Test
    void aNonFlatEndKeepsVanillaArrivalAndGetsNoPillars() {
        ServerLevel voidEnd = TestWorld.voidLevel(server, Level.f_46430_);
        // Posting ServerStartedEvent by hand must still leave this End without crystals.
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertTrue(crystals(voidEnd).isEmpty());
        ServerPlayer player = new ServerPlayer(server.m_129880_(Level.f_46428_));
        player.changeDimension(voidEnd);
        // Arrival at y 49 and the platform block at (100, 48, 0) are the vanilla outcome, left in
        // place here.
        assertEquals(49, player.getY());
        assertTrue(voidEnd.m_8055_(new BlockPos(100, 48, 0)).m_60713_(Blocks.f_50080_));
    }

    @Test
    void pillarsAreBuiltOnceFromTheLoweredSpikes() {
        List<SpikeFeature.EndSpike> spikes = SpikeFeature.m_66858_(end);
        // Sorted, the ten spike heights run from 31 to 58 in steps of 3.
        assertEquals(List.of(31, 34, 37, 40, 43, 46, 49, 52, 55, 58), spikes.stream().map(SpikeFeature.EndSpike::m_66899_).sorted().toList());
        for (SpikeFeature.EndSpike spike : spikes) {
            BlockPos top = new BlockPos(spike.m_66886_(), spike.m_66899_(), spike.m_66893_());
            // Each top holds Blocks.f_50752_ with f_50080_ below it; two blocks east and one above
            // there is f_50183_ exactly when m_66902_ is true, and then its f_52310_ property is
            // false.
            assertTrue(end.m_8055_(top).m_60713_(Blocks.f_50752_));
            assertTrue(end.m_8055_(top.m_7495_()).m_60713_(Blocks.f_50080_));
            assertEquals(spike.m_66902_(), end.m_8055_(top.m_7918_(2, 1, 0)).m_60713_(Blocks.f_50183_));
            if (spike.m_66902_()) {
                assertFalse(end.m_8055_(top.m_7918_(2, 1, 0)).getValue(IronBarsBlock.f_52310_));
            }
        }
        // Ten crystals, none invulnerable; a second ServerStartedEvent must not add more, so the
        // pillars are built once.
        assertEquals(10, crystals(end).size());
        assertTrue(crystals(end).stream().noneMatch(Entity::isInvulnerable));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        assertEquals(10, crystals(end).size());
    }

    @Test
    void dragonGatewaysStandAtY12AndTeleportOutwardToAPairedGateway() {
        // The gateway is looked for at the x and z that spawnNewGateway returns but always at y
        // 12.
        BlockPos asked = end.getDragonFight().spawnNewGateway();
        BlockPos gateway = new BlockPos(asked.m_123341_(), 12, asked.m_123343_());
        assertTrue(end.m_8055_(gateway).m_60713_(Blocks.END_GATEWAY));
        ServerPlayer player = new ServerPlayer(end);
        TheEndGatewayBlockEntity entry = (TheEndGatewayBlockEntity) end.getBlockEntity(gateway);
        TheEndGatewayBlockEntity.m_155828_(end, gateway, end.m_8055_(gateway), player, entry);
        // The exit is the gateway's x, z direction scaled to length 1024 and rounded; for example,
        // asked (96, y, 0) has length 96 and gives exit (1024, 12, 0).
        double length = Math.sqrt(asked.m_123341_() * asked.m_123341_() + asked.m_123343_() * asked.m_123343_());
        BlockPos exit = new BlockPos((int) Math.round(asked.m_123341_() / length * 1024), 12, (int) Math.round(asked.m_123343_() / length * 1024));
        assertEquals(exit, entry.getExitPortal());
        // The exit gateway points back to the entry, and the paired-placement flag is cleared
        // again once teleporting ends.
        assertEquals(gateway, ((TheEndGatewayBlockEntity) end.getBlockEntity(exit)).getExitPortal());
        assertFalse(RenlatoGatewayPlacementContext.isPairedGatewayPlacement());

        // A gateway with a delayed exit search, placed at the origin, is expected to resolve its
        // exit on first use to (1024, 12, 0).
        place(new ConfiguredFeature<>(Feature.END_GATEWAY, EndGatewayConfiguration.delayedExitSearch()), new BlockPos(0, 20, 0));
        TheEndGatewayBlockEntity origin = (TheEndGatewayBlockEntity) end.getBlockEntity(new BlockPos(0, 20, 0));
        TheEndGatewayBlockEntity.m_155828_(end, new BlockPos(0, 20, 0), end.m_8055_(new BlockPos(0, 20, 0)), player, origin);
        assertEquals(new BlockPos(1024, 12, 0), origin.getExitPortal());
    }

    @Test
    void gatewaysWithAnExitKeepOutOfTheArenaToOneChunkPerCellAndAwayFromCities() {
        ConfiguredFeature<?, ?> returnGateway = new ConfiguredFeature<>(Feature.END_GATEWAY, EndGatewayConfiguration.knownExit(new BlockPos(0, 64, 0)));
        // Outside paired placement a return gateway at (300, 12, 300) is refused.
        assertFalse(place(returnGateway, new BlockPos(300, 12, 300)));
        BlockPos candidate = null;
        // Tries the centre of every chunk from 27 to 53 on both axes (chunk 27 is x 440); exactly
        // one must accept, since a second success trips the assertEquals against null.
        for (int chunkX = 27; chunkX < 54; chunkX++) {
            for (int chunkZ = 27; chunkZ < 54; chunkZ++) {
                BlockPos pos = new BlockPos(chunkX * 16 + 8, 12, chunkZ * 16 + 8);
                if (place(returnGateway, pos)) {
                    assertEquals(null, candidate);
                    candidate = pos;
                }
            }
        }
        assertTrue(end.m_8055_(candidate).m_60713_(Blocks.END_GATEWAY));
        // Placement must not have asked the End for any chunk.
        assertTrue(end.chunksAsked().isEmpty());
        // Once an end_city sits in the accepted chunk, a gateway 40 blocks higher there is
        // refused.
        Host.placeStructure(end, "minecraft:end_city", new ChunkPos(candidate.m_123341_() >> 4, candidate.m_123343_() >> 4));
        assertFalse(place(returnGateway, candidate.m_6630_(40)));
        // Within paired placement the spot refused above is accepted; finally ends the flag even
        // if the assertion fails, so later tests see it cleared.
        RenlatoGatewayPlacementContext.beginPairedGatewayPlacement();
        try {
            assertTrue(place(returnGateway, new BlockPos(300, 12, 300)));
        } finally {
            RenlatoGatewayPlacementContext.endPairedGatewayPlacement();
        }
    }

    @Test
    void chorusKeepsOutOfTheArena() {
        ConfiguredFeature<?, ?> chorus = new ConfiguredFeature<>(Feature.CHORUS_PLANT, NoneFeatureConfiguration.INSTANCE);
        // The two points are 10 blocks apart on each axis, on either side of the limit: the nearer
        // one is refused, the farther one leaves a chorus plant at its origin.
        assertFalse(place(chorus, new BlockPos(350, 4, 350)));
        assertTrue(place(chorus, new BlockPos(360, 4, 360)));
        assertTrue(end.m_8055_(new BlockPos(360, 4, 360)).m_60713_(Blocks.CHORUS_PLANT));
    }
}
