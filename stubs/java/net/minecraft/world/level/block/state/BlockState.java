// Stand-in for Minecraft 1.20.1's BlockState (not shipped): a block with property values.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Each value change builds a new state, any property is accepted, and an unset one reads as null;
 * the game shares its states and throws on properties the block lacks.
 */
public final class BlockState {
    private final Block block;
    private final Map<String, Object> values;

    public BlockState(Block block, Map<String, Object> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return block.tags().contains(tag);
    }

    public boolean m_60795_() {
        return block.isAir();
    }

    public boolean m_247087_() {
        return block.replaceable();
    }

    public <T> BlockState m_61124_(Property<T> property, T value) {
        Map<String, Object> changed = new TreeMap<>(values);
        changed.put(property.name(), value);
        return new BlockState(block, changed);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        return (T) values.get(property.name());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && block == state.block && values.equals(state.values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return values.isEmpty() ? block.toString() : block + values.toString();
    }
}
