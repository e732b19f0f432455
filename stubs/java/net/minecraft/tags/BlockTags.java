// Stand-in for Minecraft 1.20.1's BlockTags (not shipped): the block tags in use; Blocks says which blocks are in them.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13106_ = new TagKey<>(new ResourceLocation("logs"));
    public static final TagKey<Block> f_13035_ = new TagKey<>(new ResourceLocation("leaves"));
    public static final TagKey<Block> f_13041_ = new TagKey<>(new ResourceLocation("flowers"));

    private BlockTags() {
    }
}
