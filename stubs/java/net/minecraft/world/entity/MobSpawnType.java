// Stand-in for Minecraft 1.20.1's MobSpawnType (not shipped): the reasons a mob spawns.
package net.minecraft.world.entity;

public enum MobSpawnType {
    /**
     * Only one reason here; the game has many.
     */
    NATURAL
}
