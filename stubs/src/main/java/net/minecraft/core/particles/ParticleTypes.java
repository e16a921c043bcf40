// Stand-in for Minecraft 1.20.1 (SRG names): ParticleTypes, to run the mod here.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = of("flame");
    public static final SimpleParticleType f_175834_ = of("small_flame");
    public static final SimpleParticleType f_123756_ = of("lava");
    public static final SimpleParticleType f_123748_ = of("happy_villager");
    public static final SimpleParticleType f_123749_ = of("composter");
    public static final SimpleParticleType f_123754_ = of("item_snowball");
    public static final SimpleParticleType f_123759_ = of("poof");
    public static final SimpleParticleType f_123760_ = of("portal");
    public static final SimpleParticleType f_123766_ = of("sweep_attack");
    public static final SimpleParticleType f_123769_ = of("splash");
    public static final SimpleParticleType f_123772_ = of("bubble_pop");
    public static final SimpleParticleType f_123789_ = of("reverse_portal");
    public static final SimpleParticleType f_123796_ = of("cloud");
    public static final SimpleParticleType f_123797_ = of("crit");
    public static final SimpleParticleType f_123799_ = of("dragon_breath");
    public static final SimpleParticleType f_123804_ = of("falling_water");
    public static final SimpleParticleType f_123808_ = of("enchanted_hit");
    public static final SimpleParticleType f_123810_ = of("end_rod");
    public static final SimpleParticleType f_175821_ = of("snowflake");
    public static final SimpleParticleType f_175827_ = of("glow");
    public static final SimpleParticleType f_175830_ = of("electric_spark");
    public static final SimpleParticleType f_235902_ = of("sonic_boom");

    /**
     * Each type is only an id record with no registry entry, unlike the game's ParticleTypes,
     * which registers every type.
     */
    private static SimpleParticleType of(String path) { return new SimpleParticleType("minecraft:" + path); }

    private ParticleTypes() {}
}
