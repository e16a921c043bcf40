/*
 * Parses config lines into stat effects. get scans stat_moves for the first well-formed line whose
 * name matches the move and turns it into an Entry. tryApply adds that Entry's MobEffectInstance
 * to the user or the target, then schedules a particle column through EffectManager. The particle
 * closure captures the entity, the level and the Entry, so it runs on the server ticks after
 * tryApply has returned.
 */
package com.zenlaren.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;

import java.util.Locale;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

/**
 * Stat moves from the config list {@code stat_moves}:
 * 'move=raise|lower,self|target,effect_id,duration_ticks,amplifier'.
 */
public final class StatMoves {

    private StatMoves() {}

    /**
     * raise only picks the particle colour and direction; effectId, duration and amplifier go
     * unchanged into the MobEffectInstance.
     */
    public record Entry(boolean raise, boolean self, String effectId, int duration, int amplifier) {}

    /**
     * Number of onTick calls for the column; tick runs 0..7, so the last step reaches 7/8 of the
     * height, not all of it.
     */
    private static final int PARTICLE_TICKS = 8;

    /** The parsed entry of the move (names compared ignoring case), or null. Malformed entries are skipped. */
    public static Entry get(String moveName) {
        if (moveName == null || moveName.isBlank()) return null;
        for (String raw : FxConfig.COMMON.statMoves.get()) {
            int eq = raw.indexOf('=');
            // A line with no '=' or a leading '=' (eq <= 0) is skipped, as is any other move's
            // line. When one move has several lines, the first well-formed one wins.
            if (eq <= 0 || !raw.substring(0, eq).trim().equalsIgnoreCase(moveName)) continue;
            String[] p = raw.substring(eq + 1).split(",");
            // Exactly five fields: 'x=raise,self,minecraft:speed,100,1' gives raise, self, the id,
            // duration 100 and amplifier 1; a sixth or missing field drops the line.
            if (p.length != 5) continue;
            String dir = p[0].trim().toLowerCase(Locale.ROOT);
            String who = p[1].trim().toLowerCase(Locale.ROOT);
            if (!(dir.equals("raise") || dir.equals("lower")) || !(who.equals("self") || who.equals("target"))) continue;
            try {
                // A bad number in either numeric field only skips this line; later lines for the
                // same move are still tried.
                return new Entry(dir.equals("raise"), who.equals("self"), p[2].trim(),
                        Integer.parseInt(p[3].trim()), Integer.parseInt(p[4].trim()));
            } catch (NumberFormatException ignored) {
                // malformed numbers: skip the entry
            }
        }
        return null;
    }

    /** Applies the move's effect to the user (self) or the target, with rising green or falling red particles. */
    public static void tryApply(PokemonEntity user, LivingEntity target, String moveName) {
        Entry e = get(moveName);
        if (e == null) return;
        LivingEntity who = e.self() ? user : target;
        if (who == null) return;
        // An id that does not parse or is not registered makes the move do nothing, particles
        // included.
        ResourceLocation id = ResourceLocation.m_135820_(e.effectId());
        MobEffect effect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
        if (effect == null) return;
        who.m_7292_(new MobEffectInstance(effect, e.duration(), e.amplifier()));
        // The effect is added wherever the entity is, but particles are only sent from a
        // ServerLevel.
        if (!(who.m_9236_() instanceof ServerLevel level)) return;
        DustParticleOptions dust = new DustParticleOptions(
                e.raise() ? new Vector3f(0.2f, 0.9f, 0.3f) : new Vector3f(0.9f, 0.15f, 0.15f), 1.0f);
        // For a raise on an entity 2.0 tall, ticks 0..7 give y = base + 0, 0.25 … 1.75; a lower
        // runs from base + 2.0 down to base + 0.25. Each tick sends 4 dust particles spread 0.4 of
        // the width sideways, and nothing is sent once who.m_213877_() is true.
        EffectManager.schedule(PARTICLE_TICKS, tick -> {
            if (who.m_213877_()) return;
            double h = who.m_20206_();
            double step = h * tick / PARTICLE_TICKS;
            double y = who.m_20186_() + (e.raise() ? step : h - step);
            level.m_8767_(dust, who.m_20185_(), y, who.m_20189_(), 4, who.m_20205_() * 0.4, 0.05, who.m_20205_() * 0.4, 0.0);
        });
    }
}
