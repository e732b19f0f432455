/*
 * Registers four features under the "renlato" namespace through one DeferredRegister. WATER_POOL
 * and LAVA_POOL are the same RenlatoSurfacePoolFeature class built with opposite flags. Each
 * supplier runs only after register has attached FEATURES to the mod event bus and the registry
 * event fires, so none of the RegistryObject fields can be resolved before then.
 */
package com.renlato.worldgen;

import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the world-generation features of the "renlato" namespace; each entry is created lazily
 * when the registry fires.
 */
public final class RenlatoFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "renlato");

    /**
     * Passing false selects the water branch of RenlatoSurfacePoolFeature, and LAVA_POOL below
     * passes true to the same class.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> WATER_POOL = FEATURES.register(
            "water_pool",
            () -> new RenlatoSurfacePoolFeature(false)
    );

    public static final RegistryObject<Feature<NoneFeatureConfiguration>> LAVA_POOL = FEATURES.register(
            "lava_pool",
            () -> new RenlatoSurfacePoolFeature(true)
    );

    public static final RegistryObject<Feature<NoneFeatureConfiguration>> NETHER_LAVA_POOL = FEATURES.register(
            "nether_lava_pool",
            RenlatoNetherLavaPoolFeature::new
    );

    public static final RegistryObject<Feature<NoneFeatureConfiguration>> SCULK_REMNANT = FEATURES.register(
            "sculk_remnant",
            RenlatoSculkRemnantFeature::new
    );

    private RenlatoFeatures() {
    }

    /**
     * Call this once during mod construction with the mod event bus; without it none of the
     * entries above are ever created.
     */
    public static void register(IEventBus modEventBus) {
        FEATURES.register(modEventBus);
    }
}
