// Stand-in for Minecraft 1.20.1 (SRG names): Mth, to run the mod here.
package net.minecraft.util;

public final class Mth {
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }
    /**
     * Exact trig here; the game's Mth uses a lookup table, so results differ slightly.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    /** Wraps degrees into [-180, 180). */
    public static float m_14177_(float deg) {
        float f = deg % 360f;
        if (f >= 180f) f -= 360f;
        if (f < -180f) f += 360f;
        return f;
    }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    private Mth() {}
}
