// Stand-in for Minecraft 1.20.1's WorldPreset (not shipped): the host reads a preset's dimensions
// from its data file, so the value carries nothing.
package net.minecraft.world.level.levelgen.presets;

public final class WorldPreset {
}
