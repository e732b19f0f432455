// Stand-in for Minecraft 1.20.1's WorldgenRandom (not shipped): the slime-chunk seeding only.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public final class WorldgenRandom {
    private WorldgenRandom() {
    }

    // A generator seeded from the chunk, the world seed and a salt, the same for every call.
    public static RandomSource m_224681_(int chunkX, int chunkZ, long seed, long salt) {
        // The game's slime formula differs.
        return RandomSource.m_216335_(seed ^ salt ^ chunkX * 341873128712L ^ chunkZ * 132897987541L);
    }
}
