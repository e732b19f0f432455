// Stand-in for Minecraft 1.20.1's EndCrystal (not shipped).
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    public EndCrystal(EntityType<EndCrystal> type, Level level) {
        super(type, level);
    }
}
