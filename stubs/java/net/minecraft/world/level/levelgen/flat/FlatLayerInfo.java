// Stand-in for Minecraft 1.20.1's FlatLayerInfo (not shipped): a layer's thickness and block.
package net.minecraft.world.level.levelgen.flat;

import net.minecraft.world.level.block.state.BlockState;

public final class FlatLayerInfo {
    private final int height;
    private final BlockState state;

    public FlatLayerInfo(int height, BlockState state) {
        this.height = height;
        this.state = state;
    }

    public int m_70337_() {
        return height;
    }

    public BlockState m_70344_() {
        return state;
    }
}
