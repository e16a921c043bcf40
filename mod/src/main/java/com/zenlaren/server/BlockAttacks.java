/*
 * Maps a move name to one of five block attacks and runs it at a position the caller gives. The
 * move name is matched against configured name lists. Dig, smash, cut and freeze change blocks at
 * once and report whether anything changed. Flame hands a per-tick callback to EffectManager and
 * reports success straight away. Every attack except freeze first checks a shared griefing gate
 * built from config flags and a game rule; freeze checks only the enable flag.
 */
package com.zenlaren.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Mapping and helpers for the block-disturbing moves (dig, rock smash, cut,
 * flame, freeze). Every attack is performed at the block position passed in
 * by the caller.
 */
public final class BlockAttacks {

    /**
     * All members are static, so the class is never instantiated.
     */
    private BlockAttacks() {}

    public enum Kind { DIG, SMASH, CUT, FLAME, FREEZE, NONE }

    /**
     * Lists are checked in a fixed order and the first match wins. A name that appears in both the
     * dig and cut lists resolves to DIG. A null name gives NONE.
     */
    public static Kind kindOf(String moveName) {
        if (moveName == null) return Kind.NONE;
        String n = moveName.toLowerCase(Locale.ROOT);
        if (inList(FxConfig.COMMON.digMoves.get(), n)) return Kind.DIG;
        if (inList(FxConfig.COMMON.rockSmashMoves.get(), n)) return Kind.SMASH;
        if (inList(FxConfig.COMMON.cutMoves.get(), n)) return Kind.CUT;
        if (inList(FxConfig.COMMON.freezeMoves.get(), n)) return Kind.FREEZE;
        // Three separate config lists all lead to the same FLAME handling.
        if (inList(FxConfig.COMMON.dragonfireMoves.get(), n)
                || inList(FxConfig.COMMON.blazeMoves.get(), n)
                || inList(FxConfig.COMMON.firespinMoves.get(), n)) return Kind.FLAME;
        return Kind.NONE;
    }

    /**
     * Linear, case-insensitive scan, so list entries may use any casing.
     */
    private static boolean inList(List<? extends String> list, String n) {
        return list.stream().anyMatch(n::equalsIgnoreCase);
    }

    /**
     * With the enable flag off this is always false. With respectMobGriefing off it is true
     * without consulting the world. Otherwise the game rule f_46132_ decides.
     */
    private static boolean griefingAllowed(ServerLevel level) {
        if (!FxConfig.COMMON.enableBlockAttacks.get()) return false;
        return !FxConfig.COMMON.respectMobGriefing.get()
                || level.m_46469_().m_46207_(GameRules.f_46132_);
    }

    /** Run the matching block attack. @return true if a block attack applied. */
    public static boolean execute(ServerLevel level, PokemonEntity pokemon, String moveName, BlockPos pos) {
        Kind kind = kindOf(moveName);
        // Returning false here lets the caller tell that the move has no block effect.
        if (kind == Kind.NONE) return false;
        return switch (kind) {
            case DIG -> dig(level, pokemon, pos);
            case SMASH -> smash(level, pokemon, pos);
            case CUT -> cut(level, pokemon, pos);
            case FLAME -> flameAtBlock(level, pokemon, pos);
            case FREEZE -> freeze(level, pokemon, pos);
            default -> false;
        };
    }

    // ───────────────────────── Dig: destroy soft ground ─────────────────────────

    private static boolean isDiggable(BlockState state) {
        return state.m_204336_(BlockTags.f_144274_) || state.m_204336_(BlockTags.f_13029_)
                || state.m_60713_(Blocks.f_49994_) || state.m_60713_(Blocks.f_50129_)
                || state.m_60713_(Blocks.f_220864_) || state.m_60713_(Blocks.f_50135_)
                || state.m_60713_(Blocks.f_50136_);
    }

