// Stand-in for Minecraft 1.20.1's RandomSource (not shipped): a seeded generator.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    protected RandomSource(long seed) {
        // The seed feeds java.util.Random here, whereas Minecraft's create returns its own
        // generator class.
        this.random = new Random(seed);
    }

    public static RandomSource m_216335_(long seed) {
        return new RandomSource(seed);
    }

    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }

    public boolean m_188499_() {
        return random.nextBoolean();
    }

    public double m_188500_() {
        return random.nextDouble();
    }

    public long m_188505_() {
        return random.nextLong();
    }
}
