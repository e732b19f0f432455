// Stand-in for Minecraft 1.20.1's Feature (not shipped): a world-generation feature with the codec
// that reads its configuration from data.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

public abstract class Feature<FC> {
    public static final EndGatewayFeature END_GATEWAY = new EndGatewayFeature();
    public static final ChorusPlantFeature CHORUS_PLANT = new ChorusPlantFeature();

    private final Codec<FC> codec;

    protected Feature(Codec<FC> codec) {
        this.codec = codec;
    }

    public Codec<FC> codec() {
        return codec;
    }

    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);
}
