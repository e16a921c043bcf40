package com.zenlaren.server;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.animation.PlayPoseableAnimationPacket;
import com.zenlaren.FxConfig;
import com.zenlaren.network.FxNetwork;
import com.zenlaren.network.ProjectileMovePacket;
import com.zenlaren.util.CobblemonFx;
import com.zenlaren.util.ServerMoveLookup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.rufia.fightorflight.CobblemonFightOrFlight;
import me.rufia.fightorflight.PokemonInterface;
import me.rufia.fightorflight.config.FightOrFlightMoveConfigModel;
import me.rufia.fightorflight.entity.projectile.AbstractPokemonProjectile;
import me.rufia.fightorflight.entity.projectile.PokemonArrow;
import me.rufia.fightorflight.entity.projectile.PokemonBullet;
import me.rufia.fightorflight.utils.PokemonUtils;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "zenlaren", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AttackEventHandler {
    /**
     * Keyed by entity id; shared only by sendMoveAnimation.
     */
    private static final Map<Integer, Long> LAST_ANIM = new HashMap<>();
    private static final Map<Entity, Double> SPEED_CAP = new ConcurrentHashMap<>();

    private AttackEventHandler() {}

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        Level level = event.getEntity().m_9236_();
        if (level.m_5776_()) return;

        Entity attacker = event.getSource().m_7639_();
        Entity direct = event.getSource().m_7640_();
        // Handle ONLY direct melee: the attacker is itself the direct source and there
        // is no intermediate projectile (a Pokemon's own projectile has direct ==
        // the projectile entity, not the PokemonEntity).
        if (attacker instanceof PokemonEntity pokemon) {
            if (direct != attacker) return;
            Move move = safeGetMove(pokemon);
            // A null move is treated as melee, so it animates as "physical".
            boolean melee = move == null || PokemonUtils.isMeleeAttackMove(move);
            sendMoveAnimation(pokemon, move, melee ? "physical" : "special");
            // Empty when there is no move. The blank checks below then skip Cobblemon effects, and
            // soundOverrideFor returns its default.
            String moveName = move != null ? move.getName() : "";
            LivingEntity target = event.getEntity();

            BehaviorManager.onMeleeHit(pokemon, target);

            // Cobblemon move sound and effect, throttled per Pokemon.
            if (level instanceof ServerLevel csl && !moveName.isBlank() && effectFxOk(pokemon)) {
                CobblemonFx.tryPlayMoveSound(csl, pokemon.m_20182_(), moveName);
                CobblemonFx.tryPlayMoveEffect(csl, target.m_20182_(), moveName);
            }

            // Explosive and stat moves fire when the effect cooldown allows.
            if (move != null && isInList(moveName, CobblemonFightOrFlight.moveConfig().explosive_moves) && effectCooldownOk(pokemon)) {
                BeamEffects.explode(pokemon);
                // An explosion replaces the beam attempt and the melee sound.
                return;
            }
            if (move != null && StatMoves.get(moveName) != null && effectCooldownOk(pokemon)) {
                StatMoves.tryApply(pokemon, target, moveName);
                return;
            }

            // Try to start a beam effect; its sound fires only when a beam actually starts.
            boolean effectStarted = false;
            if (move != null && effectCooldownOk(pokemon)) {
                effectStarted = BeamEffects.tryStart(pokemon, target, moveName);
                if (effectStarted && FxConfig.COMMON.enableSounds.get()) {
                    String fallback = categorySoundFor(moveName);
                    playSound(level, pokemon.m_20182_(), soundOverrideFor(moveName, 0, fallback), typeName(move, pokemon));
                }
            }

            // Plain melee hit sound when no beam effect started.
            if (!effectStarted && FxConfig.COMMON.enableSounds.get()) {
                String snd = FxConfig.COMMON.meleeSound.get();
                if (FxConfig.COMMON.universalAttackSound.get()) {
                    // The fallback matters when the category sound is blank for beam, sound or
                    // magic moves. Plain melee already falls back to the launch sound inside
                    // categorySoundFor.
                    String fallback = snd.isBlank() ? FxConfig.COMMON.launchSound.get() : snd;
                    snd = soundOverrideFor(moveName, 0, categorySoundFor(moveName));
                    if (snd == null || snd.isBlank()) snd = fallback;
                }
                if (snd != null && !snd.isBlank()) {
                    playSound(level, event.getEntity().m_20182_(), snd, typeName(move, pokemon));
                }
            }
            return;
        }
    }

    // Category sound by move type: magic / sound-based / single beam off their
    // own configured sounds, otherwise the melee sound.
    private static String categorySoundFor(String moveName) {
        FightOrFlightMoveConfigModel cfg = CobblemonFightOrFlight.moveConfig();
        // List order decides: a move in several lists gets the first match.
        if (isInList(moveName, cfg.single_beam_moves)) return FxConfig.COMMON.beamSound.get();
        if (isInList(moveName, cfg.sound_based_moves)) return FxConfig.COMMON.soundMoveSound.get();
        if (isInList(moveName, cfg.magic_attack_moves)) return FxConfig.COMMON.magicSound.get();
        // Plain melee category; falls back to the launch sound when no melee sound is set.
        String melee = FxConfig.COMMON.meleeSound.get();
        return melee.isBlank() ? FxConfig.COMMON.launchSound.get() : melee;
    }

    private static boolean isInList(String name, String[] list) {
        if (name == null || list == null) return false;
        for (String s : list) if (name.equalsIgnoreCase(s)) return true;
        return false;
    }

    private static final java.util.Map<Integer, Long> EFFECT_LAST = new java.util.HashMap<>();
    private static final java.util.Map<Integer, Long> FX_LAST = new java.util.HashMap<>();

    // Throttles the Cobblemon move sound/effect to once per 10 ticks per Pokemon.
    private static boolean effectFxOk(PokemonEntity pokemon) {
        long now = ((net.minecraft.world.level.Level) ((Object) pokemon.m_9236_())).m_46467_();
        Long last = FX_LAST.get(pokemon.m_19879_());
        if (last != null && now - last < 10) return false;
        FX_LAST.put(pokemon.m_19879_(), now);
        // Pruning runs only once the map passes 512 entries, and then drops ids unseen for over
        // 1200 ticks. Below that size entries stay.
        if (FX_LAST.size() > 512) FX_LAST.entrySet().removeIf(e -> now - e.getValue() > 1200);
        return true;
    }

    private static boolean effectCooldownOk(PokemonEntity pokemon) {
        long now = ((Level) ((Object) pokemon.m_9236_())).m_46467_();
        Long last = EFFECT_LAST.get(pokemon.m_19879_());
        if (last != null && now - last < 10) return false; // ~2 casts/sec
        EFFECT_LAST.put(pokemon.m_19879_(), now);
        if (EFFECT_LAST.size() > 512) EFFECT_LAST.entrySet().removeIf(e -> now - e.getValue() > 1200);
        return true;
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof AbstractPokemonProjectile projectile)) return;

        String moveName = "";
        // 60 is sent when there is no owning Pokemon or no move.
        float power = 60.0f;
        Move move = null;

        if (projectile.m_19749_() instanceof PokemonEntity pokemon) {
            move = safeGetMove(pokemon);
            if (move != null) {
                moveName = move.getName();
                power = (float) move.getPower();
            }

            // Volley moves: cancel the normal arrow and run a volley effect instead.
            // Gated to arrows so bullets are unaffected.
            final String filterName = moveName;
            // Volley, fire spin and blaze are checked in that order, and a move listed in several
            // gets only the first. Volley needs a PokemonArrow; the other two take any projectile
            // kind. Cancelled projectiles return before the packet, launch sound and lifetime
            // tracking below.
            if (FxConfig.COMMON.enableVolley.get()
                    && projectile instanceof PokemonArrow
                    && move != null
                    && FxConfig.COMMON.volleyMoves.get().stream().anyMatch(filterName::equalsIgnoreCase)
                    && pokemon.m_5448_() != null
                    && event.getLevel() instanceof ServerLevel serverLevel) {
                event.setCanceled(true);
                sendMoveAnimation(pokemon, move, "special");
                float damage = projectile.getDamage();
                BeamEffects.volley(serverLevel, pokemon, pokemon.m_5448_(), damage,
                        volleyParticleFor(moveName));
                if (FxConfig.COMMON.enableSounds.get()) {
                    playSound(serverLevel, pokemon.m_20182_(),
                            soundOverrideFor(moveName, 0, "minecraft:entity.shulker.shoot"), typeName(move, pokemon));
                }
                return;
            }

            // Fire Spin moves: cancel the projectile and run the fire spin effect instead.
            if (move != null && FxConfig.COMMON.firespinMoves.get().stream().anyMatch(filterName::equalsIgnoreCase)
                    && pokemon.m_5448_() != null
                    && event.getLevel() instanceof ServerLevel fsl) {
                event.setCanceled(true);
                sendMoveAnimation(pokemon, move, "special");
                LivingEntity fsTarget = pokemon.m_5448_();
                BeamEffects.fireSpin(fsl, pokemon, fsTarget, projectile.getDamage());
                CobblemonFx.tryPlayMoveSound(fsl, pokemon.m_20182_(), moveName);
                CobblemonFx.tryPlayMoveEffect(fsl, fsTarget.m_20182_(), moveName);
                if (FxConfig.COMMON.enableSounds.get()) {
                    playSound(fsl, pokemon.m_20182_(),
                            soundOverrideFor(moveName, 0, FxConfig.COMMON.beamSound.get()), typeName(move, pokemon));
                }
                return;
            }

            // Blaze moves: cancel the projectile and fire a blaze shot at the target.
            if (move != null && FxConfig.COMMON.blazeMoves.get().stream().anyMatch(filterName::equalsIgnoreCase)
                    && pokemon.m_5448_() != null
                    && event.getLevel() instanceof ServerLevel sl) {
                event.setCanceled(true);
                sendMoveAnimation(pokemon, move, "special");
                BeamEffects.blazeShot(sl, pokemon, pokemon.m_5448_());
                CobblemonFx.tryPlayMoveSound(sl, pokemon.m_20182_(), moveName);
                CobblemonFx.tryPlayMoveEffect(sl, pokemon.m_5448_().m_20182_(), moveName);
                return;
            }

            sendMoveAnimation(pokemon, move, "special");

            // Homing: bullets and arrows (each switchable) are re-steered every server
            // tick toward the owner's target.
            boolean homingKind = (FxConfig.COMMON.bulletHoming.get() && projectile instanceof PokemonBullet)
                    || (FxConfig.COMMON.arrowHoming.get() && projectile instanceof PokemonArrow);
            if (homingKind) {
                LivingEntity homingTarget = pokemon.m_5448_();
                // No gravity; the homing tick applies its own configured gravity.
                projectile.m_20242_(true);
                // Normalize the launch velocity to the configured speed.
                double speed = FxConfig.COMMON.bulletSpeed.get();
                Vec3 vel = projectile.m_20184_();
                // A zero vector cannot be normalized, so a still projectile keeps its velocity.
                if (vel.m_82553_() > 0.0001) {
                    projectile.m_20256_(vel.m_82541_().m_82490_(speed));
                }
                if (homingTarget != null) {
                    // The target is fixed at launch; later target changes of the owner are not
                    // followed.
                    HOMING.put(projectile, homingTarget);
                }
            }
        }

        // Tell nearby clients which move this projectile belongs to.
        FxNetwork.sendNear(projectile, new ProjectileMovePacket(projectile.m_19879_(), moveName, power));
        if (FxConfig.COMMON.enableSounds.get()) {
            String sound = soundOverrideFor(moveName, 0, FxConfig.COMMON.launchSound.get());
            playSound(projectile.m_9236_(), projectile.m_20182_(), sound, typeName(move, null));
        }
        // Per-move launch sound + effect.
        if (event.getLevel() instanceof ServerLevel lvl && !moveName.isBlank()) {
            CobblemonFx.tryPlayMoveSound(lvl, projectile.m_20182_(), moveName);
            CobblemonFx.tryPlayMoveEffect(lvl, projectile.m_20182_(), moveName);
        }
        // Every projectile that reaches here is tracked, including ones without a PokemonEntity
        // owner.
        LIFETIME.put(projectile, new Object[] {projectile.m_20182_(), event.getLevel().m_46467_()});

        // Throttle the non-homing projectile's flight speed via a velocity cap.
        // Homing projectiles are governed by Bullet Speed instead.
        if (FxConfig.COMMON.limitProjectileSpeed.get() && !HOMING.containsKey(projectile)) {
            double multiplier = Math.max(0.05,
                    Math.min(1.0, FxConfig.COMMON.projectileSpeedMultiplier.get()));
            Vec3 velocity = projectile.m_20184_();
            double speed = velocity.m_82553_();
            // The multiplier is clamped to 0.05..1.0. A launch speed of 2.0 with multiplier 0.5
            // gives cap 1.0, so velocity is scaled by 0.5. Near-still projectiles get 0.4 *
            // multiplier instead, and Math.min(1.0, ...) below keeps that from speeding them up.
            double cap = (speed > 0.05) ? speed * multiplier : 0.4 * multiplier;
            if (speed > 0.0001) {
                projectile.m_20256_(velocity.m_82490_(Math.min(1.0, cap / speed)));
            }
            SPEED_CAP.put(projectile, cap);
        }
    }

    // Volley move particle flavor per move.
    private static SimpleParticleType volleyParticleFor(String moveName) {
        // Exact match on the lowercased name; any other spelling gets the default particle.
        return switch (moveName.toLowerCase()) {
            case "iceshard" -> ParticleTypes.f_175821_;
            case "dragondarts" -> ParticleTypes.f_123799_;
            default -> ParticleTypes.f_175830_;
        };
    }

    private static final Map<Entity, LivingEntity> HOMING = new ConcurrentHashMap<>();
    // Projectile -> {spawn position, spawn game time} for despawn.
    private static final Map<Entity, Object[]> LIFETIME = new ConcurrentHashMap<>();
    // Entity id -> game time until which the realtime move sync leaves that
    // Pokemon's current move alone.
    static final Map<Integer, Long> MANUAL_OVERRIDE_UNTIL = new java.util.concurrent.ConcurrentHashMap<>();
    private static int syncCounter = 0;

    // Server tick: drives the continuous/periodic systems.
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        EffectManager.tick(event);

        // Projectile speed cap: scale down any projectile faster than its cap.
        if (!SPEED_CAP.isEmpty()) {
            // Drops removed entities before iterating; the ConcurrentHashMap allows removal while
            // other code adds entries.
            SPEED_CAP.entrySet().removeIf(e -> e.getKey().m_213877_());
            for (java.util.Map.Entry<Entity, Double> e : SPEED_CAP.entrySet()) {
                Entity p = e.getKey();
                double cap = e.getValue();
                Vec3 v = p.m_20184_();
                double s = v.m_82553_();
                if (s > cap && s > 1e-4) {
                    p.m_20256_(v.m_82490_(cap / s));
                }
            }
        }

        // Homing: blend the velocity toward the target's mid-height, keep the
        // configured speed and apply the configured gravity.
        if (!HOMING.isEmpty()) {
            // Also drops entries whose target is gone, so a bullet whose target is removed stops
            // homing and flies on.
            HOMING.entrySet().removeIf(e -> e.getKey().m_213877_() || e.getValue().m_213877_());
            double speed = FxConfig.COMMON.bulletSpeed.get();
            double turn = FxConfig.COMMON.bulletTurnRate.get();
            for (java.util.Map.Entry<Entity, LivingEntity> e : HOMING.entrySet()) {
                Entity bullet = e.getKey();
                LivingEntity target = e.getValue();
                Vec3 vel = bullet.m_20184_();
                if (target != null && !target.m_213877_()) {
                    Vec3 desired = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0)
                            .m_82546_(bullet.m_20182_()).m_82541_().m_82490_(speed);
                    // Linear blend: with turn 0.2 the new direction is 80% old velocity and 20%
                    // toward the target. Turn 1 points straight at it and 0 never steers. The
                    // result is renormalized to speed before gravity is subtracted, so the final
                    // magnitude is not exactly speed.
                    vel = vel.m_82490_(1.0 - turn).m_82549_(desired.m_82490_(turn));
                }
                if (vel.m_82553_() > 1e-4) {
                    bullet.m_20256_(vel.m_82541_().m_82490_(speed)
                            .m_82520_(0, -FxConfig.COMMON.bulletGravity.get(), 0));
                }
            }
        }
        // Lifetime: discard projectiles that are too old or too far from their origin.
        if (!LIFETIME.isEmpty()) {
            LIFETIME.entrySet().removeIf(e -> e.getKey().m_213877_());
            int maxAge = FxConfig.COMMON.projectileLifetimeTicks.get();
            double maxDist = FxConfig.COMMON.projectileMaxDistance.get();
            for (java.util.Map.Entry<Entity, Object[]> e : LIFETIME.entrySet()) {
                Entity p = e.getKey();
                Vec3 origin = (Vec3) e.getValue()[0];
                long born = (Long) e.getValue()[1];
                // Age uses the projectile's current level time against the time stored at join.
                long age = p.m_9236_().m_46467_() - born;
                // Squared distances avoid a square root: maxDist 64 is compared as 4096.
                if (age > maxAge || p.m_20182_().m_82557_(origin) > maxDist * maxDist) {
                    // The LIFETIME entry is purged by the removeIf on the next tick.
                    p.m_146870_();
                }
            }
        }

        // Realtime move sync: periodically reset each Pokemon's current move to the
        // first move of its move set when they differ.
        if (FxConfig.COMMON.realtimeMoveSync.get()
                && ++syncCounter >= FxConfig.COMMON.moveSyncIntervalTicks.get()) {
            syncCounter = 0;
            for (ServerLevel level : event.getServer().m_129785_()) {
                long now = level.m_46467_();
                for (Entity entity : level.m_142646_().m_142273_()) {
                    if (!(entity instanceof PokemonEntity pokemon)) continue;
                    Long manual = MANUAL_OVERRIDE_UNTIL.get(pokemon.m_19879_());
                    // Compared against this level's game time.
                    if (manual != null && now < manual) continue; // manual pick wins
                    try {
                        PokemonInterface pi = (PokemonInterface) pokemon;
                        String cached = pi.getCurrentMove();
                        // A Pokemon whose cached move is null is left unchanged.
                        if (cached == null) continue;
                        Move first = pokemon.getPokemon().getMoveSet().get(0);
                        if (first != null && !cached.equals(first.getName())) {
                            pi.setCurrentMove(first);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
            // This drops every override once there are more than 256, including ones still in
            // force.
            if (MANUAL_OVERRIDE_UNTIL.size() > 256) MANUAL_OVERRIDE_UNTIL.clear();
        }
    }

    // Suppress sounds played at Pokemon projectiles so only the configured
    // projectile/impact sounds play.
    @SubscribeEvent
    public static void onNativeProjectileSound(PlayLevelSoundEvent.AtEntity event) {
        // Cancels every sound played at a Pokemon projectile, not only arrow sounds.
        if (!FxConfig.COMMON.cancelNativeArrowSound.get()) return;
        if (!(event.getEntity() instanceof AbstractPokemonProjectile)) return;
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractPokemonProjectile projectile)) return;
        Level level = projectile.m_9236_();
        if (level.m_5776_()) return;

        Vec3 pos = event.getRayTraceResult().m_82450_();
        if (FxConfig.COMMON.enableSounds.get()) {
            String moveName = ServerMoveLookup.moveNameOf(projectile);
            String sound = soundOverrideFor(moveName, 1, FxConfig.COMMON.impactSound.get());
            playSound(level, pos, sound, projectile.getElementalType());
        }

        if (FxConfig.COMMON.impactBubbleParticles.get() && level instanceof ServerLevel serverLevel) {
            // 12 particles spread 0.25 on each axis with speed 0.05.
            serverLevel.m_8767_(ParticleTypes.f_123772_, pos.f_82479_, pos.f_82480_, pos.f_82481_, 12, 0.25, 0.25, 0.25, 0.05);
        }
    }

    /**
     * Any Throwable becomes null, which callers treat as no move.
     */
    private static Move safeGetMove(PokemonEntity pokemon) {
        try {
            return PokemonUtils.getMove(pokemon);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Fallback chain: move type, then the Pokemon's primary type, then "normal".
     */
    private static String typeName(Move move, PokemonEntity fallback) {
        if (move != null) return move.getType().getName();
        if (fallback != null) return fallback.getPokemon().getPrimaryType().getName();
        return "normal";
    }

    private static void sendMoveAnimation(PokemonEntity pokemon, Move move, String categoryFallback) {
        if (!FxConfig.COMMON.sendMoveAnimations.get()) return;
        Level pkLevel = (Level) ((Object) pokemon.m_9236_());
        if (pkLevel.m_5776_()) return;
        long now = pkLevel.m_46467_();
        Long last = LAST_ANIM.get(pokemon.m_19879_());
        int cooldown = FxConfig.COMMON.animationCooldownTicks.get();
        // playMoveAnimationNow never writes LAST_ANIM, so it neither waits for nor starts this
        // cooldown.
        if (last != null && now - last < cooldown) return;
        LAST_ANIM.put(pokemon.m_19879_(), now);
        if (LAST_ANIM.size() > 512) LAST_ANIM.entrySet().removeIf(e -> now - e.getValue() > 1200);
        dispatchAnimation(pokemon, move, categoryFallback);
    }

    // Plays the move animation immediately, bypassing the animation cooldown.
    public static void playMoveAnimationNow(PokemonEntity pokemon, Move move) {
        if (!FxConfig.COMMON.sendMoveAnimations.get()) return;
        if (((Level) ((Object) pokemon.m_9236_())).m_5776_()) return;
        String fallback = (move != null && PokemonUtils.isMeleeAttackMove(move)) ? "physical" : "special";
        dispatchAnimation(pokemon, move, fallback);
    }

    private static void dispatchAnimation(PokemonEntity pokemon, Move move, String categoryFallback) {
        Level pkLevel = (Level) ((Object) pokemon.m_9236_());
        // A set, so duplicate names collapse. For a physical normal move "tackle" the set holds
        // "tackle", the prefixed name, "physical_normal", "physical", "normal" and "attack".
        Set<String> animations = new HashSet<>();
        if (move != null) {
            String name = move.getName().toLowerCase();
            animations.add(name);
            String prefix = FxConfig.COMMON.animationPrefix.get();
            if (!prefix.isBlank()) animations.add(prefix + name);
            String type = move.getType().getName().toLowerCase();
            String category = PokemonUtils.isMeleeAttackMove(move) ? "physical" : "special";
            animations.add(category + "_" + type);
            animations.add(category);
            animations.add(type);
        }
        animations.add(categoryFallback);
        animations.add("attack");
        if (animations.isEmpty()) return;

        PlayPoseableAnimationPacket packet = new PlayPoseableAnimationPacket(pokemon.m_19879_(), animations, Set.of());
        // The predicate accepts every ServerPlayer in the box around the Pokemon.
        pkLevel.m_6443_(ServerPlayer.class, AABB.m_165882_(pokemon.m_20182_(), 96.0, 96.0, 96.0), p -> true)
                .forEach(packet::sendToPlayer);
    }

    // Resolve a per-move sound from the moveSoundOverrides list
    // ("move=launchSound,impactSound"). index 0 = launch/melee sound, 1 = impact
    // sound. Falls back to the given default when no override exists for the move.
    private static String soundOverrideFor(String moveName, int index, String def) {
        if (moveName == null || moveName.isBlank()) return def;
        for (String entry : FxConfig.COMMON.moveSoundOverrides.get()) {
            int eq = entry.indexOf('=');
            // Skips entries with no '=' and entries starting with '='.
            if (eq <= 0) continue;
            if (!entry.substring(0, eq).trim().equalsIgnoreCase(moveName)) continue;
            String[] parts = entry.substring(eq + 1).split(",");
            // Only the first entry whose name matches counts. If its slot is missing or blank, the
            // default is returned and later entries for the same move are not used. With
            // "tackle=a:x,a:y", index 1 gives "a:y". split drops trailing empties, so
            // "tackle=a:x," has no index 1.
            if (index < parts.length && !parts[index].isBlank()) return parts[index].trim();
            return def;
        }
        return def;
    }

    private static void playSound(Level level, Vec3 pos, String soundId, String elementalType) {
        ResourceLocation id = ResourceLocation.m_135820_(soundId);
        // A null id drops the sound without playing anything.
        if (id == null) return;

        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(id);
        // An id missing from the Forge registry still gets a SoundEvent built from it, so it plays
        // instead of being dropped.
        if (sound == null) sound = SoundEvent.m_262824_(id);

        float pitch = 1.0f;
        if (FxConfig.COMMON.pitchByType.get() && elementalType != null) {
            // floorMod keeps the remainder in 0..6 even for negative hash codes, so pitch ranges
            // 0.85..1.15. A remainder of 3 gives 1.0. The same type name always gives the same
            // pitch.
            pitch = 0.85f + (Math.floorMod(elementalType.hashCode(), 7) * 0.05f);
        }

        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, sound, SoundSource.NEUTRAL, FxConfig.COMMON.soundVolume.get().floatValue(), pitch);
    }
}
