// Stand-in for Minecraft 1.20.1's LevelAccessor (not shipped): what a spawn rule reads.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor {
    BlockState m_8055_(BlockPos pos);
}
