package com.zenlaren.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import com.zenlaren.util.CobblemonFx;

import java.util.List;
import java.util.Locale;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Per-move Cobblemon effects, in the order of the cobblemon_integration settings: the move's real
 * action effect, else the Cobblemon move sound plus the curated sequence of
 * cobblemon_move_sequences, else the single particle and the generic impact of the move's type.
 * Any failure is swallowed so gameplay is never affected.
 */
public final class MoveEffectFx {

    private MoveEffectFx() {}

    public static void play(ServerLevel level, PokemonEntity user, Vec3 userPos, Entity target, Vec3 targetPos,
                            String moveName, String typeName) {
        play(level, user, userPos, target, targetPos, moveName, typeName, 0);
    }

    /** Target-side beats wait {@code impactDelay} ticks more (flames travelling to a block). */
    public static void play(ServerLevel level, PokemonEntity user, Vec3 userPos, Entity target, Vec3 targetPos,
                            String moveName, String typeName, int impactDelay) {
        if (moveName == null || moveName.isBlank()) return;
        try {
            Vec3 actor = where(user, userPos);
            Vec3 hit = where(target, targetPos);
            boolean effects = FxConfig.COMMON.useCobblemonMoveEffects.get();

            // The real action effect: each beat at its own time and side, and nothing else.
            List<CobblemonActionEffects.Beat> beats = effects && FxConfig.COMMON.useRealActionEffects.get()
                    ? CobblemonActionEffects.lookup(moveName) : null;
            if (beats != null) {
                for (CobblemonActionEffects.Beat beat : beats) {
                    int at = (int) Math.round(beat.offsetSeconds() * 20.0);
                    if (beat.side() != CobblemonActionEffects.Side.TARGET) {
                        later(at, () -> playBeat(level, beat, user, userPos));
                    }
                    if (beat.side() != CobblemonActionEffects.Side.ACTOR) {
                        later(at + impactDelay, () -> playBeat(level, beat, target, targetPos));
                    }
                }
                return;
            }

            // Else the Cobblemon move sound, then the curated sequence or the single particle + impact.
            Vec3 soundAt = actor != null ? actor : hit;
            if (soundAt != null) CobblemonFx.tryPlayMoveSound(level, soundAt, moveName);
            if (!effects) return;
            String sequence = sequenceFor(moveName);
            if (sequence != null) {
                for (String part : sequence.split(",")) {
                    String[] p = part.trim().split("@");
                    if (p.length != 3) continue;
                    boolean onTarget = p[1].trim().equalsIgnoreCase("target");
                    int delay;
                    try { delay = Integer.parseInt(p[2].trim()); } catch (NumberFormatException ex) { continue; }
                    if ((onTarget ? hit : actor) == null) continue;
                    String id = p[0].trim();
                    later(delay + (onTarget ? impactDelay : 0), () -> CobblemonFx.playEffect(level,
                            where(onTarget ? target : user, onTarget ? targetPos : userPos), id));
                }
                return;
            }
            Vec3 at = hit != null ? hit : actor;
            if (at == null) return;
            String type = (typeName == null || typeName.isBlank() ? "normal" : typeName).toLowerCase(Locale.ROOT);
            later(hit != null ? impactDelay : 0, () -> {
                CobblemonFx.tryPlayMoveEffect(level, at, moveName);
                CobblemonFx.playEffect(level, at, "cobblemon:impact_" + type);
                CobblemonFx.tryPlaySound(level, at, "cobblemon:impact." + type);
            });
        } catch (Throwable ignored) {
            // FX never break gameplay.
        }
    }

    /** The move's entry of cobblemon_move_sequences (the part after '='), or null. */
    private static String sequenceFor(String moveName) {
        for (String entry : FxConfig.COMMON.cobblemonMoveSequences.get()) {
            int eq = entry.indexOf('=');
            if (eq > 0 && entry.substring(0, eq).trim().equalsIgnoreCase(moveName)) return entry.substring(eq + 1);
        }
        return null;
    }

    /** The entity's current position, else the given one. */
    private static Vec3 where(Entity entity, Vec3 pos) {
        return entity != null ? entity.m_20182_() : pos;
    }

    private static void playBeat(ServerLevel level, CobblemonActionEffects.Beat beat, Entity entity, Vec3 pos) {
        Vec3 at = where(entity, pos);
        if (at == null) return;
        switch (beat.kind()) {
            case ANIMATION -> {
                if (entity instanceof PokemonEntity pokemon) AttackEventHandler.playNamedAnimation(pokemon, beat.animationNames());
            }
            case PARTICLE -> CobblemonFx.playEffect(level, at, beat.particleId());
            case SOUND -> CobblemonFx.tryPlaySound(level, at, beat.soundId());
        }
    }

    /**
     * Runs the task now, or {@code delay} server ticks later through EffectManager: a hit comes
     * inside a server tick, whose end already runs onTick(0), so the task waits for onTick(delay).
     */
    private static void later(int delay, Runnable task) {
        if (delay <= 0) {
            task.run();
        } else {
            EffectManager.schedule(delay + 1, tick -> {}, task);
        }
    }
}
