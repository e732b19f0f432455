// Stand-in for Minecraft 1.20.1's WorldCreationContext (not shipped): the world types on offer,
// from the world-preset tags: the vanilla entries, and every normal.json tag file on the classpath.
package net.minecraft.client.gui.screens.worldselection;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public record WorldCreationContext(List<Holder<WorldPreset>> normalPresets, List<Holder<WorldPreset>> altPresets) {
    private static final List<String> VANILLA_NORMAL = List.of("normal", "flat", "large_biomes", "amplified", "single_biome_surface");

    public static WorldCreationContext load() {
        List<String> normal = new ArrayList<>(VANILLA_NORMAL);
        try {
            for (URL url : Collections.list(WorldCreationContext.class.getClassLoader()
                    .getResources("data/minecraft/tags/worldgen/world_preset/normal.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    // Entries must be plain strings; the game's tag loader also accepts "#" tag
                    // references and optional id objects, and honours "replace".
                    for (JsonElement value : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("values")) {
                        normal.add(value.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Alternatives are fixed here; the game takes them from the extended world-preset tag.
        return new WorldCreationContext(holders(normal.stream()), holders(Stream.of("debug_all_block_states")));
    }

    private static List<Holder<WorldPreset>> holders(Stream<String> ids) {
        return ids.map(id -> new Holder<>(ResourceKey.m_135785_(Registries.f_256729_, new ResourceLocation(id)), new WorldPreset())).toList();
    }
}
