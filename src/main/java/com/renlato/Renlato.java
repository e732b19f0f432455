/*
 * Mod entry point: the constructor, run once when the mod loads, registers world-generation
 * features on the mod event bus, attaches a config screen on the client only, registers the common
 * config file, and subscribes the End, spawn and watchdog handlers to the game event bus. Every
 * handler is a static method reference, so there is no mod instance state for them to share.
 */
package com.renlato;

import com.renlato.worldgen.RenlatoFeatures;

import java.io.Serializable;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Renlato.MOD_ID)
public final class Renlato {
    public static final String MOD_ID = "renlato";

    public Renlato() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        RenlatoFeatures.register(modBus);
        // safeRunWhenOn runs the supplier only on Dist.CLIENT, so a dedicated server never reaches
        // the client class.
        DistExecutor.safeRunWhenOn(
                Dist.CLIENT,
                () -> (DistExecutor.SafeRunnable & Serializable) RenlatoClient::registerConfigScreen
        );
        ModLoadingContext.get().registerConfig(
                ModConfig.Type.COMMON,
                RenlatoConfig.SPEC,
                "renlato-common.toml"
        );
        MinecraftForge.EVENT_BUS.addListener(RenlatoEndArena::onServerStarted);
        MinecraftForge.EVENT_BUS.addListener(RenlatoEndEntry::onChangedDimension);
        // LOWEST priority makes this bat check run after listeners registered at higher priorities
        // on the same event.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, RenlatoSpawnController::onBatSpawnPlacementCheck);
        MinecraftForge.EVENT_BUS.addListener(RenlatoSpawnController::onSpawnPlacementCheck);
        MinecraftForge.EVENT_BUS.addListener(RenlatoSpawnController::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(RenlatoHangWatchdog::onTravelToDimension);
        MinecraftForge.EVENT_BUS.addListener(RenlatoHangWatchdog::onServerTick);
        MinecraftForge.EVENT_BUS.addListener(RenlatoHangWatchdog::onServerStopped);
    }
}
