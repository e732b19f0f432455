/*
 * When the server starts, builds End pillars if the End uses a flat generator: it requests the
 * central chunk, samples for obsidian, and if none is found places, for each spike
 * SpikeFeature.m_66858_ returns for that level, an obsidian column, a top block, an optional
 * iron-bar cage and an end crystal. Because the check finds pillars built on an earlier start,
 * they are only generated the first time.
 */
package com.renlato;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.feature.SpikeFeature;
import net.minecraftforge.event.server.ServerStartedEvent;

public final class RenlatoEndArena {
    private RenlatoEndArena() {
    }

    public static void onServerStarted(ServerStartedEvent event) {
        ServerLevel end = event.getServer().m_129880_(Level.f_46430_);
        if (end == null) {
            return;
        }
        if (!(end.m_7726_().m_8481_() instanceof FlatLevelSource)) {
            return;
        }

        // Chunk 0,0 is requested before hasPillars reads blocks around the origin.
        end.m_6325_(0, 0);
        if (hasPillars(end)) {
            return;
        }

        generatePillars(end);
    }

    // Samples the central area for obsidian to detect already generated pillars.
    private static boolean hasPillars(ServerLevel end) {
        // Steps of 2 on x and z and 5 on y give 51 × 51 × 19 = 49,419 reads at most, stopping at
        // the first obsidian block.
        for (int x = -50; x <= 50; x += 2) {
            for (int z = -50; z <= 50; z += 2) {
                for (int y = 20; y <= 110; y += 5) {
                    if (end.m_8055_(new BlockPos(x, y, z)).m_60713_(Blocks.f_50080_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static void generatePillars(ServerLevel end) {
        for (SpikeFeature.EndSpike spike : SpikeFeature.m_66858_(end)) {
            int centerX = spike.m_66886_();
            int centerZ = spike.m_66893_();
            int height = spike.m_66899_();
            int radius = spike.m_66896_();

            for (int x = centerX - radius; x <= centerX + radius; x++) {
                for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                    int dx = x - centerX;
                    int dz = z - centerZ;
                    // Adding 1 to radius² rounds the disc outward: for radius 2, offset (2, 1) has
                    // 5 ≤ 5 and is filled, while (2, 2) has 8 and is not.
                    if (dx * dx + dz * dz <= radius * radius + 1) {
                        // Columns run from y = -41 up to height - 1; the block at height itself is
                        // set separately below.
                        for (int y = -41; y < height; y++) {
                            end.m_46597_(new BlockPos(x, y, z), Blocks.f_50080_.m_49966_());
                        }
                    }
                }
            }

            end.m_46597_(new BlockPos(centerX, height, centerZ), Blocks.f_50752_.m_49966_());

            if (spike.m_66902_()) {
                buildCage(end, centerX, height, centerZ);
            }

            EndCrystal crystal = EntityType.f_20564_.m_20615_(end);
            if (crystal != null) {
                // Offsets of 0.5 center the crystal over the column, one block above the top
                // block.
                crystal.m_6034_(centerX + 0.5, height + 1, centerZ + 0.5);
                crystal.m_20331_(false);
                end.m_7967_(crystal);
            }
        }
    }

    // Builds a hollow 5x4x5 iron-bar cage on top of a pillar.
    private static void buildCage(ServerLevel end, int cx, int y, int cz) {
        // Of the 5 × 5 × 4 = 100 positions, only the outer ring and the top layer dy = 3 are set,
        // which is 73 blocks; the 3 × 3 × 3 interior is left as is.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                for (int dy = 0; dy <= 3; dy++) {
                    boolean edge = Math.abs(x) == 2 || Math.abs(z) == 2 || dy == 3;
                    if (!edge) {
                        continue;
                    }

                    BlockPos pos = new BlockPos(cx + x, y + dy, cz + z);
                    // Each connection is on except toward the outside of the cage: at z = -2
                    // f_52309_ is off, at z = 2 f_52311_, at x = -2 f_52312_ and at x = 2
                    // f_52310_.
                    BlockState bars = Blocks.f_50183_.m_49966_()
                            .m_61124_(IronBarsBlock.f_52309_, z > -2)
                            .m_61124_(IronBarsBlock.f_52311_, z < 2)
                            .m_61124_(IronBarsBlock.f_52312_, x > -2)
                            .m_61124_(IronBarsBlock.f_52310_, x < 2);
                    end.m_46597_(pos, bars);
                }
            }
        }
    }
}
