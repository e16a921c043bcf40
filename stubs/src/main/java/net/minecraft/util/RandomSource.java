// Stand-in for Minecraft 1.20.1 (SRG names): RandomSource, to run the mod here.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    private RandomSource(long seed) { random = new Random(seed); }

    public static RandomSource m_216335_(long seed) { return new RandomSource(seed); }
    public int m_188503_(int bound) { return random.nextInt(bound); }
    public double m_188500_() { return random.nextDouble(); }
    public float m_188501_() { return random.nextFloat(); }
    public double m_188583_() { return random.nextGaussian(); }
    /** triangle: center + spread * (u1 - u2). */
    public double m_216328_(double center, double spread) { return center + spread * (m_188500_() - m_188500_()); }
}
