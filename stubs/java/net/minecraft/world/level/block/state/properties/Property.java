// Stand-in for Minecraft 1.20.1's block state Property (not shipped): a named property.
package net.minecraft.world.level.block.state.properties;

public record Property<T>(String name) {
}
