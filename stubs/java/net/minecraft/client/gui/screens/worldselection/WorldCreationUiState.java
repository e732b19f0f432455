// Stand-in for Minecraft 1.20.1's WorldCreationUiState (not shipped): the world type lists and the
// selected type, first the preset asked for.
package net.minecraft.client.gui.screens.worldselection;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class WorldCreationUiState {
    private final List<WorldTypeEntry> normalPresets;
    private final List<WorldTypeEntry> altPresets;
    private WorldTypeEntry worldType;

    public WorldCreationUiState(WorldCreationContext context, Optional<ResourceKey<WorldPreset>> preset) {
        this.normalPresets = context.normalPresets().stream().map(WorldTypeEntry::new).toList();
        this.altPresets = context.altPresets().stream().map(WorldTypeEntry::new).toList();
        this.worldType = Stream.concat(normalPresets.stream(), altPresets.stream())
                .filter(entry -> preset.isPresent() && entry.f_267398_().m_203565_(preset.get()))
                .findFirst()
                .orElse(normalPresets.get(0));
    }

    public List<WorldTypeEntry> m_267815_() {
        return normalPresets;
    }

    public List<WorldTypeEntry> m_267674_() {
        return altPresets;
    }

    public void m_267576_(WorldTypeEntry worldType) {
        // Only stores the entry; the game's setter also rebuilds the world settings from the
        // preset and notifies its listeners.
        this.worldType = worldType;
    }

    public WorldTypeEntry getWorldType() {
        return worldType;
    }

    public record WorldTypeEntry(Holder<WorldPreset> f_267398_) {
        @Override
        public String toString() {
            return f_267398_.key().location().toString();
        }
    }
}
