/*
 * Builds the common Forge config spec once in a static initializer: five integer options and one
 * enum under an overworld section, then one integer under a nether section, each with a comment,
 * translation key and inclusive range. The public fields are handles that other classes read and
 * write, such as the config screen, and SPEC is what Renlato registers as the common config file.
 * Integer options are checked by a predicate in defineInt rather than a typed range.
 */
package com.renlato;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common config for the Overworld and Nether options. The defaults and ranges here must match
 * those passed to RenlatoConfigScreen.
 */
public final class RenlatoConfig {
    /**
     * Assigned last in the static block, since build() only captures options defined on the
     * builder before it is called.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.ConfigValue<Integer> SLIME_CHUNK_DIVISOR;
    public static final ForgeConfigSpec.ConfigValue<Integer> SLIME_VILLAGE_SAFE_ZONE_BLOCKS;
    public static final ForgeConfigSpec.ConfigValue<Integer> SQUID_SPAWN_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.ConfigValue<Integer> OUTPOST_PILLAGER_LIMIT;
    public static final ForgeConfigSpec.ConfigValue<Integer> RUINED_ANCIENT_PORTAL_RARITY;
    public static final ForgeConfigSpec.EnumValue<BatSpawnRules> BAT_SPAWN_RULES;
    public static final ForgeConfigSpec.ConfigValue<Integer> STRIDER_SPAWN_INTERVAL_SECONDS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // push and pop bracket a TOML section, so options defined between them are stored under
        // that path, for example overworld.slimeChunkDivisor.
        builder.push("overworld");
        // Both bounds are inclusive: 0, the documented off value, and 10000 pass the predicate,
        // while 10001 does not.
        SLIME_CHUNK_DIVISOR = defineInt(
                builder,
                "slimeChunkDivisor",
                "renlato.config.slimeChunkDivisor",
                500,
                0,
                10_000,
                """
                        Sets slime-chunk rarity. Higher values make them rarer.
                        Range: 0-10000.

                        Minecraft default: 10
                        Renlato default: 500
                        Disable slime-chunk spawning: 0"""
        );
        SLIME_VILLAGE_SAFE_ZONE_BLOCKS = defineInt(
                builder,
                "slimeVillageSafeZoneBlocks",
                "renlato.config.slimeVillageSafeZoneBlocks",
                48,
                0,
                512,
                """
                        Sets the slime-free distance around villages.
                        Minecraft has no village slime safe zone. Range: 0-512 blocks.

                        Minecraft default: N/A
                        Renlato default: 48 blocks
                        Disable village slime safe zone: 0"""
        );
        SQUID_SPAWN_INTERVAL_SECONDS = defineInt(
                builder,
                "squidSpawnIntervalSeconds",
                "renlato.config.squidSpawnIntervalSeconds",
                90,
                0,
                3600,
                """
                        Sets how often Renlato tries to spawn squid near players.
                        Requires suitable loaded water. Range: 0-3600 seconds.
                        Minecraft has no separate squid timer.

                        Minecraft default: N/A
                        Renlato default: 90 seconds
                        Disable Renlato squid spawn attempts: 0"""
        );
        OUTPOST_PILLAGER_LIMIT = defineInt(
                builder,
                "outpostPillagerLimit",
                "renlato.config.outpostPillagerLimit",
                8,
                0,
                100,
                """
                        Sets the natural Pillager cap near each Outpost.
                        Minecraft has no fixed Outpost Pillager cap. Range: 0-100.

                        Minecraft default: N/A
                        Renlato default: 8 Pillagers
                        Disable Outpost Pillager cap: 0"""
        );
        RUINED_ANCIENT_PORTAL_RARITY = defineInt(
                builder,
                "ruinedAncientPortalRarity",
                "renlato.config.ruinedAncientPortalRarity",
                5,
                0,
                100,
                """
                        Sets Ancient Portal rarity versus regular Ruined Portals.
                        5 aims for about one Ancient Portal per five regular portals.
                        Higher values are rarer. Range: 0-100.

                        Minecraft default: N/A
                        Renlato default: 5
                        Disable Ruined Ancient Portal generation: 0"""
        );
        // defineEnum limits the value to BatSpawnRules constants; the RENLATO default must also
        // match the value resetDefaults sets in the screen.
        BAT_SPAWN_RULES = builder.comment("""
                Controls natural bat spawning in the Renlato Overworld.

                MINECRAFT_DEFAULT: Vanilla bat rules everywhere.
                RENLATO: Vanilla rules only near Strongholds.
                OFF: No natural bat spawning. Commands and spawn eggs still work.

                Renlato default: RENLATO""")
                .translation("renlato.config.batSpawnRules")
                .defineEnum("batSpawnRules", BatSpawnRules.RENLATO);
        // Pop must come before the nether push, or the nether section would nest as
        // overworld.nether.
        builder.pop();

        builder.push("nether");
        STRIDER_SPAWN_INTERVAL_SECONDS = defineInt(
                builder,
                "striderSpawnIntervalSeconds",
                "renlato.config.striderSpawnIntervalSeconds",
                120,
                0,
                3600,
                """
                        Sets how often Renlato tries to spawn Striders near players.
                        Requires suitable loaded lava. Range: 0-3600 seconds.
                        Minecraft has no separate Strider timer.

                        Minecraft default: N/A
                        Renlato default: 120 seconds
                        Disable Renlato Strider spawn attempts: 0"""
        );
        builder.pop();

        SPEC = builder.build();
    }

    /**
     * The screen's cycle button is built from values(), so the order of these constants is the
     * order it steps through.
     */
    public enum BatSpawnRules {
        MINECRAFT_DEFAULT,
        RENLATO,
        OFF
    }

    // Defines an integer option that only accepts values within [min, max].
    private static ForgeConfigSpec.ConfigValue<Integer> defineInt(
            ForgeConfigSpec.Builder builder,
            String name,
            String translation,
            int defaultValue,
            int min,
            int max,
            String comment
    ) {
        // The predicate gets the raw value read from the file, so a non-Integer such as a string
        // fails the instanceof test before any comparison; with min 0 and max 100, 100 passes and
        // 101 fails.
        return builder.comment(comment)
                .translation(translation)
                .define(
                        name,
                        defaultValue,
                        value -> value instanceof Integer number
                                && number >= min
                                && number <= max
                );
    }

    private RenlatoConfig() {
    }
}
