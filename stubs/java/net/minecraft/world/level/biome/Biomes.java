// Stand-in for Minecraft 1.20.1's Biomes (not shipped): the biome key the mod names.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> f_48209_ = ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("nether_wastes"));

    private Biomes() {
    }
}
