/*
 * Makes the renlato:renlato world preset the initial selection when the create-world screen is
 * opened through openFresh. A static flag set at the head of openFresh is read and cleared when
 * the constructor returns. The two injections therefore rely on openFresh running before the
 * screen is built, and screens constructed any other way keep their own default.
 */
package com.renlato.mixin;

import java.util.Optional;
import java.util.OptionalLong;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationContext;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenMixin {
    @Unique
    private static final ResourceKey<WorldPreset> RENLATO$PRESET =
            ResourceKey.m_135785_(Registries.f_256729_, new ResourceLocation("renlato", "renlato"));

    /**
     * Static, so it is shared by every instance and carries a single signal from openFresh to the
     * next constructor call.
     */
    @Unique
    private static boolean renlato$freshWorldOpening;

    @Inject(method = "openFresh", at = @At("HEAD"))
    private static void renlato$markFreshWorldScreen(Minecraft minecraft, Screen lastScreen, CallbackInfo ci) {
        renlato$freshWorldOpening = true;
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void renlato$applyFreshDefaultPreset(
            Minecraft minecraft,
            Screen lastScreen,
            WorldCreationContext creationContext,
            Optional<ResourceKey<WorldPreset>> vanillaDefaultPreset,
            OptionalLong seed,
            CallbackInfo ci) {
        if (!renlato$freshWorldOpening) {
            return;
        }
        // Cleared before the search, so the signal is used once even when no matching preset is
        // found.
        renlato$freshWorldOpening = false;

        CreateWorldScreen screen = (CreateWorldScreen) (Object) this;
        WorldCreationUiState uiState = screen.m_267748_();
        // The m_267815_ list is searched before m_267674_, and the first entry whose key matches
        // is selected; if neither list holds the preset, the screen is left unchanged.
        for (WorldCreationUiState.WorldTypeEntry entry : uiState.m_267815_()) {
            if (entry.f_267398_().m_203565_(RENLATO$PRESET)) {
                uiState.m_267576_(entry);
                return;
            }
        }
        for (WorldCreationUiState.WorldTypeEntry entry : uiState.m_267674_()) {
            if (entry.f_267398_().m_203565_(RENLATO$PRESET)) {
                uiState.m_267576_(entry);
                return;
            }
        }
    }
}
