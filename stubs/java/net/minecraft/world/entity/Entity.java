// Stand-in for Minecraft 1.20.1's Entity (not shipped): a type, a level, a position, a rotation
// and the few flags the mod sets.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Entity {
    private final EntityType<?> type;
    protected Level level;
    private double x;
    private double y;
    private double z;
    protected float yRot;
    protected float xRot;
    private boolean invulnerable;
    public float fallDistance;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    /**
     * Only the three coordinates are stored; Minecraft's setPos also moves the entity's bounding
     * box.
     */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int m_146903_() {
        return (int) Math.floor(x);
    }

    public int m_146907_() {
        return (int) Math.floor(z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void m_183634_() {
        fallDistance = 0;
    }

    @Override
    public String toString() {
        // The type and position are printed to one decimal place, unlike Minecraft's string, which
        // also gives the entity's id and level.
        return type + String.format(" at (%.1f, %.1f, %.1f)", x, y, z);
    }
}
