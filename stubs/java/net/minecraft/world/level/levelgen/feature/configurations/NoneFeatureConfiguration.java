// Stand-in for Minecraft 1.20.1's NoneFeatureConfiguration (not shipped): the empty configuration.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

public final class NoneFeatureConfiguration {
    public static final NoneFeatureConfiguration INSTANCE = new NoneFeatureConfiguration();
    public static final Codec<NoneFeatureConfiguration> f_67815_ = json -> INSTANCE;

    private NoneFeatureConfiguration() {
    }
}
