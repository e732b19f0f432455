/*
 * When a server player arrives in an End that uses a flat generator, replaces the high arrival
 * area with a low one: obsidian and air in a 9 × 9 × 7 box around x 100, z 0 at y 46 to 52 is set
 * to air, a 5 × 5 obsidian floor is laid at y 3 with four air blocks above it, and the player is
 * moved onto it with their own m_146908_ and m_146909_ values passed along.
 */
package com.renlato;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class RenlatoEndEntry {
    /**
     * The player lands on the block center, at x 100.5 and z 0.5.
     */
    private static final int PLATFORM_X = 100;
    private static final int PLATFORM_Z = 0;
    private static final int FLOOR_Y = 3;
    /**
     * One above FLOOR_Y, so the player stands on the floor rather than inside it.
     */
    private static final int PLAYER_Y = 4;

    private RenlatoEndEntry() {
    }

    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!Level.f_46430_.equals(event.getTo())) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.m_284548_().m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return;
        }

        ServerLevel end = player.m_284548_();
        clearVanillaUpperPlatform(end);
        buildLowerPlatform(end);
        player.m_8999_(end, PLATFORM_X + 0.5, PLAYER_Y, PLATFORM_Z + 0.5, player.m_146908_(), player.m_146909_());
        player.m_183634_();
    }

    private static void clearVanillaUpperPlatform(ServerLevel end) {
        for (int x = 96; x <= 104; x++) {
            for (int z = -4; z <= 4; z++) {
                for (int y = 46; y <= 52; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Blocks of any other type in the box are left in place.
                    if (end.m_8055_(pos).m_60713_(Blocks.f_50080_) || end.m_8055_(pos).m_60713_(Blocks.f_50016_)) {
                        end.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }
    }

    // Obsidian floor with four blocks of headroom at the arrival point.
    private static void buildLowerPlatform(ServerLevel end) {
        for (int x = 98; x <= 102; x++) {
            for (int z = -2; z <= 2; z++) {
                end.m_46597_(new BlockPos(x, FLOOR_Y, z), Blocks.f_50080_.m_49966_());
                for (int y = FLOOR_Y + 1; y <= FLOOR_Y + 4; y++) {
                    end.m_46597_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());
                }
            }
        }
    }
}
