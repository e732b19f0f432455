package com.renlato;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

/**
 * Client-only setup, kept apart from Renlato so a dedicated server never loads the screen classes.
 */
public final class RenlatoClient {
    private RenlatoClient() {
    }

    // Gives the Mods list a Config button that opens RenlatoConfigScreen over the list.
    public static void registerConfigScreen() {
        // The factory receives the screen it was opened from, so the config screen can return to
        // the Mods list when closed.
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (minecraft, parent) -> new RenlatoConfigScreen(parent)
                )
        );
    }
}
