// Stand-in for Minecraft 1.20.1's RandomState (not shipped): noise state, which flat levels do not use.
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
