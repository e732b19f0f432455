// Stand-in for Minecraft 1.20.1's Bat (not shipped) with a plain placement rule.
package net.minecraft.world.entity.ambient;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class Bat extends Entity {
    public Bat(EntityType<Bat> type, Level level) {
        super(type, level);
    }

    // Below sea level (63), in air, over a block; the stand-in keeps no light, so that check is left out.
    public static boolean m_218098_(EntityType<Bat> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        return pos.m_123342_() < 63 && level.m_8055_(pos).m_60795_() && !level.m_8055_(pos.m_7495_()).m_60795_();
    }
}
