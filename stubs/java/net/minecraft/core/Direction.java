// Stand-in for Minecraft 1.20.1's Direction (not shipped): the six directions and the horizontal plane.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    final int stepX;
    final int stepY;
    final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() {
            return List.of(NORTH, EAST, SOUTH, WEST).iterator();
        }
    }
}
