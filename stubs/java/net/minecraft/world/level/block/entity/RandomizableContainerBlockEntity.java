// Stand-in for Minecraft 1.20.1's RandomizableContainerBlockEntity (not shipped): a container
// that keeps the loot table it is filled from when first opened.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;

public class RandomizableContainerBlockEntity extends BlockEntity {
    private ResourceLocation lootTable;

    /**
     * Ignores random; the game also draws a loot seed from it.
     */
    public static void m_222766_(WorldGenLevel level, RandomSource random, BlockPos pos, ResourceLocation lootTable) {
        if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity container) {
            container.lootTable = lootTable;
        }
    }

    public ResourceLocation getLootTable() {
        return lootTable;
    }
}
