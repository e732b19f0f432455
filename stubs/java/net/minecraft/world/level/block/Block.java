// Stand-in for Minecraft 1.20.1's Block (not shipped): an id, its tags, whether it is air or
// replaceable, and the block entity it carries.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final ResourceLocation id;
    private final Set<TagKey<Block>> tags;
    private final boolean replaceable;
    private final Supplier<BlockEntity> blockEntity;
    private final BlockState defaultState;

    public Block(String id, Set<TagKey<Block>> tags, boolean replaceable, Supplier<BlockEntity> blockEntity) {
        this.id = new ResourceLocation(id);
        this.tags = tags;
        this.replaceable = replaceable;
        this.blockEntity = blockEntity;
        // Each block has one state with no properties here; Minecraft's blocks build their states
        // from a definition of properties.
        this.defaultState = new BlockState(this, Map.of());
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public ResourceLocation id() {
        return id;
    }

    public Set<TagKey<Block>> tags() {
        return tags;
    }

    public boolean isAir() {
        // Any namespace with the path "air" counts, while Minecraft treats air, cave air and void
        // air as air.
        return id.m_135815_().equals("air");
    }

    public boolean replaceable() {
        return replaceable;
    }

    public BlockEntity newBlockEntity() {
        return blockEntity == null ? null : blockEntity.get();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