    private static boolean dig(ServerLevel level, PokemonEntity pokemon, BlockPos center) {
        if (!griefingAllowed(level)) return false;
        boolean any = false;
        // Covers the 3x3 layer at the center and the layer below it, 18 positions in all, with the
        // upper layer handled first.
        for (int dy = 0; dy >= -1; dy--) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    if (isDiggable(level.m_8055_(p))) {
                        // The pokemon is passed as the entity responsible for each block it
                        // removes.
                        level.m_46953_(p, true, pokemon);
                        any = true;
                    }
                }
            }
        }
        // Particles appear only when at least one block was removed, so a dig on unaffected ground
        // shows nothing.
        if (any) {
            Vec3 c = Vec3.m_82512_(center);
            level.m_8767_(ParticleTypes.f_123759_, c.f_82479_, c.f_82480_ + 0.4, c.f_82481_, 12, 0.6, 0.3, 0.6, 0.05);
        }
        return any;
    }

    // ───────────────────────── Rock smash: crack nearby stone ─────────────────────────

    private static boolean isRock(BlockState state) {
        return state.m_204336_(BlockTags.f_13061_) || state.m_204336_(BlockTags.f_13062_)
                || state.m_60713_(Blocks.f_50652_) || state.m_60713_(Blocks.f_50079_)
                || state.m_60713_(Blocks.f_152551_) || state.m_60713_(Blocks.f_152497_)
                || state.m_60713_(Blocks.f_152537_);
    }

    private static boolean smash(ServerLevel level, PokemonEntity pokemon, BlockPos center) {
        if (!griefingAllowed(level)) return false;
        boolean any = false;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // Skips the 8 corners of the 3x3x3 cube, leaving 19 positions. For example,
                    // (1,1,1) sums to 3 and is skipped, while (1,1,0) sums to 2 and is kept.
                    if (Math.abs(dx) + Math.abs(dy) + Math.abs(dz) > 2) continue;
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    if (isRock(level.m_8055_(p))) {
                        level.m_46953_(p, true, pokemon);
                        any = true;
                    }
                }
            }
        }
        if (any) {
            Vec3 c = Vec3.m_82512_(center);
            level.m_8767_(ParticleTypes.f_123797_, c.f_82479_, c.f_82480_, c.f_82481_, 16, 0.7, 0.5, 0.7, 0.15);
        }
        return any;
    }

    // ───────────────────────── Cut: flood-fill logs (bounded) ─────────────────────────

    private static boolean cut(ServerLevel level, PokemonEntity pokemon, BlockPos start) {
        if (!griefingAllowed(level)) return false;
        BlockState s = level.m_8055_(start);
        // When the start block lacks tag f_13106_, the code probes up to 6 blocks straight down
        // and starts from the first match. If none matches, it returns false with no particles.
        if (!s.m_204336_(BlockTags.f_13106_)) {
            BlockPos probe = start;
            boolean found = false;
            for (int i = 0; i < 6 && !found; i++) {
                probe = probe.m_7495_();
                if (level.m_8055_(probe).m_204336_(BlockTags.f_13106_)) {
                    start = probe;
                    found = true;
                }
            }
            if (!found) return false;
        }
        // A cap of zero or less stops the loop before any block is broken, so the method returns
        // false.
        int max = FxConfig.COMMON.cutMaxBlocks.get();
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        // Positions are marked visited when queued, not when processed, so no position enters the
        // queue twice.
        visited.add(start);
        int broken = 0;
        // The fill stops once the cap is reached, even if the queue still holds matching
        // positions.
        while (!queue.isEmpty() && broken < max) {
            BlockPos p = queue.poll();
            // The block is re-checked because it may have changed since it was queued.
            if (!level.m_8055_(p).m_204336_(BlockTags.f_13106_)) continue;
            level.m_46953_(p, true, pokemon);
            broken++;
            // Scans all 26 neighbours, diagonals included. Non-matching neighbours are still
            // recorded in visited, so they are never read again.
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = -1; dy <= 1; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;
                        BlockPos np = p.m_7918_(dx, dy, dz);
                        if (visited.add(np) && level.m_8055_(np).m_204336_(BlockTags.f_13106_))
                            queue.add(np);
                    }
        }
        if (broken > 0) {
            Vec3 c = Vec3.m_82512_(start);
            level.m_8767_(ParticleTypes.f_123766_,
                    c.f_82479_, c.f_82480_ + 0.5, c.f_82481_, 3, 0.4, 0.4, 0.4, 0.0);
        }
        return broken > 0;
    }

    // ───────────────────────── Flame: ignite AT the target block ─────────────────────────

    /** A puff of flame travels from the user up to the target block, then catches fire. */
    private static boolean flameAtBlock(ServerLevel level, PokemonEntity pokemon, BlockPos targetPos) {
        Vec3 to = Vec3.m_82512_(targetPos);
        int travel = FxConfig.COMMON.flameTravelTicks.get();
        // The duration is at least travel+6, so it runs past the tick where the front reaches the
        // target. For example, travel=10 with a configured 8 gives 16.
        int dur = Math.max(FxConfig.COMMON.beamEffectDurationTicks.get(), travel + 6);
        // Shared across ticks, so each entity is hurt at most once per cast.
        Set<Integer> burned = new HashSet<>();
        // The griefing gate is read once, when the move is cast, not on each tick.
        boolean canGrief = griefingAllowed(level);
        // A one-element array lets the lambda keep the ignition flag between ticks.
        boolean[] ignited = {false};

        EffectManager.schedule(dur, tick -> {
            // Only the current tick is skipped. Later ticks run this check again.
            if (pokemon.m_213877_()) return;
            // The origin is recomputed each tick at 0.72 of the user's height, so the flame
            // follows the user as it moves.
            Vec3 from = pokemon.m_20182_().m_82520_(0.0, pokemon.m_20206_() * 0.72, 0.0);
            Vec3 delta = to.m_82546_(from);
            // The fraction of the path drawn so far. With travel=10, tick 4 gives 0.5, and every
            // tick from 9 onward gives 1.0.
            double front = Math.min(1.0, (tick + 1.0) / travel);

            // Travelling flame body.
            for (int i = 0; i < 12; i++) {
                // A random point within the drawn part of the path, so particles never appear
                // ahead of the front.
                double t = level.f_46441_.m_188500_() * front;
                Vec3 p = from.m_82549_(delta.m_82490_(t));
                level.m_8767_(ParticleTypes.f_123744_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.16, 0.16, 0.16, 0.03);
            }
            if (front < 1.0) {
                Vec3 head = from.m_82549_(delta.m_82490_(front));
                level.m_8767_(ParticleTypes.f_123744_, head.f_82479_, head.f_82480_, head.f_82481_, 6, 0.12, 0.12, 0.12, 0.02);
                level.m_8767_(ParticleTypes.f_175834_, head.f_82479_, head.f_82480_, head.f_82481_, 4, 0.1, 0.1, 0.1, 0.01);
            }

            // Damage foes passing through the flame path.
            if (tick % 3 == 0) {
                for (int seg = 1; seg <= 4; seg++) {
                    Vec3 p = from.m_82549_(delta.m_82490_(front * seg / 4.0));
                    for (LivingEntity e : level.m_6443_(LivingEntity.class,
                            AABB.m_165882_(p, 1.6, 1.6, 1.6),
                            e1 -> e1 != pokemon)) {
                        // Using the entity id as the key means an entity caught in several boxes,
                        // or on several ticks, is hit only once.
                        if (burned.add(e.m_19879_())) {
                            e.m_20254_(4);
                            e.m_6469_(pokemon.m_269291_().m_269333_(pokemon), 2.0f);
                        }
                    }
                }
            }

            // Catch fire once the flame reaches the target.
            if (!ignited[0] && front >= 1.0) {
                ignited[0] = true;
                level.m_8767_(ParticleTypes.f_123756_, to.f_82479_, to.f_82480_, to.f_82481_, 4, 0.3, 0.3, 0.3, 0.0);
                level.m_8767_(ParticleTypes.f_123744_, to.f_82479_, to.f_82480_, to.f_82481_, 24, 0.5, 0.4, 0.5, 0.05);
                // The burst particles still appear when griefing is disallowed. Only block
                // placement is skipped, and ignited is already set, so placement is not tried
                // again.
                if (!canGrief) return;
                // Makes five random tries with x and z offsets from -1 to 1 and a y offset of 0 or
                // 1. A position is used only if it passes m_60795_ and the block below it passes
                // m_60804_. Repeated picks are possible.
                for (int i = 0; i < 5; i++) {
                    BlockPos p = targetPos.m_7918_(level.f_46441_.m_188503_(3) - 1,
                            level.f_46441_.m_188503_(2), level.f_46441_.m_188503_(3) - 1);
                    if (level.m_8055_(p).m_60795_()
                            && level.m_8055_(p.m_7495_()).m_60804_(level, p.m_7495_())) {
                        level.m_7731_(p, Blocks.f_50083_.m_49966_(), 3);
                    }
                }
                // The block directly above the target is tried separately, with only the m_60795_
                // check.
                BlockPos above = targetPos.m_7494_();
                if (level.m_8055_(above).m_60795_()) {
                    level.m_7731_(above, Blocks.f_50083_.m_49966_(), 3);
                }
            }
        });
        // Always returns true, even when griefing blocks any placement, because the visual effect
        // is always scheduled.
        return true;
    }

    // ───────────────────────── Freeze ─────────────────────────

    private static boolean freeze(ServerLevel level, PokemonEntity pokemon, BlockPos center) {
        // Unlike the other attacks, freeze ignores respectMobGriefing.
        if (!FxConfig.COMMON.enableBlockAttacks.get()) return false;
        int radius = FxConfig.COMMON.freezeRadius.get();
        boolean any = false;
        // Covers a disc of the configured radius across three layers. With radius 2, offset (2,1)
        // gives 5 > 4 and is skipped, while (2,0) is kept. Radius 0 leaves only the 3-block center
        // column.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dz * dz > radius * radius) continue;
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    if (level.m_8055_(p).m_60713_(Blocks.f_49990_)) {
                        level.m_7731_(p, Blocks.f_50126_.m_49966_(), 3);
                        any = true;
                    }
                }
            }
        }
        // Particles are emitted even when nothing changed, with the horizontal spread scaled by
        // the radius.
        Vec3 c = Vec3.m_82512_(center);
        level.m_8767_(ParticleTypes.f_175821_, c.f_82479_, c.f_82480_ + 0.6, c.f_82481_,
                20, radius * 0.5, 0.4, radius * 0.5, 0.02);
        return any;
    }
}
