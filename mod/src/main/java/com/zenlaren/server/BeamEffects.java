/*
 * Plays server-side move visuals for Pokemon: particle beams, rings and helices, fireballs,
 * temporary fire, water and snow blocks, one-shot damage and an explosion. tryStart maps a
 * lowercased move name to a per-move routine, and falls back to a type-colored beam for moves in
 * Fight or Flight's beam, magic or sound lists. Each animated routine hands a per-tick callback,
 * and sometimes a finish callback, to EffectManager.schedule. These callbacks recompute the mouth
 * and center points on every tick, so a beam follows entities that move. fireSpin, blazeShot,
 * volley and explode are public entry points that do not go through tryStart.
 */
package com.zenlaren.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;

import java.util.Locale;

import me.rufia.fightorflight.CobblemonFightOrFlight;
import me.rufia.fightorflight.config.FightOrFlightMoveConfigModel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Server-side beam/projectile move effects. Beams are animated server-side by
 * projecting particle lines from the Pokemon's mouth to the target for the
 * move's duration.
 */
public final class BeamEffects {

    private BeamEffects() {}

    /** Point slightly in front of the Pokemon's head, along its look direction. */
    private static Vec3 mouth(PokemonEntity pokemon) {
        // Starts from the entity position, lifts it by 0.72 of one size value, then pushes it
        // forward by 0.6 of another size value along a direction vector, so the beam origin scales
        // with the Pokemon's size.
        return pokemon.m_20182_().m_82520_(0.0, pokemon.m_20206_() * 0.72, 0.0)
                .m_82549_(pokemon.m_20154_().m_82490_(pokemon.m_20205_() * 0.6));
    }

    /** Middle of the entity's bounding box height. */
    private static Vec3 center(Entity e) {
        // Beam end point used by most routines; it is half of the same size value that mouth
        // scales by 0.72.
        return e.m_20182_().m_82520_(0.0, e.m_20206_() * 0.5, 0.0);
    }

    /** Starts the move's beam/projectile effect; returns true if one was played. */
    public static boolean tryStart(PokemonEntity pokemon, LivingEntity target, String moveName, String elementalType) {
        // This setting is read on every call, so turning it off stops new effects but leaves any
        // callback already scheduled running to its end.
        if (!FxConfig.COMMON.enableBeamEffects.get()) return false;

        Level world = pokemon.m_9236_();
        // Particle and block calls below need a ServerLevel; on any other Level nothing is
        // scheduled and the caller gets false.
        if (!(world instanceof ServerLevel level)) return false;

        // A null move name becomes the empty string. That matches no switch case, and it only
        // counts as a generic move if a Fight or Flight list holds an empty entry.
        String n = moveName == null ? "" : moveName.toLowerCase(Locale.ROOT);
        // One configured duration applies to every beam started here, whatever the move.
        int dur = FxConfig.COMMON.beamEffectDurationTicks.get();

        // Dragon moves first so their entry is honored even if a move would otherwise be "generic".
        boolean dragon = FxConfig.COMMON.dragonfireMoves.get().stream().anyMatch(n::equalsIgnoreCase);
        // Any move in the dragonfire list wins over the named cases below, so listing "hydropump"
        // there would play fire instead of water.
        if (dragon) {
            dragonFire(level, pokemon, target, dur);
            return true;
        }

        // Cases are matched exactly against the lowercased name with no spaces, so "Hydro Pump" or
        // "hydro_pump" fall through to the generic check.
        switch (n) {
            case "hydropump" -> { hydropump(level, pokemon, target, dur); return true; }
            case "watergun", "waterpulse" -> { waterJet(level, pokemon, target, dur); return true; }
            case "boomburst", "hypervoice" -> { sonicRings(level, pokemon, target, dur, false); return true; }
            case "psychic" -> { psychicRings(level, pokemon, target, dur); return true; }
            case "dragonpulse" -> { dragonPulse(level, pokemon, target, dur); return true; }
            case "icebeam" -> { iceBeam(level, pokemon, target, dur); return true; }
            case "absorb" -> { drain(level, pokemon, target, dur, false); return true; }
            case "gigadrain" -> { drain(level, pokemon, target, dur, true); return true; }
            case "vinewhip" -> { vineWhip(level, pokemon, target); return true; }
            default -> { /* fall through to generic */ }
        }

        // Generic fallback: only augment moves Fight or Flight itself classifies as
        // single-beam / magic-attack / sound-based. Other moves return false, so
        // nothing plays for them.
        FightOrFlightMoveConfigModel cfg = CobblemonFightOrFlight.moveConfig();
        // The three Fight or Flight lists are read at call time and compared ignoring case. The
        // move only has to appear in one of them.
        boolean visualCategory = contains(cfg.single_beam_moves, n)
                || contains(cfg.magic_attack_moves, n)
                || contains(cfg.sound_based_moves, n);
        if (visualCategory) {
            genericBeam(level, pokemon, target, dur, elementalType);
            return true;
        }

        // False tells the caller that nothing was scheduled for this move.
        return false;
    }

