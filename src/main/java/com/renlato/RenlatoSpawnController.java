/*
 * Adjusts mob spawning on flat-generated levels through Forge event handlers and a per-tick timer,
 * all reading RenlatoConfig. The two placement-check handlers only write ALLOW or DENY onto the
 * event. The bat rule chooses between always denying, mirroring Bat.m_218098_, or also requiring a
 * nearby stronghold, while the second handler caps the f_20513_ type near pillager outposts and
 * blocks the f_20526_ type by config or village proximity. Both structure lookups scan a square of
 * chunks around the position and match structure starts by registry id. The server tick handler
 * counts END-phase ticks in a static counter and, at configured intervals, makes one spawn try per
 * player in the levels keyed f_46428_ and f_46429_.
 */
package com.renlato;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Spawn rules for flat worlds, driven by RenlatoConfig; every handler returns early and leaves
 * the event untouched when the level is not a flat-generated server level.
 */
public final class RenlatoSpawnController {
    /**
     * Counts only END-phase server ticks, so it advances once per tick; the interval checks in
     * onServerTick take it modulo their tick counts, and it is never reset here.
     */
    private static long tickCounter;
    private static final ResourceLocation STRONGHOLD = new ResourceLocation("minecraft", "stronghold");
    private static final ResourceLocation PILLAGER_OUTPOST = new ResourceLocation("minecraft", "pillager_outpost");
    /**
     * Blocks of slack added around a stronghold's bounding box on every axis, within which the
     * stronghold rule still counts a position as near.
     */
    private static final int BAT_STRUCTURE_MARGIN = 16;
    /**
     * Used both to find an outpost near the spawn position and to widen the outpost box when
     * counting existing Pillager entities.
     */
    private static final int OUTPOST_COUNT_MARGIN = 16;

    private RenlatoSpawnController() {}

    /**
     * Acts only on the f_20549_ type, and levels that fail the flat and key check return early, so
     * their event keeps whatever result it already had.
     */
    public static void onBatSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        if (event.getEntityType() != EntityType.f_20549_) {
            return;
        }
        if (!(event.getLevel() instanceof ServerLevel level)
                || !Level.f_46428_.equals(level.m_46472_())
                || !(level.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return;
        }

        RenlatoConfig.BatSpawnRules batRules = RenlatoConfig.BAT_SPAWN_RULES.get();
        // OFF denies before the vanilla test runs, so bats are blocked even where Bat.m_218098_
        // would allow them.
        if (batRules == RenlatoConfig.BatSpawnRules.OFF) {
            event.setResult(Event.Result.DENY);
            return;
        }

        // Evaluated for both remaining rules, and its outcome is written explicitly as ALLOW or
        // DENY, so the event no longer falls back to its default result.
        boolean vanillaAllowed = Bat.m_218098_(
                EntityType.f_20549_,
                event.getLevel(),
                event.getSpawnType(),
                event.getPos(),
                event.getRandom());
        if (batRules == RenlatoConfig.BatSpawnRules.MINECRAFT_DEFAULT) {
            event.setResult(vanillaAllowed ? Event.Result.ALLOW : Event.Result.DENY);
            return;
        }

        // Otherwise bats additionally need to be near a stronghold
        boolean nearBatStructure = isNearStructure(level, event.getPos(), STRONGHOLD, BAT_STRUCTURE_MARGIN);
        // Both conditions must hold: with a margin of 16, a spot 20 blocks outside a stronghold
        // box is denied even when the vanilla check passes.
        event.setResult(vanillaAllowed && nearBatStructure ? Event.Result.ALLOW : Event.Result.DENY);
    }

