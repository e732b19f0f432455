// Stand-in for Minecraft 1.20.1's MultifaceBlock (not shipped): the property of each face.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Concrete, with one face property per direction; the game's MultifaceBlock is abstract.
 */
public class MultifaceBlock extends Block {
    private static final Map<Direction, Property<Boolean>> FACES = new EnumMap<>(Direction.class);

    static {
        for (Direction direction : Direction.values()) {
            FACES.put(direction, new Property<>(direction.name().toLowerCase(Locale.ROOT)));
        }
    }

    public MultifaceBlock(String id) {
        super(id, Set.of(), true, null);
    }

    public static Property<Boolean> m_153933_(Direction direction) {
        return FACES.get(direction);
    }
}