    /**
     * A null array counts as not found. A null entry inside the array never matches, because
     * equalsIgnoreCase(null) returns false.
     */
    private static boolean contains(String[] list, String n) {
        if (list == null) return false;
        for (String s : list) if (n.equalsIgnoreCase(s)) return true;
        return false;
    }

    /** Sustained fire stream from mouth to target, with a flame cloud and optional
     *  fire blocks at the target halfway through. */
    private static void dragonFire(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur) {
        // The flag is read once and captured, so both the immediate ignite and the mid-beam fire
        // blocks follow the value seen at start.
        final boolean ignite = FxConfig.COMMON.flamethrowerIgnites.get();
        if (ignite) target.m_20254_(4);
        // Each tick redraws the whole stream. After the guard below is hit, the callback does
        // nothing but stays scheduled until dur runs out.
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_()) return;
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            line(level, from, to, ParticleTypes.f_123744_, 14, 0.18, 0.03);
            line(level, from, to, ParticleTypes.f_175834_, 10, 0.3, 0.05);
            // The third layer is added only on every fourth tick, keeping it sparse next to the 14
            // and 10 particles drawn per tick.
            if (tick % 4 == 0) line(level, from, to, ParticleTypes.f_123756_, 1, 0.1, 0.0);
            // The cloud and fire blocks happen once, halfway through. With dur of 1 they fire at
            // tick 0 because 1 / 2 is 0 in integer math, and with dur 5 they fire at tick 2.
            if (tick == dur / 2) {
                // Damaging flame cloud centered on the target.
                AreaEffectCloud cloud = new AreaEffectCloud(level, to.f_82479_, target.m_20186_(), to.f_82481_);
                cloud.m_19718_(pokemon);
                cloud.m_19724_(ParticleTypes.f_123744_);
                cloud.m_19712_(1.8F);
                cloud.m_19734_(40);
                cloud.m_19738_(-0.044999998F);
                cloud.m_19716_(new MobEffectInstance(MobEffects.f_19602_, 1, 0));
                level.m_7967_(cloud);

                // Leave fire blocks at a few spots near the target.
                if (ignite) {
                    // Up to four random spots within one block on each horizontal axis of the
                    // target's block. Spots can repeat, so fewer than four distinct blocks may
                    // result.
                    BlockPos base = target.m_20183_();
                    for (int i = 0; i < 4; i++) {
                        BlockPos p = base.m_7918_(level.f_46441_.m_188503_(3) - 1, 0, level.f_46441_.m_188503_(3) - 1);
                        // Fire is set only where the spot passes one state check and the block
                        // below passes another, both evaluated on the live level at that tick.
                        if (level.m_8055_(p).m_60795_() && level.m_8055_(p.m_7495_()).m_60804_(level, p.m_7495_())) {
                            level.m_7731_(p, Blocks.f_50083_.m_49966_(), 3);
                        }
                    }
                }
            }
        });
    }

    /** Fire Spin: flame helices swirling around the target, outward embers, and a
     *  single hit of damage. */
    public static void fireSpin(ServerLevel level, PokemonEntity pokemon, LivingEntity target, float damage) {
        // Enforces at least 24 ticks, so a short configured beam duration still gives the helices
        // time to rise and wrap.
        int dur = Math.max(24, FxConfig.COMMON.beamEffectDurationTicks.get());
        target.m_20254_(4);

        // A one-element array gives the lambda a mutable flag, because captured locals must be
        // effectively final. It ensures damage is applied just once.
        boolean[] damaged = {false};
        EffectManager.schedule(dur, tick -> {
            if (target.m_213877_()) return;
            Vec3 c = target.m_20182_();
            double h = target.m_20206_();

            // Three flame helices rising around the target's body.
            for (int arm = 0; arm < 3; arm++) {
                // Three arms spaced 2π/3 (120°) apart rotate 0.55 radians per tick.
                double angle = tick * 0.55 + arm * (Math.PI * 2.0 / 3.0);
                // Radius swings between 0.55 and 1.25 around 0.9, with each arm phase-shifted by
                // its index.
                double radius = 0.9 + 0.35 * Math.sin(tick * 0.3 + arm);
                // Height climbs 0.09 per tick and wraps by modulo h + 0.8. For a target of height
                // 1.2, an arm at tick 30 sits (2.7 + arm·0.4) mod 2.0 above the feet.
                double y = c.f_82480_ + ((tick * 0.09 + arm * 0.4) % (h + 0.8));
                double px = c.f_82479_ + Math.cos(angle) * radius;
                double pz = c.f_82481_ + Math.sin(angle) * radius;
                level.m_8767_(ParticleTypes.f_123744_, px, y, pz, 1, 0.02, 0.02, 0.02, 0.0);
                if (tick % 2 == 0) level.m_8767_(ParticleTypes.f_175834_, px, y + 0.15, pz, 1, 0.05, 0.05, 0.05, 0.01);
            }

            // Embers drifting outward, then the impact lands.
            if (tick % 4 == 0) {
                // Count 0 with a velocity vector makes each ember move outward at a random
                // horizontal angle with a slight upward drift, instead of scattering in place.
                for (int i = 0; i < 6; i++) {
                    double a = level.f_46441_.m_188500_() * Math.PI * 2.0;
                    double vx = Math.cos(a) * 0.35, vz = Math.sin(a) * 0.35;
                    level.m_8767_(ParticleTypes.f_123744_, c.f_82479_, c.f_82480_ + h * 0.5, c.f_82481_, 0, vx, 0.08, vz, 1.0);
                }
            }
            // Damage lands on the first tick at or after 2, once the swirl is visible. If the
            // target is gone by then, the early return above means no damage is ever dealt.
            if (!damaged[0] && tick >= 2) {
                damaged[0] = true;
                target.m_6469_(pokemon.m_269291_().m_269333_(pokemon), damage);
            }
        });
    }

    /** Three small fireballs shot from the mouth toward the target, 6 ticks apart. */
    public static void blazeShot(ServerLevel level, PokemonEntity pokemon, LivingEntity target) {
        // Runs 14 ticks so that ticks 0, 6 and 12 all fall inside the window. A shorter window
        // would drop the last shot.
        EffectManager.schedule(14, tick -> {
            // 3 shots, 6 ticks apart.
            if (tick != 0 && tick != 6 && tick != 12) return;
            // A shot whose tick comes while either entity is gone is skipped, not delayed, so
            // fewer than three fireballs may be fired.
            if (pokemon.m_213877_() || target.m_213877_()) return;

            Vec3 from = mouth(pokemon);
            double dx = target.m_20185_() - from.f_82479_;
            double dy = target.m_20227_(0.5) - from.f_82480_;
            double dz = target.m_20189_() - from.f_82481_;
            // Spread grows with the square root of the distance, halved. At a distance of 16
            // blocks it is sqrt(16)·0.5 = 2, so the random width passed below is 2.297·2·0.30 ≈
            // 1.38.
            double spread = Math.sqrt(Math.sqrt(dx * dx + dy * dy + dz * dz)) * 0.5;

            // Only the horizontal components get random spread; dy is passed unchanged.
            SmallFireball fireball = new SmallFireball(level, pokemon,
                    level.f_46441_.m_216328_(dx, 2.297 * spread * 0.30),
                    dy,
                    level.f_46441_.m_216328_(dz, 2.297 * spread * 0.30));
            fireball.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
            level.m_7967_(fireball);
            level.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_, SoundEvents.f_11705_,
                    SoundSource.HOSTILE, 1.0F, 0.9F + level.f_46441_.m_188501_() * 0.3F);
        });
    }

    // ---------------- line projector ----------------

    /** Project particles in random scatter along the from->to segment. */
    private static void line(ServerLevel level, Vec3 from, Vec3 to, ParticleOptions particle, int perTick, double jitter, double speed) {
        // The segment is recomputed from fresh endpoints on each call, so the same helper serves
        // beams that move with their entities.
        Vec3 delta = to.m_82546_(from);
        for (int i = 0; i < perTick; i++) {
            // Each particle picks an independent uniform position along the segment, so the
            // density per tick is perTick whatever the beam length.
            double t = level.f_46441_.m_188500_();
            Vec3 p = from.m_82549_(delta.m_82490_(t));
            level.m_8767_(particle, p.f_82479_, p.f_82480_, p.f_82481_, 1, jitter, jitter, jitter, speed);
        }
    }

    // ---------------- per-move effects ----------------

    /** Spawn a ring of particles around an axis (perpendicular to dir) centered at p. */
    private static void ring(ServerLevel level, Vec3 p, Vec3 dir, double radius, ParticleOptions particle, int points) {
        // Builds an orthonormal pair u, v perpendicular to dir, and places points on a circle
        // spanned by them.
        Vec3 d = dir.m_82541_();
        // When dir is within about 25° of vertical, crossing it with world-up would give a
        // near-zero vector. The x axis is used instead so u stays well defined.
        Vec3 up = Math.abs(d.f_82480_) > 0.9 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        // Normalizing each cross product keeps the ring radius exact in world units.
        Vec3 u = d.m_82537_(up).m_82541_();
        Vec3 v = d.m_82537_(u).m_82541_();
        for (int i = 0; i < points; i++) {
            double a = 2 * Math.PI * i / points;
            Vec3 pos = p.m_82549_(u.m_82490_(Math.cos(a) * radius)).m_82549_(v.m_82490_(Math.sin(a) * radius));
            level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Same pattern as dragonFire but lighter: a 3-tick ignite, smaller particle counts, smoke
     * every sixth tick, three fire-block tries and no flame cloud.
     */
    private static void flamethrower(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur) {
        boolean ignite = FxConfig.COMMON.flamethrowerIgnites.get();
        if (ignite) target.m_20254_(3);
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_()) return;
            // Layered stream: core, wider edges, occasional smoke.
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            line(level, from, to, ParticleTypes.f_123744_, 10, 0.15, 0.02);
            line(level, from, to, ParticleTypes.f_175834_, 8, 0.25, 0.03);
            if (tick % 6 == 0) line(level, from, to, ParticleTypes.f_123756_, 1, 0.1, 0.0);
            // Optional fire blocks near the target halfway through.
            if (ignite && tick == dur / 2) {
                BlockPos base = target.m_20183_();
                for (int i = 0; i < 3; i++) {
                    BlockPos p = base.m_7918_(level.f_46441_.m_188503_(3) - 1, 0, level.f_46441_.m_188503_(3) - 1);
                    if (level.m_8055_(p).m_60795_() && level.m_8055_(p.m_7495_()).m_60804_(level, p.m_7495_())) {
                        level.m_7731_(p, Blocks.f_50083_.m_49966_(), 3);
                    }
                }
            }
        });
    }

    /** Hydro Pump: dense water stream, periodic splash at the target, optional temporary water block. */
    private static void hydropump(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur) {
        // Stream and splash run for dur ticks; the water-block logic below runs immediately,
        // independent of the animation.
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_()) return;
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            line(level, from, to, ParticleTypes.f_123804_, 14, 0.12, 0.0);
            line(level, from, to, ParticleTypes.f_123769_, 10, 0.3, 0.1);
            line(level, from, to, ParticleTypes.f_123772_, 4, 0.2, 0.05);
            if (tick % 4 == 0) {
                Vec3 c = center(target);
                level.m_8767_(ParticleTypes.f_123769_, c.f_82479_, c.f_82480_, c.f_82481_, 12, 0.5, 0.4, 0.5, 0.2);
            }
        });

        // Place a water source at the target that is removed again after the configured time.
        if (FxConfig.COMMON.hydropumpPlacesWater.get()) {
            BlockPos pos = target.m_20183_();
            // Uses the target's own block if it passes the state check, otherwise the block above
            // it.
            BlockPos placeAt = level.m_8055_(pos).m_247087_() ? pos : pos.m_7494_();
            // The chosen spot is checked again, and is skipped if it already holds the block
            // placed here, so existing water is never removed by the timer.
            if (level.m_8055_(placeAt).m_247087_()
                    && !level.m_8055_(placeAt).m_60713_(Blocks.f_49990_)) {
                level.m_7731_(placeAt, Blocks.f_49990_.m_49966_(), 3);
                BlockPos waterPos = placeAt.m_7949_();
                // The tick callback is empty; schedule serves only as a timer whose finish
                // callback removes the block.
                EffectManager.schedule(FxConfig.COMMON.hydropumpWaterTicks.get(),
                        t -> {},
                        () -> {
                            // Removal happens only if the spot still holds that block, so anything
                            // placed there in the meantime is left alone.
                            if (level.m_8055_(waterPos).m_60713_(Blocks.f_49990_)) {
                                level.m_7731_(waterPos, Blocks.f_50016_.m_49966_(), 3);
                                level.m_8767_(ParticleTypes.f_123796_,
                                        waterPos.m_123341_() + 0.5, waterPos.m_123342_() + 0.5, waterPos.m_123343_() + 0.5,
                                        6, 0.3, 0.2, 0.3, 0.02);
                            }
                        });
            }
        }
    }


    /** Water Gun / Water Pulse: thin jet with light splash, no block. */
    private static void waterJet(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur) {
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_()) return;
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            line(level, from, to, ParticleTypes.f_123769_, 8, 0.08, 0.02);
            line(level, from, to, ParticleTypes.f_123804_, 4, 0.06, 0.0);
            if (tick % 3 == 0) {
                Vec3 c = center(target);
                level.m_8767_(ParticleTypes.f_123769_, c.f_82479_, c.f_82480_, c.f_82481_, 6, 0.3, 0.25, 0.3, 0.1);
            }
        });
    }

    /** Generic beam for moves FoF classifies as beam/magic/sound: a dust-colored beam
     *  in the type's palette, optionally flavored by a type particle. */
    private static void genericBeam(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur,
                                    String elementalType) {
        // Color and flavor are resolved once from elementalType, so the beam keeps one palette for
        // its whole life.
        DustParticleOptions dust = new DustParticleOptions(typeColor(elementalType), 1.1F);
        ParticleOptions flavor = typeFlavorParticle(elementalType);
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_()) return;
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            line(level, from, to, dust, 8, 0.14, 0.0);
            if (flavor != null) line(level, from, to, flavor, 5, 0.14, 0.02);
            if (tick % 4 == 0) {
                Vec3 c = center(target);
                level.m_8767_(dust, c.f_82479_, c.f_82480_, c.f_82481_, 8, 0.3, 0.3, 0.3, 0.0);
            }
        });
    }

    /** Light per-type flavor layer; null for types without one. */
    private static ParticleOptions typeFlavorParticle(String type) {
        // A null type is treated as "normal", which has no flavor particle, so the beam is then
        // plain dust.
        String t = type == null ? "normal" : type.toLowerCase(Locale.ROOT);
        return switch (t) {
            case "ice" -> ParticleTypes.f_175821_;
            case "grass", "bug" -> ParticleTypes.f_123748_;
            case "psychic", "ghost", "fairy" -> ParticleTypes.f_123760_;
            case "dragon" -> ParticleTypes.f_123799_;
            case "water" -> ParticleTypes.f_123769_;
            case "fire" -> ParticleTypes.f_123744_;
            case "electric" -> ParticleTypes.f_175830_;
            default -> null;
        };
    }

    /** Dust particle color in the type's palette. */
    private static Vector3f typeColor(String type) {
        String t = type == null ? "normal" : type.toLowerCase(Locale.ROOT);
        int rgb = switch (t) {
            case "fire" -> 0xe62829;
            case "water" -> 0x2980ef;
            case "grass" -> 0x3fa129;
            case "electric" -> 0xfac000;
            case "ice" -> 0x3fd8ff;
            case "poison" -> 0x9141cb;
            case "psychic" -> 0xef4179;
            case "fairy" -> 0xef70ef;
            case "fighting" -> 0xff8000;
            case "steel" -> 0x60a1b8;
            case "ghost" -> 0x704170;
            case "dark" -> 0x504f3f;
            case "ground" -> 0x915121;
            case "rock" -> 0xafa981;
            case "bug" -> 0x91a119;
            case "dragon" -> 0x5060e1;
            case "flying" -> 0x81b9ef;
            default -> 0x9fa19f;
        };
        // Splits 0xRRGGBB into channels scaled to 0–1. For water 0x2980ef that gives (41, 128,
        // 239)/255 ≈ (0.161, 0.502, 0.937).
        return new Vector3f(((rgb >> 16) & 0xff) / 255f, ((rgb >> 8) & 0xff) / 255f, (rgb & 0xff) / 255f);
    }

    /** Sonic boom particles travelling from the mouth to the target. */
    private static void sonicRings(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur, boolean silentBoom) {
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_()) return;
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            if (tick % 3 == 0) {
                // Progress through the effect as a fraction of dur. Only every third tick emits
                // one particle.
                double t = (double) tick / (double) dur;
                // The point leads progress by 0.15 and is clamped at 1. At tick 0 it sits 15%
                // along the line, and from t = 0.85 on it stays at the target.
                Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_(Math.min(1.0, t + 0.15)));
                level.m_8767_(ParticleTypes.f_235902_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
            }
        });
    }

    /** Psychic: pulsing rings travelling from the mouth to the target along a faint trail. */
    private static void psychicRings(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur) {
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_()) return;
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            Vec3 dir = to.m_82546_(from);
            // Same travel scheme as the sonic rings, with a 0.1 lead; the fraction is clamped so
            // the rings stop at the target.
            double t = (double) tick / (double) dur;
            Vec3 p = from.m_82549_(dir.m_82490_(Math.min(1.0, t + 0.1)));
            // Radius pulses between 0.2 and 0.8 at 0.6 radians per tick, and the inner ring scales
            // it by 0.6.
            double radius = 0.5 + 0.3 * Math.sin(tick * 0.6);
            ring(level, p, dir, radius, ParticleTypes.f_123760_, 10);
            ring(level, p, dir, radius * 0.6, ParticleTypes.f_123789_, 6);
            if (tick % 2 == 0) line(level, from, to, ParticleTypes.f_123810_, 2, 0.1, 0.01);
        });
    }

    /** Dragon Pulse: energy rings travelling along a dragon breath trail. */
    private static void dragonPulse(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur) {
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_()) return;
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            Vec3 dir = to.m_82546_(from);
            line(level, from, to, ParticleTypes.f_123799_, 10, 0.15, 0.02);
            line(level, from, to, ParticleTypes.f_123810_, 3, 0.1, 0.01);
            double t = (double) tick / (double) dur;
            Vec3 p = from.m_82549_(dir.m_82490_(Math.min(1.0, t + 0.1)));
            // Pulses between 0.3 and 0.8, slightly slower than the psychic rings. The inner ring
            // uses 0.65 of it.
            double radius = 0.55 + 0.25 * Math.sin(tick * 0.5);
            ring(level, p, dir, radius, ParticleTypes.f_123799_, 12);
            ring(level, p, dir, radius * 0.65, ParticleTypes.f_123760_, 8);
        });
    }

    /** Ice Beam: cold core hitting the target, frost around the target, optional snow. */
    private static void iceBeam(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur) {
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_()) return;
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            line(level, from, to, ParticleTypes.f_175821_, 10, 0.12, 0.02);
            line(level, from, to, ParticleTypes.f_123754_, 5, 0.2, 0.05);
            if (tick % 5 == 0) {
                Vec3 c = center(target);
                level.m_8767_(ParticleTypes.f_175821_, c.f_82479_, c.f_82480_, c.f_82481_, 10, 0.4, 0.4, 0.4, 0.05);
            }
        }, () -> {
            // On finish: light snow cover around the target's standing block.
            if (!FxConfig.COMMON.icebeamPlacesSnow.get() || target.m_213877_()) return;
            BlockPos base = target.m_20183_();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // A random draw above 0.6 skips the cell, so each of the nine cells around the
                    // target gets a snow attempt about 60% of the time.
                    if (level.f_46441_.m_188501_() > 0.6F) continue;
                    BlockPos p = base.m_7918_(dx, 0, dz);
                    // A spot is covered only if it passes the state check and the snow block's own
                    // placement check for that position.
                    if (level.m_8055_(p).m_60795_() && Blocks.f_50125_.m_49966_().m_60710_(level, p)) {
                        level.m_7731_(p, Blocks.f_50125_.m_49966_(), 3);
                    }
                }
            }
        });
    }

    /** Absorb / Giga Drain: inward particle streams from target to Pokemon, Giga has extra particles. */
    private static void drain(ServerLevel level, PokemonEntity pokemon, LivingEntity target, int dur, boolean giga) {
        EffectManager.schedule(dur, tick -> {
            if (pokemon.m_213877_() || target.m_213877_()) return;
            // Stream flows FROM the target TO the Pokemon (inward).
            Vec3 from = center(target);
            Vec3 to = mouth(pokemon);
            Vec3 delta = to.m_82546_(from);
            // Streams are spaced evenly along the line, 1/streams apart: five for Giga Drain, two
            // for Absorb.
            int streams = giga ? 5 : 2;
            for (int i = 0; i < streams; i++) {
                // Each stream moves 0.09 of the line per tick and wraps by modulo 1. With five
                // streams at tick 10, stream 0 sits at 0.9 and stream 1 at (0.9 + 0.2) mod 1 =
                // 0.1.
                double t = ((tick * 0.09) + (double) i / streams) % 1.0;
                Vec3 p = from.m_82549_(delta.m_82490_(t));
                // Jitter is within ±0.15 per axis. The Giga particle mirrors x and z so the two
                // layers separate around the stream.
                double jx = (level.f_46441_.m_188500_() - 0.5) * 0.3;
                double jy = (level.f_46441_.m_188500_() - 0.5) * 0.3;
                double jz = (level.f_46441_.m_188500_() - 0.5) * 0.3;
                level.m_8767_(ParticleTypes.f_123810_, p.f_82479_ + jx, p.f_82480_ + jy, p.f_82481_ + jz, 1, 0.0, 0.0, 0.0, 0.0);
                if (giga) {
                    level.m_8767_(ParticleTypes.f_123748_, p.f_82479_ - jx, p.f_82480_ + jy, p.f_82481_ - jz, 1, 0.0, 0.0, 0.0, 0.0);
                    if (tick % 2 == 0) level.m_8767_(ParticleTypes.f_175827_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05, 0.05, 0.05, 0.0);
                }
            }
        });
    }

    /** Vine Whip: three tapered arcs snap forward, peak mid-sweep, with trailing
     *  echoes, then a small pulse at the target. */
    private static void vineWhip(ServerLevel level, PokemonEntity pokemon, LivingEntity target) {
        final int sweep = 5;  // fast lashing motion
        EffectManager.schedule(sweep, tick -> {
            if (pokemon.m_213877_() || target.m_213877_()) return;
            Vec3 from = mouth(pokemon);
            Vec3 to = center(target);
            Vec3 dir = to.m_82546_(from);
            // Horizontal sideways axis for the lateral swing. If dir were straight up or down this
            // cross product would be zero.
            Vec3 side = dir.m_82537_(new Vec3(0, 1, 0)).m_82541_();
            for (int trail = 0; trail < 3; trail++) {
                // Outgoing whip leads, echoes trail behind.
                double progress = Mth.m_14008_((tick - trail * 0.6) / sweep, 0.0, 1.0);
                double swing = Math.sin(progress * Math.PI);          // peaks mid-sweep
                double lateral = (1.0 - progress * 2.0) * 1.6;        // whip side-to-side
                // The lead arc uses 8 points and the echoes 6 and 4, so the trailing copies look
                // fainter.
                int density = 8 - trail * 2;
                for (int i = 0; i < density; i++) {
                    double t = (double) i / density;
                    Vec3 p = from.m_82549_(dir.m_82490_(t))
                            .m_82549_(side.m_82490_(lateral * Math.sin(t * Math.PI) * swing))
                            .m_82520_(0.0, 0.4 * Math.sin(t * Math.PI) * swing, 0.0);
                    // Only the lead arc (trail 0) uses the first particle; both echoes use the
                    // second.
                    ParticleOptions particle = trail == 0 ? ParticleTypes.f_123748_ : ParticleTypes.f_123749_;
                    level.m_8767_(particle, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.02, 0.02, 0.02, 0.0);
                }
            }
            // The impact burst is tied to the final tick of the 5-tick sweep, when the lead arc
            // reaches progress 4/5.
            if (tick == sweep - 1) {
                Vec3 c = center(target);
                level.m_8767_(ParticleTypes.f_123797_, c.f_82479_, c.f_82480_, c.f_82481_, 8, 0.3, 0.3, 0.3, 0.15);
            }
        });
    }

    /** Multi-dart volley: several small darts stagger out from the mouth and converge
     *  on the target; damage is dealt once, when the first dart arrives. */
    public static void volley(ServerLevel level, PokemonEntity pokemon, LivingEntity target,
                              float damage, ParticleOptions particle) {
        // The count is read once. A count of 0 or less draws no darts, but damage is still applied
        // below.
        int count = FxConfig.COMMON.volleyCount.get();
        int stagger = 2;       // ticks between successive darts
        int dartTravel = 3;    // ticks each dart spends in flight
        // Covers every dart's flight plus one spare tick. With count 5, darts start at 0, 2, 4, 6
        // and 8, the last flies through tick 10, and total is 5·2 + 3 + 1 = 14.
        int total = count * stagger + dartTravel + 1;
        // Mutable one-shot flag shared with the lambda, so damage is applied once no matter how
        // many darts are in flight.
        boolean[] damaged = {false};
        EffectManager.schedule(total, tick -> {
            if (pokemon.m_213877_()) return;
            // Once the target is gone the callback returns early every tick, so no darts are drawn
            // and no damage is dealt from then on.
            Vec3 to = target.m_213877_() ? null : center(target);
            if (to == null) return;
            for (int i = 0; i < count; i++) {
                int start = i * stagger;
                if (tick < start || tick >= start + dartTravel) continue;
                // Each tick fills the slice from progress0 to progress1. At the first flight tick
                // that is 0 to 1/3, so the six sub-points draw a short streak, not one dot.
                double progress0 = (double) (tick - start) / dartTravel;
                double progress1 = (double) (tick - start + 1) / dartTravel;
                // Slight per-dart offset so the darts fan out instead of overlapping.
                Vec3 offset = new Vec3(Math.sin(i * 2.1) * 0.5, Math.cos(i * 1.7) * 0.4, Math.sin(i * 1.3) * 0.5);
                Vec3 from = mouth(pokemon).m_82549_(offset);
                Vec3 delta = to.m_82546_(from);
                for (int p = 0; p < 6; p++) {
                    // Interpolates within the current slice. The min keeps the last slice from
                    // drawing past the target.
                    double t = progress0 + (progress1 - progress0) * (p / 6.0);
                    Vec3 pos = from.m_82549_(delta.m_82490_(Math.min(1.0, t)));
                    level.m_8767_(particle, pos.f_82479_, pos.f_82480_, pos.f_82481_, 1, 0.02, 0.02, 0.02, 0.0);
                }
            }
            // Damage comes at tick dartTravel (3), the tick after dart 0 reaches the target, along
            // with a burst of particles at its center.
            if (!damaged[0] && tick >= dartTravel && !target.m_213877_()) {
                damaged[0] = true;
                target.m_6469_(pokemon.m_269291_().m_269333_(pokemon), damage);
                Vec3 c = center(target);
                level.m_8767_(ParticleTypes.f_123808_, c.f_82479_, c.f_82480_, c.f_82481_, 10, 0.3, 0.3, 0.3, 0.2);
            }
        });
    }

    /**
     * Explosion at the Pokemon's location, if enabled.
     * Power is configurable; whether blocks break depends on config.
     */
    public static void explode(PokemonEntity pokemon) {
        // Both the enable flag and the block-breaking flag are read on each call, not cached.
        if (!FxConfig.COMMON.explosionEnabled.get()) return;
        Level world = pokemon.m_9236_();
        // Returns early when this check on the entity's level is true, so the explosion call below
        // runs only when it is false.
        if (world.m_5776_()) return;
        // The block-breaking setting chooses between the MOB and NONE interaction modes.
        Level.ExplosionInteraction interaction = FxConfig.COMMON.explosionBreaksBlocks.get()
                ? Level.ExplosionInteraction.MOB
                : Level.ExplosionInteraction.NONE;
        // The explosion is centered on the Pokemon at half of its height value, with the Pokemon
        // passed as the source and the configured power cast to float.
        world.m_254849_(
                pokemon,
                pokemon.m_20185_(),
                pokemon.m_20186_() + pokemon.m_20206_() * 0.5,
                pokemon.m_20189_(),
                FxConfig.COMMON.explosionPower.get().floatValue(),
                interaction
        );
    }
}