    /**
     * Only adds denials: each branch acts only when event.getDefaultResult() is already true and
     * never writes ALLOW, so any case it does not match keeps its default.
     */
    public static void onSpawnPlacementCheck(MobSpawnEvent.SpawnPlacementCheck event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !Level.f_46428_.equals(level.m_46472_())
                || !(level.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return;
        }

        if (event.getEntityType() == EntityType.f_20513_ && event.getDefaultResult()) {
            int cap = RenlatoConfig.OUTPOST_PILLAGER_LIMIT.get();
            // A cap of zero or less turns the limit off; if no outpost start lies within the
            // margin, the spawn is also left alone.
            if (cap > 0) {
                StructureStart outpost = findNearbyStructure(level, event.getPos(), PILLAGER_OUTPOST, OUTPOST_COUNT_MARGIN);
                if (outpost != null) {
                    // Counts every Pillager in the widened outpost area, not just those near the
                    // spawn position; with a cap of 3 and 3 already present, the next spawn is
                    // denied.
                    AABB countArea = AABB.m_82321_(outpost.m_73601_()).m_82400_(OUTPOST_COUNT_MARGIN);
                    int existing = level.m_45976_(Pillager.class, countArea).size();
                    if (existing >= cap) {
                        event.setResult(Event.Result.DENY);
                        return;
                    }
                }
            }
        }

        if (event.getEntityType() == EntityType.f_20526_ && event.getDefaultResult()) {
            int slimeDivisor = RenlatoConfig.SLIME_CHUNK_DIVISOR.get();
            // A divisor of zero denies every f_20526_ placement here; other values do not change
            // this handler's decision.
            if (slimeDivisor == 0) {
                event.setResult(Event.Result.DENY);
                return;
            }

            int radius = RenlatoConfig.SLIME_VILLAGE_SAFE_ZONE_BLOCKS.get();
            // A radius of zero or less skips the village test entirely.
            if (radius > 0 && isVillageNearby(level, event.getPos(), radius)) {
                event.setResult(Event.Result.DENY);
            }
        }
    }

    private static boolean isNearStructure(ServerLevel level, BlockPos pos, ResourceLocation structureId, int margin) {
        return findNearbyStructure(level, pos, structureId, margin) != null;
    }

