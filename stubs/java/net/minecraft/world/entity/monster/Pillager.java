// Stand-in for Minecraft 1.20.1's Pillager (not shipped).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Pillager extends Entity {
    public Pillager(EntityType<Pillager> type, Level level) {
        super(type, level);
    }
}
