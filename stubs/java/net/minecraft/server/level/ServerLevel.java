// Stand-in for Minecraft 1.20.1's ServerLevel (not shipped): keeps the blocks that were set and
// answers every other position from its generator; entities in a list; loading a chunk the first
// time decorates it with the generator's features.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.end.EndDragonFight;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final int minY;
    private final int maxY;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Set<ChunkPos> loadedChunks = new HashSet<>();
    private final Set<ChunkPos> chunksAsked = new HashSet<>();
    private final StructureManager structureManager = new StructureManager(this);
    private final List<String> decorations = new ArrayList<>();
    private final EndDragonFight dragonFight;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, int minY, int height) {
        super(dimension, RandomSource.m_216335_(server.seed() ^ dimension.location().hashCode()));
        this.server = server;
        this.chunkSource = new ServerChunkCache(generator);
        this.minY = minY;
        this.maxY = minY + height;
        this.dragonFight = f_46430_.equals(dimension) ? new EndDragonFight(this) : null;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public long m_7328_() {
        return server.seed();
    }

    @Override
    public RegistryAccess m_9598_() {
        return server.registryAccess();
    }

    public StructureManager m_215010_() {
        return structureManager;
    }

    public EndDragonFight getDragonFight() {
        return dragonFight;
    }

    @Override
    public int getMinBuildHeight() {
        return minY;
    }

    @Override
    public int getMaxBuildHeight() {
        return maxY;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Unset positions come from the generator's base state for the height, without loading or
        // generating a chunk as the game does.
        return state != null ? state : chunkSource.m_8481_().getBaseState(pos.m_123342_() - minY);
    }

    // Positions outside the build height are not kept, as in the game.
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < minY || pos.m_123342_() >= maxY) {
            return false;
        }
        // The flags are ignored, so no neighbour updates, client sync or lighting follow as in the
        // game, and the block entity is replaced even when the same state is set again, which the
        // game skips.
        BlockPos key = pos.m_7949_();
        blocks.put(key, state);
        BlockEntity blockEntity = state.getBlock().newBlockEntity();
        if (blockEntity != null) {
            blockEntities.put(key, blockEntity);
        } else {
            blockEntities.remove(key);
        }
        return true;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean m_46805_(BlockPos pos) {
        return loadedChunks.contains(new ChunkPos(pos));
    }

    public void m_6325_(int chunkX, int chunkZ) {
        ChunkPos chunk = new ChunkPos(chunkX, chunkZ);
        if (loadedChunks.add(chunk)) {
            decorations.addAll(chunkSource.m_8481_().applyBiomeDecoration(new WorldGenRegion(this), chunk));
        }
    }

    // The game hands a request from a world-generation thread to the server thread and waits.
    @Override
    public void askForChunk(int chunkX, int chunkZ) {
        chunksAsked.add(new ChunkPos(chunkX, chunkZ));
    }

    // The chunks its structure manager asked for.
    public Set<ChunkPos> chunksAsked() {
        return chunksAsked;
    }

    // What the features placed, one line each, as chunks were loaded.
    public List<String> decorations() {
        return decorations;
    }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> entities() {
        return entities;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        // Tests the entity's position against the box; the game tests the entity's bounding box
        // for overlap.
        return entities.stream()
                .filter(type::isInstance)
                .filter(entity -> area.contains(entity.getX(), entity.getY(), entity.getZ()))
                .map(type::cast)
                .toList();
    }

    public List<ServerPlayer> m_6907_() {
        return m_45976_(ServerPlayer.class, AABB.EVERYWHERE);
    }
}
