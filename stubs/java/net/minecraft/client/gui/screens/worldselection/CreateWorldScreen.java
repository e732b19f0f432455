// Stand-in for Minecraft 1.20.1's CreateWorldScreen (not shipped): opened fresh, it offers the
// world types of the presets on the classpath with the normal one selected.
package net.minecraft.client.gui.screens.worldselection;

import java.util.Optional;
import java.util.OptionalLong;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class CreateWorldScreen extends Screen {
    private final WorldCreationUiState uiState;

    public CreateWorldScreen(Minecraft minecraft, Screen lastScreen, WorldCreationContext creationContext,
            Optional<ResourceKey<WorldPreset>> preset, OptionalLong seed) {
        super(Component.m_237115_("selectWorld.create"));
        this.uiState = new WorldCreationUiState(creationContext, preset);
    }

    public static void m_232896_(Minecraft minecraft, Screen lastScreen) {
        // Opens at once with presets read from the classpath; the game first loads the data packs
        // behind a loading screen.
        minecraft.m_91152_(new CreateWorldScreen(minecraft, lastScreen, WorldCreationContext.load(),
                Optional.of(ResourceKey.m_135785_(Registries.f_256729_, new ResourceLocation("normal"))), OptionalLong.empty()));
    }

    public WorldCreationUiState m_267748_() {
        return uiState;
    }
}
