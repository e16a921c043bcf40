// Stand-in for Minecraft 1.20.1 (SRG names): LivingEntity, to run the mod here.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import standin.Recorder;

public abstract class LivingEntity extends Entity {
    private float maxHealth = 20f, health = 20f;
    private int deathTime;
    private LivingEntity lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTime = -1, lastHurtMobTime = -1;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public float m_21223_() { return health; }
    public void m_21153_(float v) { health = Math.max(0f, Math.min(maxHealth, v)); }
    public float m_21233_() { return maxHealth; }
    /** Sets max health and heals to it (stand-in helper for the harness). */
    public void setMaxHealth(float v) { maxHealth = v; health = v; }
    public boolean m_21224_() { return health <= 0f; }
    @Override public boolean m_6084_() { return !m_213877_() && health > 0f; }
    @Override public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (level.m_5776_() || m_213877_() || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, source, amount))) return false;
        Entity attacker = source.m_7639_();
        Recorder.record("damage", desc() + " took " + Recorder.num(amount) + " from " + (attacker == null ? "none" : attacker.desc()));
        // The raw amount is taken, with no armor, resistance or hurt cooldown as in vanilla, so
        // repeated hits in one tick all land in full.
        m_21153_(health - amount);
        if (attacker instanceof LivingEntity a) {
            lastHurtByMob = a; lastHurtByMobTime = f_19797_;
            a.lastHurtMob = this; a.lastHurtMobTime = a.f_19797_;
        }
        return true;
    }

    public LivingEntity m_21188_() { return lastHurtByMob; } // getLastHurtByMob
    public int m_21213_() { return lastHurtByMobTime; }      // its tick, -1 never
    public LivingEntity m_21214_() { return lastHurtMob; }   // getLastHurtMob
    public int m_21215_() { return lastHurtMobTime; }

    public boolean m_7292_(MobEffectInstance e) {
        Recorder.record("effect", desc() + " " + e.m_19544_().id + " " + e.m_19557_() + " " + e.m_19564_());
        // This replaces any current instance of the effect, where vanilla merges the new one into
        // it and keeps the stronger or longer one.
        effects.put(e.m_19544_(), e);
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(m_20184_().m_82490_(0.5));
        if (fireTicks > 0 && fireTicks % 20 == 0) m_6469_(new DamageSource("onFire", null, null), 1f);
        effects.values().removeIf(e -> !e.tick());
        if (m_21224_() && !(this instanceof Player) && ++deathTime >= 20) m_146870_();
    }
}
