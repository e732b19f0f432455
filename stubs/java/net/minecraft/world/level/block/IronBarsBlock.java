// Stand-in for Minecraft 1.20.1's IronBarsBlock (not shipped): its four side properties.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * Holds only the four side properties, unlike the game's bars, which also have waterlogged.
 */
public class IronBarsBlock extends Block {
    public static final Property<Boolean> f_52309_ = new Property<>("north");
    public static final Property<Boolean> f_52310_ = new Property<>("east");
    public static final Property<Boolean> f_52311_ = new Property<>("south");
    public static final Property<Boolean> f_52312_ = new Property<>("west");

    public IronBarsBlock(String id) {
        super(id, Set.of(), false, null);
    }
}
