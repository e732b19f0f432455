// Stand-in for Minecraft 1.20.1's BoundingBox (not shipped): an inclusive box of blocks.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

/**
 * For an empty list, encapsulating gives an inverted box from Integer.MAX_VALUE to
 * Integer.MIN_VALUE, where the game's encapsulatingBoxes returns an empty Optional; the
 * constructor also keeps inverted corners, which the game reorders.
 */
public final class BoundingBox {
    private int minX;
    private int minY;
    private int minZ;
    private int maxX;
    private int maxY;
    private int maxZ;

    public BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    // The smallest box holding all of the given boxes.
    public static BoundingBox encapsulating(List<BoundingBox> boxes) {
        BoundingBox result = new BoundingBox(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (BoundingBox box : boxes) {
            result.minX = Math.min(result.minX, box.minX);
            result.minY = Math.min(result.minY, box.minY);
            result.minZ = Math.min(result.minZ, box.minZ);
            result.maxX = Math.max(result.maxX, box.maxX);
            result.maxY = Math.max(result.maxY, box.maxY);
            result.maxZ = Math.max(result.maxZ, box.maxZ);
        }
        return result;
    }

    public void move(int dx, int dy, int dz) {
        minX += dx;
        maxX += dx;
        minY += dy;
        maxY += dy;
        minZ += dz;
        maxZ += dz;
    }

    public boolean intersects(BoundingBox other) {
        return maxX >= other.minX && minX <= other.maxX && maxY >= other.minY && minY <= other.maxY
                && maxZ >= other.minZ && minZ <= other.maxZ;
    }

    public int m_162395_() {
        return minX;
    }

    public int m_162396_() {
        return minY;
    }

    public int m_162398_() {
        return minZ;
    }

    public int m_162399_() {
        return maxX;
    }

    public int m_162400_() {
        return maxY;
    }

    public int m_162401_() {
        return maxZ;
    }

    @Override
    public String toString() {
        return "(" + minX + ", " + minY + ", " + minZ + ") to (" + maxX + ", " + maxY + ", " + maxZ + ")";
    }
}
