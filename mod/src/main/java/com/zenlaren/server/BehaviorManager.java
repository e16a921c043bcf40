package com.zenlaren.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.rufia.fightorflight.utils.PokemonUtils;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Per-Pokémon behaviour modes and target filtering:
 *
 * <ul>
 *     <li><b>Follow</b> – Cobblemon's default targeting; only manual locks and strafing apply.</li>
 *     <li><b>Stay</b> – the Pokémon only engages a target that recently hurt it.</li>
 *     <li><b>Defensive</b> – the Pokémon only engages targets within
 *         {@code FxConfig.COMMON.defensiveRadius}, and drops targets beyond 1.5× that radius.</li>
 *     <li><b>Attack</b> – Cobblemon's default targeting.</li>
 *     <li><b>Neutral</b> – the Pokémon only engages targets that recently hurt it or its owner.</li>
 * </ul>
 *
 * All state lives in concurrent maps keyed by entity id, and the cancellation rules are
 * applied at every {@link LivingChangeTargetEvent} as well as on a slow tick loop (to
 * clear targets that were already set).
 */
@Mod.EventBusSubscriber(modid = "zenlaren", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BehaviorManager {

    private BehaviorManager() {}

    public enum Mode { FOLLOW, STAY, DEFENSIVE, ATTACK, NEUTRAL }

    /** pokemonEntityId → mode */
    private static final Map<Integer, Mode> MODES = new ConcurrentHashMap<>();
    /** pokemonEntityId → [locked target entity id, untilTime(ticks)] */
    private static final Map<Integer, long[]> MANUAL_LOCK = new ConcurrentHashMap<>();
    /** 15 seconds at 20 TPS for the manual lock window. */
    private static final int MANUAL_LOCK_TICKS = 300;

    /** pokemonEntityId → most recent attacker entityId + time */
    private static final Map<Integer, long[]> POKEMON_HURT_BY = new ConcurrentHashMap<>();
    /** ownerUuid → most recent attacker entityId + time */
    private static final Map<UUID, long[]> OWNER_HURT_BY = new ConcurrentHashMap<>();
    /** ownerUuid → most recent attacked-by-owner target entityId + time */
    private static final Map<UUID, long[]> OWNER_ATTACKED = new ConcurrentHashMap<>();

    /** Window (ticks) during which "hurtBy" values are considered valid. */
    private static final int RETALIATION_WINDOW = 200; // 10 seconds

    /** pokemonEntityId → timestamp of the last markControlled call (ms). */
    private static final Map<Integer, Long> CONTROLLED = new ConcurrentHashMap<>();

    /** pokemonEntityId → target entity id expected from the next MELEE move hit. */
    private static final Map<Integer, Integer> PENDING_MELEE = new ConcurrentHashMap<>();

    /** pokemonEntityId → target entity id explicitly allowed for a short window. */
    private static final Map<Integer, long[]> MANUAL_ALLOW = new ConcurrentHashMap<>();

    /** pokemonEntityId → sticky target [targetEntityId, untilTime(ticks)] set by a manual order. */
    private static final Map<Integer, long[]> STICKY_TARGET = new ConcurrentHashMap<>();

    /**
     * Remembers a manually chosen target until {@code gameTime + stickyTargetTicks},
     * if sticky manual targets are enabled.
     */
    public static void setStickyTarget(PokemonEntity pk, LivingEntity target, long gameTime) {
        if (!FxConfig.COMMON.stickyManualTarget.get()) return;
        // A new order overwrites any earlier sticky target for this Pokémon.
        STICKY_TARGET.put(pk.m_19879_(), new long[]{
            target.m_19879_(), gameTime + FxConfig.COMMON.stickyTargetTicks.get()});
    }

    /** Returns a still-valid sticky target for this pokemon, or null (and expires stale ones). */
    public static LivingEntity getStickyTarget(PokemonEntity pk, ServerLevel level, long gameTime) {
        // With the option off, stored entries are ignored rather than removed.
        if (!FxConfig.COMMON.stickyManualTarget.get()) return null;
        long[] v = STICKY_TARGET.get(pk.m_19879_());
        if (v == null) return null;
        // The check is strictly greater, so the target stays valid through tick v[1] itself.
        if (gameTime > v[1]) {
            STICKY_TARGET.remove(pk.m_19879_());
            return null;
        }
        Entity e = level.m_6815_((int) v[0]);
        // Removed or dead targets clear the entry here; a target that is only too far away keeps
        // its entry until it expires.
        if (!(e instanceof LivingEntity le) || le.m_213877_() || le.m_21224_()) {
            // removed or dead → clear
            STICKY_TARGET.remove(pk.m_19879_());
            return null;
        }
        double range = FxConfig.COMMON.selectorRange.get();
        // Squared distance against (2 × selectorRange)²: with a range of 10 the limit is 400, so
        // beyond 20 blocks this returns null.
        if (pk.m_20280_(le) > range * range * 4) {
            return null; // target too far away
        }
        return le;
    }

    public static Mode getMode(PokemonEntity pk) {
        return MODES.getOrDefault(pk.m_19879_(), Mode.FOLLOW);
    }

    public static void setMode(PokemonEntity pk, Mode mode) {
        MODES.put(pk.m_19879_(), mode);
        // Only STAY and NEUTRAL drop the current target; switching to other modes keeps it.
        if (mode == Mode.STAY || mode == Mode.NEUTRAL) {
            // Drop the current target and stop moving.
            pk.m_6710_(null);
            pk.getNavigation().m_26573_();
        }
    }

    /** Marks the Pokémon as player-controlled, which enables dynamic combat movement. */
    public static void markControlled(PokemonEntity pk) {
        CONTROLLED.put(pk.m_19879_(), System.currentTimeMillis());
    }

    /** Locks out the given target for MANUAL_LOCK_TICKS, except in ATTACK and DEFENSIVE modes. */
    public static void applyManualLock(PokemonEntity pk, LivingEntity target, long gameTime) {
        Mode mode = getMode(pk);
        if (mode == Mode.ATTACK || mode == Mode.DEFENSIVE) return;
        // A newer lock replaces the previous one. Locks set before a switch to ATTACK or DEFENSIVE
        // stay stored but are ignored while those modes are active.
        MANUAL_LOCK.put(pk.m_19879_(), new long[]{target.m_19879_(), gameTime + MANUAL_LOCK_TICKS});
    }

    /** Lets target changes to this target bypass all mode rules for a short window. */
    public static void allowManualTarget(PokemonEntity pk, LivingEntity target, long gameTime) {
        // The allow window reuses the 200-tick retaliation window.
        MANUAL_ALLOW.put(pk.m_19879_(), new long[]{target.m_19879_(), gameTime + RETALIATION_WINDOW});
    }

    public static void registerPendingMelee(PokemonEntity pk, LivingEntity target) {
        PENDING_MELEE.put(pk.m_19879_(), target.m_19879_());
    }

    /** Once the expected melee hit lands, locks that target. */
    public static void onMeleeHit(PokemonEntity pk, LivingEntity target) {
        Integer pending = PENDING_MELEE.get(pk.m_19879_());
        // The null check must come first, because the comparison unboxes pending.
        if (pending != null && pending == target.m_19879_()) {
            PENDING_MELEE.remove(pk.m_19879_());
            long now = pk.m_9236_().m_46467_();
            applyManualLock(pk, target, now);
        }
    }

    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;
        Entity attacker = event.getSource().m_7639_();
        long now = victim.m_9236_().m_46467_();

        // Hits without an attacker are never recorded, so they never justify retaliation.
        if (victim instanceof PokemonEntity pk && attacker != null) {
            POKEMON_HURT_BY.put(pk.m_19879_(), new long[]{attacker.m_19879_(), now});
            // Being hit by the locked target lifts the manual lock.
            long[] lock = MANUAL_LOCK.get(pk.m_19879_());
            if (lock != null && lock[0] == attacker.m_19879_()) {
                MANUAL_LOCK.remove(pk.m_19879_());
            }
        }
        // Player-on-player hits are recorded in neither owner map, so they never count as grounds
        // for retaliation.
        if (victim instanceof Player p && attacker != null && !(attacker instanceof Player)) {
            OWNER_HURT_BY.put(p.m_20148_(), new long[]{attacker.m_19879_(), now});
        }
        if (attacker instanceof Player p && !(victim instanceof Player)) {
            OWNER_ATTACKED.put(p.m_20148_(), new long[]{victim.m_19879_(), now});
        }
    }

    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof PokemonEntity pk)) return;
        if (pk.m_9236_().m_5776_()) return;
        LivingEntity newTarget = event.getNewTarget();
        if (newTarget == null) return;

        long now = pk.m_9236_().m_46467_();
        UUID owner = ownerUUID(pk);
        Mode mode = getMode(pk);

        // The allow check runs before locks and mode rules, so an allowed target bypasses all of
        // them. Expired entries are removed only when a target change happens.
        long[] allow = MANUAL_ALLOW.get(pk.m_19879_());
        if (allow != null) {
            if (now > allow[1]) MANUAL_ALLOW.remove(pk.m_19879_());
            else if (allow[0] == newTarget.m_19879_()) return;
        }

        // This skips the same modes that applyManualLock refuses, so a lock from before a mode
        // switch has no effect here.
        if (mode != Mode.ATTACK && mode != Mode.DEFENSIVE) {
            long[] lock = MANUAL_LOCK.get(pk.m_19879_());
            if (lock != null) {
                // After an expired lock is dropped, the target still goes through the mode rules
                // below.
                if (now > lock[1]) {
                    MANUAL_LOCK.remove(pk.m_19879_());
                } else if (lock[0] == newTarget.m_19879_()
                        && !retaliationAllowed(pk, owner, newTarget, now)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }

        switch (mode) {
            case STAY -> {
                if (!wasHurtBy(pk, newTarget, now)) {
                    event.setCanceled(true);
                }
            }
            case NEUTRAL -> {
                // Allow only when it hurt the pokemon OR the owner.
                if (!wasHurtBy(pk, newTarget, now) && !ownerWasHurtBy(owner, newTarget, now)) {
                    event.setCanceled(true);
                }
            }
            case DEFENSIVE -> {
                double r = FxConfig.COMMON.defensiveRadius.get();
                if (pk.m_20280_(newTarget) > r * r) {
                    event.setCanceled(true);
                }
            }
            case FOLLOW, ATTACK -> { /* Cobblemon's default */ }
        }
    }

    /**
     * A locked target is allowed again only if it hurt the Pokémon, hurt the owner, or was hit by
     * the owner within the last 200 ticks.
     */
    private static boolean retaliationAllowed(PokemonEntity pk, UUID owner,
                                              LivingEntity target, long now) {
        return wasHurtBy(pk, target, now)
            || ownerWasHurtBy(owner, target, now)
            || ownerAttacked(owner, target, now);
    }

    private static boolean wasHurtBy(PokemonEntity pk, LivingEntity by, long now) {
        long[] v = POKEMON_HURT_BY.get(pk.m_19879_());
        // The window is strict: a hit at tick 1000 counts through tick 1199 and not at tick 1200.
        return v != null && v[0] == by.m_19879_() && (now - v[1]) < RETALIATION_WINDOW;
    }

    private static boolean ownerWasHurtBy(UUID owner, LivingEntity by, long now) {
        if (owner == null) return false;
        long[] v = OWNER_HURT_BY.get(owner);
        return v != null && v[0] == by.m_19879_() && (now - v[1]) < RETALIATION_WINDOW;
    }

    private static boolean ownerAttacked(UUID owner, LivingEntity target, long now) {
        if (owner == null) return false;
        long[] v = OWNER_ATTACKED.get(owner);
        return v != null && v[0] == target.m_19879_() && (now - v[1]) < RETALIATION_WINDOW;
    }

    private static UUID ownerUUID(PokemonEntity pk) {
        try {
            // Any failure gives a null owner, which makes every owner-based rule false. NEUTRAL
            // then retaliates only for hits on the Pokémon itself.
            return pk.getPokemon().getOwnerUUID();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Slow-tick enforcement: clears targets that were already set but are not allowed
     * by the current mode or manual lock.
     * Also performs Dynamic Combat Movement (strafe) for controlled Pokémon.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if ((++tickCounter % 5) != 0) return; // 4 times per second

        for (var level : event.getServer().m_129785_()) {
            long now = level.m_46467_();
            for (Entity e : level.m_142646_().m_142273_()) {
                if (!(e instanceof PokemonEntity pk)) continue;
                // This uses MODES.get rather than getMode, so null means no mode was ever set; it
                // is handled like FOLLOW below.
                Mode mode = MODES.get(pk.m_19879_());
                LivingEntity target = pk.m_5448_();
                UUID owner = ownerUUID(pk);
                boolean continuous  = mode == Mode.ATTACK || mode == Mode.DEFENSIVE;
                // While a melee hit on the current target is pending, the lock is not enforced, so
                // the hit can land and onMeleeHit can apply the lock.
                boolean pendingMelee = target != null
                    && PENDING_MELEE.getOrDefault(pk.m_19879_(), -1) == target.m_19879_();
                long[] lock = MANUAL_LOCK.get(pk.m_19879_());
                if (!continuous && !pendingMelee && lock != null && target != null
                        && lock[0] == target.m_19879_()
                        && !retaliationAllowed(pk, owner, target, now)) {
                    pk.m_6710_(null);
                    pk.getNavigation().m_26573_();
                    target = null;
                }

                if (mode == null || mode == Mode.FOLLOW || mode == Mode.ATTACK) {
                    // Cobblemon handles targeting here; we only strafe.
                    if (target != null) tryDynamicMovement(pk, target, now);
                    continue;
                }

                switch (mode) {
                    case STAY -> {
                        if (target != null && !wasHurtBy(pk, target, now)) {
                            pk.m_6710_(null);
                            target = null;
                        }
                        // STAY stops navigation on every pass without a target, so the Pokémon
                        // holds its position.
                        if (target == null) pk.getNavigation().m_26573_();
                    }
                    case NEUTRAL -> {
                        if (target != null) {
                            if (!wasHurtBy(pk, target, now) && !ownerWasHurtBy(owner, target, now)) {
                                pk.m_6710_(null);
                                pk.getNavigation().m_26573_();
                                target = null;
                            }
                        }
                        // Strafe around a target that is still allowed.
                        if (target != null) tryDynamicMovement(pk, target, now);
                    }
                    case DEFENSIVE -> {
                        // Drop a target beyond 1.5× the defensive radius and head back
                        // to the owner if more than 4 blocks away.
                        double r = FxConfig.COMMON.defensiveRadius.get() * 1.5;
                        if (target != null && pk.m_20280_(target) > r * r) {
                            pk.m_6710_(null);
                            pk.getNavigation().m_26573_();
                            target = null;
                            if (owner != null) {
                                Player ownerPlayer = level.m_46003_(owner);
                                if (ownerPlayer != null
                                        && pk.m_20280_(ownerPlayer) > 16) {
                                    pk.getNavigation().m_5624_(ownerPlayer, 1.1);
                                }
                            }
                        }
                        if (target != null) tryDynamicMovement(pk, target, now);
                    }
                    default -> { /* FOLLOW / ATTACK are handled by Cobblemon */ }
                }
            }
        }

        // Prune the maps every 600 ticks (~30 s) so they don't keep growing.
        if (tickCounter % 600 == 0) {
            // Exceeding a cap clears the whole map. Past 512 entries, every Pokémon falls back to
            // FOLLOW.
            if (MODES.size() > 512) MODES.clear();
            if (MANUAL_LOCK.size() > 256) MANUAL_LOCK.clear();
            if (STICKY_TARGET.size() > 256) STICKY_TARGET.clear();
            // CONTROLLED uses wall-clock milliseconds, not game ticks: 600,000 ms is 10 minutes,
            // after which strafing stops until markControlled is called again.
            long cutoff = System.currentTimeMillis() - 600_000L;
            CONTROLLED.entrySet().removeIf(e -> e.getValue() < cutoff);
            // Hurt and attacked records past the retaliation window no longer count anywhere.
            for (var level : event.getServer().m_129785_()) {
                long now = level.m_46467_();
                POKEMON_HURT_BY.values().removeIf(v -> now - v[1] >= RETALIATION_WINDOW);
                OWNER_HURT_BY.values().removeIf(v -> now - v[1] >= RETALIATION_WINDOW);
                OWNER_ATTACKED.values().removeIf(v -> now - v[1] >= RETALIATION_WINDOW);
            }
        }
    }

    // =========================================================================
    // Dynamic Combat Movement (strafe / reposition)
    // =========================================================================

    private static final Map<Integer, Long> LAST_STRAFE = new ConcurrentHashMap<>();

    /**
     * Moves a controlled Pokémon sideways, away from or toward its target when:
     * (a) the target is within 16 blocks, (b) a Pokémon with a MELEE move is
     * within 3 blocks, (c) a random roll based on the Speed stat succeeds
     * (higher Speed → moves more often).
     */
    private static void tryDynamicMovement(PokemonEntity pk, LivingEntity target, long now) {
        if (!FxConfig.COMMON.dynamicCombatMovement.get()) return;
        // Only act on controlled pokemon.
        if (!CONTROLLED.containsKey(pk.m_19879_())) return;
        double distSqr = pk.m_20280_(target);
        // 256 is 16², so the comparison works on squared distance without a square root.
        if (distSqr > 256) return; // beyond 16 blocks

        // Melee users only reposition while within 3 blocks of the target.
        boolean isMelee;
        try {
            isMelee = PokemonUtils
                .getMeleeMove(pk) != null;
        } catch (Throwable t) { isMelee = false; }
        // 9 is 3².
        if (isMelee && distSqr > 9) return;

        // Cooldown: once per 25 ticks (~1.25 s)
        Long last = LAST_STRAFE.get(pk.m_19879_());
        // Timestamps are level game ticks, so the 25-tick cooldown follows that level's clock.
        if (last != null && (now - last) < 25) return;

        // Decide whether it moves based on the Speed stat.
        int speedStat;
        try { speedStat = pk.getPokemon().getSpeed(); } catch (Throwable t) { speedStat = 60; }
        // Speed 0 gives 0.1, speed 60 gives 0.3, and speed 120 or more is capped at 0.5. If the
        // stat cannot be read, speed 60 is used.
        float chance = Math.min(0.5f, 0.1f + (speedStat / 300.0f)); // up to 50%
        if (pk.m_217043_().m_188501_() > chance) return;

        // The cooldown is recorded only when a move goes ahead, so a failed roll is retried on the
        // next pass, 5 ticks later.
        LAST_STRAFE.put(pk.m_19879_(), now);

        // Build a direction: either side, away from or toward the target.
        Vec3 away = pk.m_20182_().m_82546_(target.m_20182_());
        // If the two positions nearly coincide (squared length below 0.01), a fixed axis is used
        // instead of normalizing a near-zero vector.
        Vec3 dir = (away.m_82556_() < 0.01) ? new Vec3(1, 0, 0) : away.m_82541_();
        // Horizontal perpendicular
        Vec3 side = dir.m_82537_(new Vec3(0, 1, 0)).m_82541_();

        // Each case has a one-in-four chance. Side moves go 2.5–4.5 blocks, moving back goes
        // 2.0–3.5, and moving forward goes 1.5–2.5.
        Vec3 offset = switch (pk.m_217043_().m_188503_(4)) {
            case 0 -> side.m_82490_(2.5 + pk.m_217043_().m_188500_() * 2.0);  // one side
            case 1 -> side.m_82490_(-(2.5 + pk.m_217043_().m_188500_() * 2.0)); // other side
            case 2 -> dir.m_82490_(2.0 + pk.m_217043_().m_188500_() * 1.5);   // back
            default -> dir.m_82490_(-(1.5 + pk.m_217043_().m_188500_()));     // forward
        };

        Vec3 dest = pk.m_20182_().m_82549_(offset);
        // Speed 60 gives 1.3, and speed 150 or more is capped at 1.6.
        double moveSpeed = 1.1 + Math.min(0.5, speedStat / 300.0);

        pk.getNavigation().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, moveSpeed);

        // Clearing this map resets the cooldown for every Pokémon at once.
        if (LAST_STRAFE.size() > 256) LAST_STRAFE.clear();
    }
}
