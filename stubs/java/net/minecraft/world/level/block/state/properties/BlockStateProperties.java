// Stand-in for Minecraft 1.20.1's BlockStateProperties (not shipped): the properties in use.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final Property<Boolean> f_222997_ = new Property<>("can_summon");
    public static final Property<Direction> f_61374_ = new Property<>("facing");

    private BlockStateProperties() {
    }
}
