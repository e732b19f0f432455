// Stand-in for Minecraft 1.20.1's Slime (not shipped) with a plain placement rule: one chunk in ten,
// picked from the world seed, is a slime chunk, and slimes spawn there below Y 40.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.WorldgenRandom;

public class Slime extends Entity {
    private static final long SLIME_CHUNK_SALT = 0x51_1E_C4_0DL;

    public Slime(EntityType<Slime> type, Level level) {
        super(type, level);
    }

    public static boolean m_219112_(EntityType<Slime> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        if (!(level instanceof WorldGenLevel worldGenLevel)) {
            return false;
        }
        ChunkPos chunk = new ChunkPos(pos);
        boolean slimeChunk = WorldgenRandom.m_224681_(chunk.f_45578_, chunk.f_45579_, worldGenLevel.m_7328_(), SLIME_CHUNK_SALT)
                .m_188503_(10) == 0;
        return slimeChunk && pos.m_123342_() < 40;
    }
}
