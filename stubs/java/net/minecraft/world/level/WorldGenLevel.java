// Stand-in for Minecraft 1.20.1's WorldGenLevel (not shipped): the level that world generation writes to.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends LevelAccessor {
    ServerLevel m_6018_();

    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    long m_7328_();

    RegistryAccess m_9598_();

    BlockEntity getBlockEntity(BlockPos pos);

    // What a structure manager reads a chunk's structure references through.
    void askForChunk(int chunkX, int chunkZ);
}
