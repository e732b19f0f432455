// Stand-in for Forge 47's ModConfig (not shipped): a config spec and its file name.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String fileName) {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER
    }
}
