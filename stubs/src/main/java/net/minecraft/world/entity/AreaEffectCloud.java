// Stand-in for Minecraft 1.20.1 (SRG names): AreaEffectCloud, to run the mod here.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** A lingering cloud: applies its effects to living entities inside its radius every 5 ticks (each one at most once a second). */
public class AreaEffectCloud extends Entity {
    private static final int WAIT_TIME = 10;
    private float radius = 3f, radiusPerTick;
    private int duration = 600;
    private LivingEntity owner;
    private ParticleOptions particle;
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();

    public AreaEffectCloud(Level level, double x, double y, double z) {
        super(EntityType.AREA_EFFECT_CLOUD, level);
        m_6034_(x, y, z);
    }

    public void m_19712_(float r) { radius = r; }
    public void m_19738_(float v) { radiusPerTick = v; }
    public void m_19734_(int ticks) { duration = ticks; }
    public void m_19718_(LivingEntity owner) { this.owner = owner; }
    public void m_19724_(ParticleOptions p) { particle = p; }
    public void m_19716_(MobEffectInstance e) { effects.add(e); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ >= WAIT_TIME + duration) { m_146870_(); return; }
        if (f_19797_ < WAIT_TIME) return;
        radius += radiusPerTick;
        if (radius < 0.5f) { m_146870_(); return; }
        if (f_19797_ % 5 != 0) return;
        victims.values().removeIf(until -> until <= f_19797_);
        AABB box = new AABB(m_20185_() - radius, m_20186_(), m_20189_() - radius, m_20185_() + radius, m_20186_() + 0.5, m_20189_() + radius);
        for (LivingEntity e : level.m_45976_(LivingEntity.class, box)) {
            double dx = e.m_20185_() - m_20185_(), dz = e.m_20189_() - m_20189_();
            if (victims.containsKey(e) || dx * dx + dz * dz > radius * radius) continue;
            victims.put(e, f_19797_ + 20);
            for (MobEffectInstance fx : effects) {
                // Only instant damage is handled specially here, and it hurts undead mobs as well.
                // Every other effect, instant ones included, is added as a timed instance. Vanilla
                // applies instant effects at once, and its instant damage heals undead mobs.
                if (fx.m_19544_() == MobEffects.f_19602_) e.m_6469_(new DamageSource("indirectMagic", this, owner), 6 << fx.m_19564_());
                else e.m_7292_(new MobEffectInstance(fx.m_19544_(), fx.m_19557_(), fx.m_19564_()));
            }
        }
    }
}
