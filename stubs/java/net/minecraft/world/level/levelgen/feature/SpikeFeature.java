// Stand-in for Minecraft 1.20.1's SpikeFeature (not shipped): the End's ten spikes, in a ring of
// radius 42 round the origin, whose radii, heights and cages follow from the world seed.
package net.minecraft.world.level.levelgen.feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.IntStream;

import net.minecraft.world.level.WorldGenLevel;

/**
 * Radius, height and cage rules match the game's, but the order is shuffled with java.util.Random
 * straight from the seed and rebuilt on every call, so a seed's layout need not match the game's.
 */
public final class SpikeFeature {
    private SpikeFeature() {
    }

    public static List<EndSpike> m_66858_(WorldGenLevel level) {
        List<Integer> sizes = new ArrayList<>(IntStream.range(0, 10).boxed().toList());
        Collections.shuffle(sizes, new Random(level.m_7328_()));
        List<EndSpike> spikes = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            double angle = 2 * (-Math.PI + Math.PI / 10 * i);
            int size = sizes.get(i);
            spikes.add(new EndSpike((int) Math.floor(42 * Math.cos(angle)), (int) Math.floor(42 * Math.sin(angle)),
                    2 + size / 3, 76 + size * 3, size == 1 || size == 2));
        }
        return spikes;
    }

    public static class EndSpike {
        private final int centerX;
        private final int centerZ;
        private final int radius;
        private final int height;
        private final boolean guarded;

        public EndSpike(int centerX, int centerZ, int radius, int height, boolean guarded) {
            this.centerX = centerX;
            this.centerZ = centerZ;
            this.radius = radius;
            this.height = height;
            this.guarded = guarded;
        }

        public int m_66886_() {
            return centerX;
        }

        public int m_66893_() {
            return centerZ;
        }

        public int m_66896_() {
            return radius;
        }

        public int m_66899_() {
            return height;
        }

        public boolean m_66902_() {
            return guarded;
        }
    }
}