    /**
     * Returns the first start of structureId that passes m_73603_ and whose box, widened by
     * margin, contains pos, or null if none does. The chunk radius is at least 2: for margin 16,
     * (16+31)/16 = 2, so a 5x5 chunk square around the position's chunk is scanned.
     */
    private static StructureStart findNearbyStructure(ServerLevel level, BlockPos pos, ResourceLocation structureId,
            int margin) {
        int chunkRadius = Math.max(2, ((margin + 31) / 16));
        ChunkPos center = new ChunkPos(pos);
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);

        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                ChunkPos candidate = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                List<StructureStart> starts = level.m_215010_()
                        .m_220477_(candidate, structure -> structureId.equals(registry.m_7981_(structure)));
                for (StructureStart start : starts) {
                    if (start.m_73603_() && isWithinExpandedBox(pos, start.m_73601_(), margin)) {
                        return start;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Inclusive test on all three axes; with a box minX of 100 and a margin of 16, x 84 passes and
     * x 83 fails.
     */
    private static boolean isWithinExpandedBox(BlockPos pos, BoundingBox box, int margin) {
        return pos.m_123341_() >= box.m_162395_() - margin
                && pos.m_123341_() <= box.m_162399_() + margin
                && pos.m_123342_() >= box.m_162396_() - margin
                && pos.m_123342_() <= box.m_162400_() + margin
                && pos.m_123343_() >= box.m_162398_() - margin
                && pos.m_123343_() <= box.m_162401_() + margin;
    }

    /**
     * Unlike findNearbyStructure, this matches any minecraft id starting with "village_" and
     * measures only horizontal distance. The chunk radius rounds the block radius up: 40 blocks
     * give (40+15)/16 = 3, a 7x7 chunk square, and any radius gives at least 1.
     */
    private static boolean isVillageNearby(ServerLevel level, BlockPos pos, int radiusBlocks) {
        int chunkRadius = Math.max(1, (radiusBlocks + 15) / 16);
        ChunkPos center = new ChunkPos(pos);
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);

        for (int dx = -chunkRadius; dx <= chunkRadius; dx++) {
            for (int dz = -chunkRadius; dz <= chunkRadius; dz++) {
                ChunkPos candidate = new ChunkPos(center.f_45578_ + dx, center.f_45579_ + dz);
                List<StructureStart> starts = level.m_215010_().m_220477_(candidate, structure -> {
                    ResourceLocation id = registry.m_7981_(structure);
                    return id != null && id.m_135827_().equals("minecraft") && id.m_135815_().startsWith("village_");
                });
                for (StructureStart start : starts) {
                    if (!start.m_73603_()) {
                        continue;
                    }
                    // Horizontal distance from the position to the closest point of the village box
                    BoundingBox box = start.m_73601_();
                    // Clamping the position into the box gives its nearest point: x 10 against a
                    // box spanning 20..30 gives nearestX 20 and ddx -10, while a position inside
                    // the box gives 0.
                    int nearestX = Math.max(box.m_162395_(), Math.min(pos.m_123341_(), box.m_162399_()));
                    int nearestZ = Math.max(box.m_162398_(), Math.min(pos.m_123343_(), box.m_162401_()));
                    // Long arithmetic keeps the squared sums and the squared radius from
                    // overflowing int.
                    long ddx = (long) pos.m_123341_() - nearestX;
                    long ddz = (long) pos.m_123343_() - nearestZ;
                    if (ddx * ddx + ddz * ddz <= (long) radiusBlocks * radiusBlocks) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Seconds become ticks at 20 per second in long arithmetic, so a 30-second squid interval
     * fires whenever the counter is a multiple of 600; an interval of zero or less disables that
     * spawn.
     */
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        tickCounter++;
        int squidSeconds = RenlatoConfig.SQUID_SPAWN_INTERVAL_SECONDS.get();
        int striderSeconds = RenlatoConfig.STRIDER_SPAWN_INTERVAL_SECONDS.get();
        if (squidSeconds > 0 && tickCounter % (squidSeconds * 20L) == 0) {
            ServerLevel overworld = event.getServer().m_129880_(Level.f_46428_);
            // isFlat also returns false for a null level, so a missing level skips the batch
            // instead of failing.
            if (isFlat(overworld)) {
                for (ServerPlayer player : overworld.m_6907_()) {
                    trySpawnSquid(overworld, player);
                }
            }
        }
        if (striderSeconds > 0 && tickCounter % (striderSeconds * 20L) == 0) {
            ServerLevel nether = event.getServer().m_129880_(Level.f_46429_);
            if (isFlat(nether)) {
                for (ServerPlayer player : nether.m_6907_()) {
                    trySpawnStrider(nether, player);
                }
            }
        }
    }

    private static boolean isFlat(ServerLevel level) {
        return level != null && level.m_7726_().m_8481_() instanceof FlatLevelSource;
    }

    /**
     * Makes up to 64 tries at a random column near the player at fixed y -61. A column is accepted
     * only when m_46805_ holds and the block f_49990_ is found both there and directly below. The
     * call stops after the first spawn, so each call adds at most one entity; a null from m_20615_
     * also ends it.
     */
    private static void trySpawnSquid(ServerLevel level, ServerPlayer player) {
        for (int attempt = 0; attempt < 64; attempt++) {
            int x = player.m_146903_() + level.f_46441_.m_188503_(129) - 64;
            int z = player.m_146907_() + level.f_46441_.m_188503_(129) - 64;
            BlockPos water = new BlockPos(x, -61, z);
            if (!level.m_46805_(water)
                    || !level.m_8055_(water).m_60713_(Blocks.f_49990_)
                    || !level.m_8055_(water.m_7495_()).m_60713_(Blocks.f_49990_)) {
                continue;
            }
            Entity squid = EntityType.f_20480_.m_20615_(level);
            if (squid == null) {
                return;
            }
            // Centred in the column at y -61.8, which lies inside the lower of the two checked
            // blocks.
            squid.m_6034_(x + 0.5, -61.8, z + 0.5);
            level.m_7967_(squid);
            return;
        }
    }

    /**
     * Same pattern with up to 80 tries: it needs the block f_49991_ at y 3 and a block above that
     * passes m_60795_(), then places the entity centred in the column at y 4.0, on top of the
     * checked block.
     */
    private static void trySpawnStrider(ServerLevel level, ServerPlayer player) {
        for (int attempt = 0; attempt < 80; attempt++) {
            int x = player.m_146903_() + level.f_46441_.m_188503_(129) - 64;
            int z = player.m_146907_() + level.f_46441_.m_188503_(129) - 64;
            BlockPos lava = new BlockPos(x, 3, z);
            if (!level.m_46805_(lava)
                    || !level.m_8055_(lava).m_60713_(Blocks.f_49991_)
                    || !level.m_8055_(lava.m_7494_()).m_60795_()) {
                continue;
            }
            Entity strider = EntityType.f_20482_.m_20615_(level);
            if (strider == null) {
                return;
            }
            strider.m_6034_(x + 0.5, 4.0, z + 0.5);
            level.m_7967_(strider);
            return;
        }
    }
}
