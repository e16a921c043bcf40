package com.zenlaren.server;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import com.zenlaren.network.FxNetwork;
import com.zenlaren.util.ServerMoveLookup;

import java.util.HashMap;
import java.util.Map;

import me.rufia.fightorflight.CobblemonFightOrFlight;
import me.rufia.fightorflight.entity.projectile.AbstractPokemonProjectile;
import me.rufia.fightorflight.entity.projectile.PokemonArrow;
import me.rufia.fightorflight.entity.projectile.PokemonBullet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Server-side: intercepts Pokémon projectile launches and melee attacks, plays move
 * animations, sounds and effects, and applies config-driven homing, speed caps and
 * lifetime limits to Pokémon projectiles.
 */
@Mod.EventBusSubscriber(modid = "zenlaren", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AttackEventHandler {

	private static final Map<Integer, Long> LAST_ANIM = new HashMap<>();
	/** Suppresses the melee FX from listener re-entry when an extra fast-move hit re-fires damage. */
	private static final java.util.Set<Integer> SUPPRESS_CHAIN_ECHO = java.util.concurrent.ConcurrentHashMap.newKeySet();

	private AttackEventHandler() {}

	// ----- melee -----
	@SubscribeEvent
	public static void onLivingAttack(LivingAttackEvent event) {
		Level level = event.getEntity().m_9236_();
		if (level.m_5776_()) return;
		net.minecraft.world.entity.Entity attacker = event.getSource().m_7639_();
		// Re-entrant guard so the extra fast-move hits we schedule (and any other listener
		// triggered by our manual damage re-apply) don't recursively play the FX.
		if (attacker != null && SUPPRESS_CHAIN_ECHO.contains(attacker.m_19879_())) return;
		net.minecraft.world.entity.Entity direct = event.getSource().m_7640_();
		// Only a direct hit by the attacking Pokémon itself.
		if (!(attacker instanceof PokemonEntity user) || direct != attacker) return;
		Move move = safeGetMove(user);
		sendMoveAnimation(user, move, categoryOf(move));
		String moveName = move != null ? move.getName() : "";
		// Notify the behavior manager of the melee hit.
		LivingEntity t = event.getEntity();
		BehaviorManager.onMeleeHit(user, t);
		// Hit animation on the target Pokémon.
		if (t instanceof PokemonEntity pt) playHitAnimation(pt);
		// Per-move effect, throttled per attacker.
		if (level instanceof ServerLevel csl && !moveName.isBlank() && effectFxOk(user)) {
			MoveEffectFx.play(csl, user, user.m_20182_(), t, t.m_20182_(), moveName, typeName(move, user));
		}
		// Explosive moves: trigger the explosion effect and skip the remaining hit FX.
		if (move != null && isInList(moveName, CobblemonFightOrFlight.moveConfig().explosive_moves)) {
			// effectCooldownOk records the current time whenever it passes, so in one hit only the
			// first passing call among the explosive, stat and dedicated-effect branches succeeds.
			// If this call fails, the later calls in the same hit fail too, because they read the
			// same timestamp.
			if (effectCooldownOk(user)) {
				BeamEffects.explode(user);
				// Both this return and the stat-move return below also skip the fast-move chain.
				return;
			}
		}
		// Stat moves: apply the configured stat change on hit.
		if (move != null && StatMoves.get(moveName) != null && effectCooldownOk(user)) {
			StatMoves.tryApply(user, t, moveName);
			return;
		}
		// Per-move dedicated effect; when it starts, the generic melee sound and fire burst
		// below are skipped.
		boolean started = false;
		if (move != null && effectCooldownOk(user)) {
			started = BeamEffects.tryStart(user, t, moveName, typeName(move, user));
			if (started && FxConfig.COMMON.enableSounds.get()) playSound(level, user.m_20182_(), soundOverrideFor(moveName, 0, categorySoundFor(moveName)), typeName(move, user));
		}
		// Otherwise: optional generic melee sound.
		if (!started && FxConfig.COMMON.enableSounds.get()) {
			String snd = FxConfig.COMMON.meleeSound.get();
			if (FxConfig.COMMON.universalAttackSound.get()) {
				// Fallback order: the per-move override, then the move's category sound, then the
				// melee sound, then the launch sound.
				String fb = snd.isBlank() ? FxConfig.COMMON.launchSound.get() : snd;
				snd = soundOverrideFor(moveName, 0, categorySoundFor(moveName));
				if (snd == null || snd.isBlank()) snd = fb;
			}
			// The generic sound plays at the target, while a dedicated effect's sound plays at the
			// attacker.
			if (snd != null && !snd.isBlank()) playSound(level, event.getEntity().m_20182_(), snd, typeName(move, user));
		}
		// Fire-type moves without a dedicated effect get a particle burst on the target.
		if (!started && "fire".equalsIgnoreCase(typeName(move, user)) && level instanceof ServerLevel fl) {
			Vec3 tp = t.m_20182_().m_82520_(0, t.m_20206_() * 0.5, 0);
			fl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123744_, tp.f_82479_, tp.f_82480_, tp.f_82481_, 12, 0.30, 0.30, 0.30, 0.02);
			fl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175834_, tp.f_82479_, tp.f_82480_, tp.f_82481_, 8, 0.35, 0.35, 0.35, 0.01);
		}
		// Multi-hit chain for configured fast moves.
		if (move != null && level instanceof ServerLevel sl) {
			maybeStartFastChain(sl, user, t, move, moveName);
		}
	}

	/**
	 * If the used move is in {@code fastMoves} and the server config sets
	 * {@code fastMoveExtraHits > 0}, re-fire that many extra hits on a fixed tick cadence
	 * while the target stays in reach.
	 */
	private static void maybeStartFastChain(ServerLevel level, PokemonEntity user, LivingEntity target, Move move, String moveName) {
		int extra = FxConfig.COMMON.fastMoveExtraHits.get();
		if (extra <= 0 || moveName.isBlank()) return;
		// Matching ignores case.
		if (FxConfig.COMMON.fastMoves.get().stream().noneMatch(moveName::equalsIgnoreCase)) return;
		int interval = FxConfig.COMMON.fastMoveIntervalTicks.get();
		double mult = FxConfig.COMMON.fastMoveDamageMultiplier.get();
		// Reach is the two entities' widths plus 3 blocks, fixed when the chain starts.
		final double reach = user.m_20205_() + target.m_20205_() + 3.0;
		// For each extra pulse: schedule re-apply damage + visuals. The original hit is
		// already applied, so only `extra` repeats are added.
		EffectManager.schedule(extra * interval + 1, tick -> {
			if (tick == 0) return; // we don't re-fire on the initiating tick
			if (tick % interval != 0) return; // integer-multiple ticks only
			// Each pulse checks both entities again, so a pulse after a removal or death does
			// nothing.
			if (user.m_213877_() || target.m_213877_() || target.m_21224_()) return;
			// Both sides are squared to avoid a square root. A pulse that finds the target out of
			// reach is skipped, but later pulses still check again.
			if (user.m_20280_(target) > reach * reach) return; // wandered away — stop chaining
			fireFastChainHit(level, user, target, move, moveName, mult);
		});
	}

	private static void fireFastChainHit(ServerLevel level, PokemonEntity user, LivingEntity target, Move move, String moveName, double mult) {
		// Visuals: reuse the animation dispatcher so each chain pulse looks like the original move.
		playMoveAnimationNow(user, move);
		// This bypasses the per-target hit cooldown, so every chain pulse shows the hit animation
		// while target hit animations are on.
		if (target instanceof PokemonEntity tpx && FxConfig.COMMON.sendTargetHitAnimations.get()) playNamedAnimation(tpx, new java.util.HashSet<>(FxConfig.COMMON.targetHitAnimations.get()));
		MoveEffectFx.play(level, user, user.m_20182_(), target, target.m_20182_(), moveName, typeName(move, user));
		if (FxConfig.COMMON.enableSounds.get()) playSound(level, user.m_20182_(), soundOverrideFor(moveName, 0, categorySoundFor(moveName)), typeName(move, user));
		// Damage: FOF's damage calculation scaled by the configured multiplier.
		float dmg;
		try {
			// Any failure in the damage calculation skips only this pulse's damage. The visuals
			// above have already played.
			dmg = (float) (me.rufia.fightorflight.entity.PokemonAttackEffect.calculatePokemonDamage(user, move) * mult);
		} catch (Throwable ignored) {
			return;
		}
		// A multiplier of 0 or any non-positive result skips the damage.
		if (dmg <= 0f) return;
		// Mark the attacker so a re-entrant melee FX listener doesn't double-fire on our own damage.
		SUPPRESS_CHAIN_ECHO.add(user.m_19879_());
		// The finally block removes the id even if the damage call throws. Otherwise the attacker
		// would suppress its own melee FX for good.
		try {
			target.m_6469_(user.m_269291_().m_269333_(user), dmg);
		} finally {
			SUPPRESS_CHAIN_ECHO.remove(user.m_19879_());
		}
	}

	/** Default sound for a move, picked by the FOF move list it belongs to. */
	private static String categorySoundFor(String moveName) {
		me.rufia.fightorflight.config.FightOrFlightMoveConfigModel mc = me.rufia.fightorflight.CobblemonFightOrFlight.moveConfig();
		if (isInList(moveName, mc.single_beam_moves)) return FxConfig.COMMON.beamSound.get();
		if (isInList(moveName, mc.sound_based_moves)) return FxConfig.COMMON.soundMoveSound.get();
		if (isInList(moveName, mc.magic_attack_moves)) return FxConfig.COMMON.magicSound.get();
		String melee = FxConfig.COMMON.meleeSound.get();
		return melee.isBlank() ? FxConfig.COMMON.launchSound.get() : melee;
	}

	private static boolean isInList(String moveName, String[] list) {
		if (moveName == null || list == null) return false;
		for (String s : list) if (moveName.equalsIgnoreCase(s)) return true;
		return false;
	}

	// Per-Pokémon cooldown for the dedicated move effects.
	private static final Map<Integer, Long> EFFECT_LAST = new HashMap<>();
	/** Cooldown for the frequent per-hit FX (MoveEffectFx) — independent of the rarer designed effects. */
	private static final Map<Integer, Long> FX_LAST = new HashMap<>();


	private static boolean effectFxOk(PokemonEntity user) {
		long now = user.m_9236_().m_46467_();
		Long last = FX_LAST.get(user.m_19879_());
		// At most one per-hit FX every 10 game ticks per Pokémon id.
		if (last != null && now - last < 10L) return false;
		FX_LAST.put(user.m_19879_(), now);
		// Pruning only runs above 512 entries and removes entries older than 1200 ticks.
		if (FX_LAST.size() > 512) FX_LAST.entrySet().removeIf(e -> now - e.getValue() > 1200L);
		return true;
	}

	private static boolean effectCooldownOk(PokemonEntity user) {
		long now = user.m_9236_().m_46467_();
		Long last = EFFECT_LAST.get(user.m_19879_());
		if (last != null && now - last < 10L) return false;
		EFFECT_LAST.put(user.m_19879_(), now);
		if (EFFECT_LAST.size() > 512) EFFECT_LAST.entrySet().removeIf(e -> now - e.getValue() > 1200L);
		return true;
	}

	// ----- projectiles -----
	@SubscribeEvent
	public static void onEntityJoin(EntityJoinLevelEvent event) {
		if (event.getLevel().m_5776_()) return;
		if (!(event.getEntity() instanceof AbstractPokemonProjectile proj)) return;

		String moveName = "";
		// 60 is the power reported to clients when no move can be found.
		float moveBasePower = 60f;
		Move cobblemonMove = null;

		if (proj.m_19749_() instanceof PokemonEntity user) {
			cobblemonMove = safeGetMove(user);
			if (cobblemonMove != null) {
				moveName = cobblemonMove.getName();
				moveBasePower = (float) cobblemonMove.getPower();
			}
			// Volley: replace a configured arrow move with a burst from BeamEffects and cancel
			// the original projectile.
			if (FxConfig.COMMON.enableVolley.get() && proj instanceof PokemonArrow
					&& cobblemonMove != null
					&& FxConfig.COMMON.volleyMoves.get().stream().anyMatch(moveName::equalsIgnoreCase)
					&& user.m_5448_() != null
					&& event.getLevel() instanceof ServerLevel vsl) {
				// Cancelling the join keeps the arrow out of the world. The return also skips the
				// move packet, lifetime tracking and speed cap that apply to launched projectiles.
				event.setCanceled(true);
				sendMoveAnimation(user, cobblemonMove, "special");
				// The volley reuses the damage the cancelled arrow would have dealt.
				BeamEffects.volley(vsl, user, user.m_5448_(), proj.getDamage(), volleyParticleFor(moveName));
				if (FxConfig.COMMON.enableSounds.get()) playSound(vsl, user.m_20182_(), soundOverrideFor(moveName, 0, "minecraft:entity.shulker.shoot"), typeName(cobblemonMove, user));
				return;
			}
			// Fire Spin moves: replace the projectile with the fire-spin effect.
			if (cobblemonMove != null
					&& FxConfig.COMMON.firespinMoves.get().stream().anyMatch(moveName::equalsIgnoreCase)
					&& user.m_5448_() != null
					&& event.getLevel() instanceof ServerLevel fsl) {
				event.setCanceled(true);
				sendMoveAnimation(user, cobblemonMove, "special");
				LivingEntity ft = user.m_5448_();
				BeamEffects.fireSpin(fsl, user, ft, proj.getDamage());
				MoveEffectFx.play(fsl, user, user.m_20182_(), ft, ft.m_20182_(), moveName, typeName(cobblemonMove, user));
				if (FxConfig.COMMON.enableSounds.get()) playSound(fsl, user.m_20182_(), soundOverrideFor(moveName, 0, FxConfig.COMMON.beamSound.get()), typeName(cobblemonMove, user));
				return;
			}
			// Blaze moves: cancel FOF's lone projectile and replace it with the blaze shot.
			if (cobblemonMove != null
					&& FxConfig.COMMON.blazeMoves.get().stream().anyMatch(moveName::equalsIgnoreCase)
					&& user.m_5448_() != null
					&& event.getLevel() instanceof ServerLevel bsl) {
				event.setCanceled(true);
				sendMoveAnimation(user, cobblemonMove, "special");
				LivingEntity bt = user.m_5448_();
				BeamEffects.blazeShot(bsl, user, bt);
				MoveEffectFx.play(bsl, user, user.m_20182_(), bt, bt.m_20182_(), moveName, typeName(cobblemonMove, user));
				return;
			}
			// Cast animation for the remaining projectile moves.
			sendMoveAnimation(user, cobblemonMove, "special");
			// Homing: replace the straight-line launch with a turning projectile the tick
			// handler steers toward the target (config-driven, non-destructive).
			boolean homing = (FxConfig.COMMON.bulletHoming.get() && proj instanceof PokemonBullet)
					|| (FxConfig.COMMON.arrowHoming.get() && proj instanceof PokemonArrow);
			if (homing) {
				LivingEntity target = user.m_5448_();
				proj.m_20242_(true);
				double speed = FxConfig.COMMON.bulletSpeed.get();
				Vec3 v = proj.m_20184_();
				// The launch direction is kept and only its length changes. A near-zero velocity
				// is left as is.
				if (v.m_82553_() > 0.0001) proj.m_20256_(v.m_82541_().m_82490_(speed));
				if (target != null) HOMING.put(proj, target);
			}
		}
		// Send the move identity to nearby clients for the projectile's client-side effects.
		FxNetwork.sendNear(proj, new com.zenlaren.network.ProjectileMovePacket(proj.m_19879_(), moveName, moveBasePower));

		// Launch sound, with an optional per-move override.
		if (FxConfig.COMMON.enableSounds.get()) {
			String snd = soundOverrideFor(moveName, 0, FxConfig.COMMON.launchSound.get());
			// With no move and a null fallback, typeName returns "normal", so the pitch follows
			// that type.
			playSound(proj.m_9236_(), proj.m_20182_(), snd, typeName(cobblemonMove, null));
		}

		// Per-move launch effect at the caster.
		if (event.getLevel() instanceof ServerLevel lvl && !moveName.isBlank() && proj.m_19749_() instanceof PokemonEntity owner) {
			MoveEffectFx.play(lvl, owner, owner.m_20182_(), null, null, moveName, typeName(cobblemonMove, owner));
		}

		// Every projectile that gets this far is subject to the age and distance limits, homing or
		// not.
		LIFETIME.put(proj, new Object[]{proj.m_20182_(), event.getLevel().m_46467_()});

		// Homing projectiles are skipped because the homing loop resets their speed to bulletSpeed
		// every tick. A homing projectile with no target was never put in HOMING, so it can still
		// be capped.
		if (FxConfig.COMMON.limitProjectileSpeed.get() && !HOMING.containsKey(proj)) {
			// The configured multiplier is clamped to between 0.05 and 1.0.
			double mult = Math.max(0.05, Math.min(1.0, FxConfig.COMMON.projectileSpeedMultiplier.get()));
			Vec3 v = proj.m_20184_();
			double len = v.m_82553_();
			// Projectiles with almost no launch speed get a cap of 0.4 * mult. For example, mult
			// 0.5 gives 0.2. Because of the Math.min below, a slow projectile is never sped up to
			// its cap.
			double cap = len > 0.05 ? len * mult : 0.4 * mult; // fallback for near-zero deltas
			// With len 1.5 and mult 0.5, cap is 0.75 and the velocity is scaled by 0.5. The cap
			// only ever lowers speed.
			if (len > 0.0001) proj.m_20256_(v.m_82490_(Math.min(1.0, cap / len)));
			SPEED_CAP.put(proj, cap);
		}
	}

	/** Particle used for a volley, chosen per move. */
	private static net.minecraft.core.particles.SimpleParticleType volleyParticleFor(String moveName) {
		// The names are matched in lower case with no spaces. Any other move gets the default
		// particle.
		switch (moveName.toLowerCase()) {
			case "iceshard":    return net.minecraft.core.particles.ParticleTypes.f_175821_;
			case "dragondarts": return net.minecraft.core.particles.ParticleTypes.f_123799_;
			default:            return net.minecraft.core.particles.ParticleTypes.f_175830_;
		}
	}

	// Projectiles steered toward their target each tick.
	private static final Map<net.minecraft.world.entity.Entity, LivingEntity> HOMING = new java.util.concurrent.ConcurrentHashMap<>();

	// Projectiles whose age and flight distance are capped. Key → [spawnPosition, spawnGameTime].
	private static final Map<net.minecraft.world.entity.Entity, Object[]> LIFETIME = new java.util.concurrent.ConcurrentHashMap<>();

	// Game time until which a Pokémon's current move is left alone by the move sync.
	static final Map<Integer, Long> MANUAL_OVERRIDE_UNTIL = new java.util.concurrent.ConcurrentHashMap<>();

	// Per-projectile speed caps.
	private static final Map<net.minecraft.world.entity.Entity, Double> SPEED_CAP = new java.util.concurrent.ConcurrentHashMap<>();

	private static int syncCounter = 0;

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		// Only the END phase runs, so this work happens once per server tick.
		if (event.phase != TickEvent.Phase.END) return;
		EffectManager.tick(event);

		// Speed cap: keep capped projectiles at or below their cap.
		if (!SPEED_CAP.isEmpty()) {
			// Stale entries are removed before iterating, so the loop only touches projectiles
			// that are still present.
			SPEED_CAP.entrySet().removeIf(e -> e.getKey().m_213877_());
			for (Map.Entry<net.minecraft.world.entity.Entity, Double> e : SPEED_CAP.entrySet()) {
				net.minecraft.world.entity.Entity p = e.getKey();
				double cap = e.getValue();
				Vec3 v = p.m_20184_();
				double len = v.m_82553_();
				if (len > cap && len > 0.0001) p.m_20256_(v.m_82490_(cap / len));
			}
		}

		// Homing: blend each projectile's velocity toward its target at the configured turn rate.
		if (!HOMING.isEmpty()) {
			HOMING.entrySet().removeIf(en -> en.getKey().m_213877_() || en.getValue().m_213877_());
			double speed = FxConfig.COMMON.bulletSpeed.get();
			double turn = FxConfig.COMMON.bulletTurnRate.get();
			for (Map.Entry<net.minecraft.world.entity.Entity, LivingEntity> en : HOMING.entrySet()) {
				net.minecraft.world.entity.Entity b = en.getKey();
				LivingEntity t = en.getValue();
				Vec3 cur = b.m_20184_();
				if (t != null && !t.m_213877_()) {
					Vec3 desired = t.m_20182_().m_82520_(0, t.m_20206_() * 0.5, 0)
							.m_82546_(b.m_20182_()).m_82541_().m_82490_(speed);
					// Linear blend: with turn 0.2 the new direction is 80% of the current velocity
					// plus 20% of the direction to the target's mid-height. A turn of 1 points
					// straight at the target.
					cur = cur.m_82490_(1.0 - turn).m_82549_(desired.m_82490_(turn));
				}
				// The blend is renormalized to bulletSpeed before gravity is subtracted. Gravity
				// is therefore a fixed downward offset each tick and does not build up.
				if (cur.m_82553_() > 0.0001) b.m_20256_(cur.m_82541_().m_82490_(speed)
						.m_82520_(0, -FxConfig.COMMON.bulletGravity.get(), 0));
			}
		}

		// Discard projectiles past their max age or flight distance.
		if (!LIFETIME.isEmpty()) {
			LIFETIME.entrySet().removeIf(en -> en.getKey().m_213877_());
			int maxAge = FxConfig.COMMON.projectileLifetimeTicks.get();
			double maxDist = FxConfig.COMMON.projectileMaxDistance.get();
			for (Map.Entry<net.minecraft.world.entity.Entity, Object[]> en : LIFETIME.entrySet()) {
				net.minecraft.world.entity.Entity p = en.getKey();
				Vec3 startPos = (Vec3) en.getValue()[0];
				long spawnTime = (long) en.getValue()[1];
				// The comparison is strict, so with maxAge 100 the projectile is discarded on the
				// first check where it is 101 ticks old. Distance is compared squared against the
				// straight line from the spawn point.
				boolean expired = p.m_9236_().m_46467_() - spawnTime > maxAge;
				boolean tooFar = p.m_20182_().m_82557_(startPos) > (maxDist * maxDist);
				if (expired || tooFar) {
					// The map entry stays until the removeIf on a later tick drops it.
					p.m_146870_();
				}
			}
		}

		// Move sync: every few ticks, reset FOF's current move of each Pokémon to its first
		// moveset slot, unless it was recently overridden.
		if (FxConfig.COMMON.realtimeMoveSync.get()) {
			// The counter is shared across all levels and only advances while sync is enabled. Any
			// interval of 1 or less syncs every tick.
			syncCounter++;
			int interval = FxConfig.COMMON.moveSyncIntervalTicks.get();
			if (syncCounter >= interval) {
				syncCounter = 0;
				for (ServerLevel lvl : event.getServer().m_129785_()) {
					long now = lvl.m_46467_();
					for (net.minecraft.world.entity.Entity e : lvl.m_142646_().m_142273_()) {
						if (!(e instanceof PokemonEntity pe)) continue;
						// Recently overridden: leave it alone.
						Long ovr = MANUAL_OVERRIDE_UNTIL.get(pe.m_19879_());
						// Override times are game times written elsewhere. They are compared
						// against this level's own time.
						if (ovr != null && now < ovr) continue;
						try {
							me.rufia.fightorflight.PokemonInterface iface = (me.rufia.fightorflight.PokemonInterface) pe;
							String current = iface.getCurrentMove();
							if (current == null) continue;
							Move first = pe.getPokemon().getMoveSet().get(0);
							if (first == null) continue;
							// The comparison is case-sensitive, so a name differing only in case
							// is still reset to slot 0.
							if (!current.equals(first.getName())) iface.setCurrentMove(first);
						} catch (Throwable ignored) {}
					}
				}
				// Clearing drops every override, including those that have not yet expired.
				if (MANUAL_OVERRIDE_UNTIL.size() > 256) MANUAL_OVERRIDE_UNTIL.clear();
			}
		}
	}

	/** Cancels sounds played at Pokémon projectiles when {@code cancelNativeArrowSound} is on. */
	@SubscribeEvent
	public static void onNativeProjectileSound(net.minecraftforge.event.PlayLevelSoundEvent.AtEntity event) {
		if (!FxConfig.COMMON.cancelNativeArrowSound.get()) return;
		if (!(event.getEntity() instanceof AbstractPokemonProjectile)) return;
		event.setCanceled(true);
	}

	// ----- impact -----
	@SubscribeEvent
	public static void onProjectileImpact(ProjectileImpactEvent event) {
		if (!(event.getProjectile() instanceof AbstractPokemonProjectile proj)) return;
		Level level = proj.m_9236_();
		if (level.m_5776_()) return;
		Vec3 p = event.getRayTraceResult().m_82450_();
		String moveName = ServerMoveLookup.moveNameOf(proj);

		if (FxConfig.COMMON.enableSounds.get()) {
			String snd = soundOverrideFor(moveName, 1, FxConfig.COMMON.impactSound.get());
			playSound(level, p, snd, proj.getElementalType());
		}
		// Small extra impact burst.
		if (FxConfig.COMMON.impactBubbleParticles.get() && level instanceof ServerLevel sl) {
			// Fire-type impacts: flame burst. Other types: bubble burst.
			if ("fire".equalsIgnoreCase(proj.getElementalType())) {
				sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123744_, p.f_82479_, p.f_82480_, p.f_82481_, 10, 0.25, 0.25, 0.25, 0.02);
				sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123756_, p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.15, 0.15, 0.15, 0.0);
			} else {
				sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123772_, p.f_82479_, p.f_82480_, p.f_82481_, 12, 0.25, 0.25, 0.25, 0.05);
			}
		}
		// Per-move server effect on contact.
		if (!moveName.isBlank() && level instanceof ServerLevel sl2) {
			net.minecraft.world.entity.Entity hit = event.getRayTraceResult() instanceof net.minecraft.world.phys.EntityHitResult ehr ? ehr.m_82443_() : null;
			// Hit animation on a struck Pokémon.
			if (hit instanceof PokemonEntity hpoke) playHitAnimation(hpoke);
			MoveEffectFx.play(sl2, null, null, hit, p, moveName, proj.getElementalType());
		}
	}

	// ----- helpers -----
	private static Move safeGetMove(PokemonEntity user) {
		try {
			// Fight or Flight's own choice of move is tried first. Failing that, the first
			// non-null move in slots 0 to 3 is used. Any exception ends that step, and null is
			// returned.
			Move m = me.rufia.fightorflight.utils.PokemonUtils.getMove(user);
			if (m != null) return m;
		} catch (Throwable ignored) {}
		try {
			var set = user.getPokemon().getMoveSet();
			for (int i = 0; i < 4; i++) {
				Move m = set.get(i);
				if (m != null) return m;
			}
		} catch (Throwable ignored) {}
		return null;
	}

	private static String typeName(Move move, PokemonEntity fallback) {
		// When there is no move, the user's primary type is used, so the fire burst above can also
		// trigger for a fire-type Pokémon with no move.
		if (move != null) return move.getType().getName();
		if (fallback != null) return fallback.getPokemon().getPrimaryType().getName();
		return "normal";
	}

	/** Sends the Cobblemon move animation, throttled per Pokémon so spam can't flood the network. */
	private static void sendMoveAnimation(PokemonEntity user, Move move, String categoryFallback) {
		if (!FxConfig.COMMON.sendMoveAnimations.get()) return;
		Level level = user.m_9236_();
		if (level.m_5776_()) return;
		long now = level.m_46467_();
		Long last = LAST_ANIM.get(user.m_19879_());
		int cooldown = FxConfig.COMMON.animationCooldownTicks.get();
		// Cast animations use LAST_ANIM and hit animations use LAST_HIT_ANIM. Both share
		// animationCooldownTicks, but attacking and being hit never throttle each other.
		if (last != null && now - last < cooldown) return;
		LAST_ANIM.put(user.m_19879_(), now);
		// Pruning runs only above 512 entries and drops entries older than 1200 ticks. If every
		// entry is recent, the map can stay above 512.
		if (LAST_ANIM.size() > 512) LAST_ANIM.entrySet().removeIf(e -> now - e.getValue() > 1200L);
		dispatchAnimation(user, move, categoryFallback);
	}

	/** Plays the move animation without the per-Pokémon cooldown. Still respects the global
	 *  {@code sendMoveAnimations} toggle and silently no-ops on the client. */
	public static void playMoveAnimationNow(PokemonEntity user, Move move) {
		if (!FxConfig.COMMON.sendMoveAnimations.get()) return;
		if (user.m_9236_().m_5776_()) return;
		dispatchAnimation(user, move, categoryOf(move));
	}

	/** A move's damage category ("physical" / "special" / "status") from its Cobblemon
	 *  definition, lower-cased. A null move gives "special"; an unknown category falls back to
	 *  the melee flag. */
	private static String categoryOf(Move move) {
		if (move == null) return "special";
		try {
			String c = move.getDamageCategory().getName();
			if (c != null && !c.isBlank()) return c.toLowerCase(java.util.Locale.ROOT);
		} catch (Throwable ignored) {}
		return me.rufia.fightorflight.utils.PokemonUtils.isMeleeAttackMove(move) ? "physical" : "special";
	}

	/** Plays the configured hit animations on a Pokémon that was just hit. Gated by
	 *  {@code sendTargetHitAnimations} and throttled per target by {@code animationCooldownTicks}.
	 *  Shared by the melee listener, the fast-move chain and the projectile impact. */
	public static void playHitAnimation(PokemonEntity target) {
		if (!FxConfig.COMMON.sendTargetHitAnimations.get()) return;
		Level level = target.m_9236_();
		if (level.m_5776_()) return;
		long now = level.m_46467_();
		Long last = LAST_HIT_ANIM.get(target.m_19879_());
		int cooldown = FxConfig.COMMON.animationCooldownTicks.get();
		if (last != null && now - last < cooldown) return;
		LAST_HIT_ANIM.put(target.m_19879_(), now);
		if (LAST_HIT_ANIM.size() > 512) LAST_HIT_ANIM.entrySet().removeIf(e -> now - e.getValue() > 1200L);
		// Copying into a set collapses duplicate names from the config list.
		java.util.Set<String> names = new java.util.HashSet<>();
		names.addAll(FxConfig.COMMON.targetHitAnimations.get());
		playNamedAnimation(target, names);
	}

	private static final Map<Integer, Long> LAST_HIT_ANIM = new HashMap<>();

	/** Sends an explicit animation-name set to players near {@code pokemon} via
	 *  {@code PlayPoseableAnimationPacket}, without a cooldown. Respects {@code sendMoveAnimations}. */
	public static void playNamedAnimation(PokemonEntity pokemon, java.util.Set<String> names) {
		if (!FxConfig.COMMON.sendMoveAnimations.get()) return;
		if (names == null || names.isEmpty()) return;
		Level level = pokemon.m_9236_();
		if (level.m_5776_()) return;
		com.cobblemon.mod.common.net.messages.client.animation.PlayPoseableAnimationPacket packet =
				new com.cobblemon.mod.common.net.messages.client.animation.PlayPoseableAnimationPacket(
						pokemon.m_19879_(), names, java.util.Set.of());
		level.m_6443_(net.minecraft.server.level.ServerPlayer.class,
				net.minecraft.world.phys.AABB.m_165882_(pokemon.m_20182_(), 96, 96, 96), p -> true)
				.forEach(packet::sendToPlayer);
	}

	private static void dispatchAnimation(PokemonEntity user, Move move, String categoryFallback) {
		Level level = user.m_9236_();
		java.util.Set<String> tokens = new java.util.HashSet<>();

		if (move != null) {
			// For a special fire move named Flamethrower, the token set is flamethrower,
			// prefix+flamethrower, special_fire, fire, special and attack. categoryFallback is not
			// lower-cased here, so callers must pass it lower-case.
			String moveName = move.getName().toLowerCase();
			tokens.add(moveName);
			// User-configured prefix for custom animation naming conventions.
			String prefix = FxConfig.COMMON.animationPrefix.get();
			if (!prefix.isBlank()) {
				tokens.add(prefix + moveName);
			}
			// Type-specific variants: "physical_fire", "special_water", etc.
			String typeName = move.getType().getName().toLowerCase();
			tokens.add(categoryFallback + "_" + typeName);
			tokens.add(typeName);
		}
		// Generic fallbacks always included.
		tokens.add(categoryFallback);
		tokens.add("attack");

		if (tokens.isEmpty()) return;

		com.cobblemon.mod.common.net.messages.client.animation.PlayPoseableAnimationPacket packet =
				new com.cobblemon.mod.common.net.messages.client.animation.PlayPoseableAnimationPacket(
						user.m_19879_(), tokens, java.util.Set.of());
		level.m_6443_(net.minecraft.server.level.ServerPlayer.class,
				net.minecraft.world.phys.AABB.m_165882_(user.m_20182_(), 96, 96, 96), p -> true)
				.forEach(packet::sendToPlayer);
	}

	// Returns the sound id at the given index from the move's override entry, or 'def'.
	// Override format: "move=sound0,sound1,..." (index 0 = launch/attack, 1 = impact).
	private static String soundOverrideFor(String moveName, int index, String def) {
		// The first entry whose name matches wins, ignoring case. If its slot is missing or blank,
		// def is returned, even when a later entry has one. For example, "ember=a.launch,a.hit" at
		// index 1 gives "a.hit", and "ember=,a.hit" at index 0 gives def.
		if (moveName == null || moveName.isBlank()) return def;
		for (String entry : FxConfig.COMMON.moveSoundOverrides.get()) {
			int eq = entry.indexOf('=');
			// Entries with no '=' or an empty name are ignored.
			if (eq <= 0) continue;
			if (!entry.substring(0, eq).trim().equalsIgnoreCase(moveName)) continue;
			String[] parts = entry.substring(eq + 1).split(",");
			// Index 0 is the launch or attack sound and index 1 is the impact sound.
			if (index < parts.length && !parts[index].isBlank()) return parts[index].trim();
			return def;
		}
		return def;
	}

	private static void playSound(Level level, Vec3 pos, String soundId, String elementalType) {
		ResourceLocation id = ResourceLocation.m_135820_(soundId);
		// A null id skips the sound entirely.
		if (id == null) return;
		// Prefer a registered sound. Fall back to a runtime reference so a resource-pack sound
		// that's never directly registered still plays on the client.
		SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(id);
		// A sound that is not registered is still sent as a direct reference to the id.
		if (sound == null) sound = SoundEvent.m_262824_(id);
		// Per-type pitch variety: each type nudges the pitch a little so shots of different
		// types aren't identical clones. hashCode of the type string keeps it deterministic.
		float pitch = 1.0f;
		if (FxConfig.COMMON.pitchByType.get() && elementalType != null) {
			// floorMod keeps the step between 0 and 6 even for negative hash codes, so the pitch
			// ranges from 0.85 to 0.85 + 6*0.05 = 1.15. String.hashCode is fixed by the language,
			// so a type always gets the same pitch.
			pitch = 0.85f + (Math.floorMod(elementalType.hashCode(), 7)) * 0.05f; // 0.85..1.15
		}
		level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, sound, SoundSource.NEUTRAL,
				FxConfig.COMMON.soundVolume.get().floatValue(), pitch);
	}
}
