// Stand-in for Minecraft 1.20.1's WorldGenRegion (not shipped): world generation's view of a level.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel f_9479_;

    public WorldGenRegion(ServerLevel level) {
        this.f_9479_ = level;
    }

    @Override
    public ServerLevel m_6018_() {
        return f_9479_;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return f_9479_.m_8055_(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return f_9479_.m_7731_(pos, state, flags);
    }

    @Override
    public long m_7328_() {
        return f_9479_.m_7328_();
    }

    @Override
    public RegistryAccess m_9598_() {
        return f_9479_.m_9598_();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return f_9479_.getBlockEntity(pos);
    }

    // The region already holds the chunks round the one being generated.
    @Override
    public void askForChunk(int chunkX, int chunkZ) {
    }

    // Breaks the block; when asked to, it drops as an item entity at the block's centre.
    public boolean m_7740_(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (dropBlock) {
            // Drops the block itself as one item; the game drops what the block's loot table
            // gives.
            ItemEntity item = EntityType.ITEM.m_20615_(f_9479_);
            item.setItem(state.getBlock());
            item.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            f_9479_.m_7967_(item);
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
}
