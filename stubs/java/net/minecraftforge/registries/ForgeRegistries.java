// Stand-in for Forge 47's ForgeRegistries (not shipped): the feature registry.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class ForgeRegistries {
    public static final Registry<Feature<?>> FEATURES = new Registry<>();

    private ForgeRegistries() {
    }
}
