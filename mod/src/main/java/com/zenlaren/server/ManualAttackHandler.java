package com.zenlaren.server;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import com.zenlaren.network.FxNetwork;
import com.zenlaren.network.SelectorPackets;
import com.zenlaren.util.MovePP;

import me.rufia.fightorflight.CobblemonFightOrFlight;
import me.rufia.fightorflight.utils.PokemonUtils;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side execution of a manually-requested Pokémon attack. Picks the
 * category (explosive / stat / melee / beam / projectile) from the
 * Fight or Flight move_config lists and then delegates to FoF's
 * PokemonAttackEffect and projectile entities.
 */
public final class ManualAttackHandler {

    /**
     * All members are static, so instances are never created.
     */
    private ManualAttackHandler() {}

    public static void handleRequest(ServerPlayer player, int selectedSlot) {
        // When the selector is disabled no reply is sent at all, not even an error message.
        if (!FxConfig.COMMON.enableMoveSelector.get()) return;

        // Prefer the exact tamed Pokémon matching the client-selected slot (index 0-5),
        // so the move list always shows the correct Pokémon in multi-Pokémon setups.
        PokemonEntity pokemon = findBySlot(player, selectedSlot);
        if (pokemon == null) pokemon = findOwnedPokemon(player);   // fallback: nearest owned Pokémon
        if (pokemon == null) {
            player.m_5661_(Component.m_237113_("No tienes ningún Pokémon activo cerca")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        // Build the response payload defensively — never let an API hiccup drop the packet
        java.util.List<SelectorPackets.MoveEntry> entries = new java.util.ArrayList<>(4);
        // Any exception stops collection, but the moves gathered so far are still sent.
        try {
            com.cobblemon.mod.common.api.moves.MoveSet moveSet = pokemon.getPokemon().getMoveSet();
            // Empty move slots are skipped, so an entry's index in the list can differ from its
            // move-set slot once a gap exists. At most four moves are read.
            for (int i = 0; i < 4; i++) {
                com.cobblemon.mod.common.api.moves.Move m = moveSet.get(i);
                if (m == null) continue;
                entries.add(new SelectorPackets.MoveEntry(
                        m.getName(),
                        safeDisplay(m),
                        MovePP.getCurrent(m),
                        MovePP.getMax(m),
                        m.getType().getName()));
            }
        } catch (Throwable ignored) { /* still reply with whatever was collected */ }

        // Opening the selector marks the Pokémon as controlled.
        BehaviorManager.markControlled(pokemon);
        // The reply goes only to the requesting player. Its entity id is the attackerId that later
        // requests send back.
        FxNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SelectorPackets.MovesResponse(
                        pokemon.m_19879_(),
                        pokemon.getPokemon().getSpecies().getName(),
                        BehaviorManager.getMode(pokemon).ordinal(),
                        entries));
    }

    /** Resolves a tamed Pokémon by party slot (0-5), or null if the slot
     *  is empty, out of range, or the Pokémon isn't spawned in the player's level. */
    private static PokemonEntity findBySlot(ServerPlayer player, int slot) {
        // Party slots run 0-5. Any other value skips straight to the nearest-Pokémon fallback.
        if (slot < 0 || slot > 5) return null;
        try {
            com.cobblemon.mod.common.api.storage.party.PlayerPartyStore party =
                    com.cobblemon.mod.common.Cobblemon.INSTANCE.getStorage().getParty(player);
            com.cobblemon.mod.common.pokemon.Pokemon pk = party.get(slot);
            if (pk == null) return null;
            PokemonEntity ent = pk.getEntity();
            // An entity in another level is rejected, because handleExecute resolves the attacker
            // id in the player's level.
            if (ent == null || ent.m_213877_() || ent.m_9236_() != player.m_9236_()) return null;
            return ent;
        } catch (Throwable t) { return null; }
    }

    /** Changes the tactical behaviour (Follow / Stay / Defensive / Attack /
     *  Neutral) of one of the player's Pokémon from the selector modal. */
    public static void handleSetBehavior(ServerPlayer player, int attackerId, int modeOrdinal) {
        Entity ent = player.m_284548_().m_6815_(attackerId);
        if (!(ent instanceof PokemonEntity pokemon)) return;
        try {
            // If the owner can't be read, the Pokémon is treated as not owned.
            if (!player.m_20148_().equals(pokemon.getPokemon().getOwnerUUID())) return;
        } catch (Throwable t) { return; }

        BehaviorManager.Mode[] modes = BehaviorManager.Mode.values();
        // Modes travel as ordinals, the same ones sent in MovesResponse, so reordering the Mode
        // constants changes what every ordinal means. Out-of-range values are dropped silently.
        if (modeOrdinal < 0 || modeOrdinal >= modes.length) return;
        BehaviorManager.setMode(pokemon, modes[modeOrdinal]);
        BehaviorManager.markControlled(pokemon);

        player.m_5661_(Component.m_237113_(
                pokemon.getPokemon().getSpecies().getName() + " → " + modeName(modes[modeOrdinal]))
                .m_130940_(ChatFormatting.AQUA), true);
    }

    private static String modeName(BehaviorManager.Mode m) {
        // This switch expression must cover every Mode, so adding a constant will not compile
        // until it gets a label here.
        return switch (m) {
            case FOLLOW    -> "Seguir";
            case STAY      -> "Quieto";
            case DEFENSIVE -> "Defensivo";
            case ATTACK    -> "Ataque";
            case NEUTRAL   -> "Neutral";
        };
    }

    /** Translated display name of a move, falling back to its internal name. */
    private static String safeDisplay(com.cobblemon.mod.common.api.moves.Move m) {
        try { return m.getDisplayName().getString(); } catch (Throwable t) { return m.getName(); }
    }

    private static PokemonEntity findOwnedPokemon(ServerPlayer player) {
        double range = FxConfig.COMMON.selectorRange.get();
        java.util.UUID owner = player.m_20148_();
        PokemonEntity best = null;
        double bestDist = Double.MAX_VALUE;
        // The box is range*2 wide and centred on the player, so it reaches range blocks in each
        // direction.
        for (PokemonEntity p : player.m_284548_().m_45976_(PokemonEntity.class,
                net.minecraft.world.phys.AABB.m_165882_(player.m_20182_(), range * 2, range * 2, range * 2))) {
            try {
                if (!owner.equals(p.getPokemon().getOwnerUUID())) continue;
            } catch (Throwable t) { continue; }
            double d = p.m_20280_(player);
            // A strict comparison means the first Pokémon found wins any tie.
            if (d < bestDist) { bestDist = d; best = p; }
        }
        return best;
    }

    public static void handleExecute(ServerPlayer player,
                                     int attackerId, int slot, int targetId,
                                     boolean hasBlock, long blockPosLong, int faceIndex) {
        if (!FxConfig.COMMON.enableMoveSelector.get()) return;
        ServerLevel level = player.m_284548_();

        Entity attackerEnt = level.m_6815_(attackerId);
        if (!(attackerEnt instanceof PokemonEntity pokemon)) return;

        // Safety: player must own the Pokémon they're commanding
        try {
            if (!player.m_20148_().equals(pokemon.getPokemon().getOwnerUUID())) return;
        } catch (Throwable t) { return; }

        // Block fork — the player targeted a block instead of an entity.
        if (targetId < 0 && hasBlock) {
            // A face index outside 0-5 is passed on as a null face.
            Direction face = (faceIndex >= 0 && faceIndex < 6) ? Direction.m_122376_(faceIndex) : null;
            executeBlockAttack(player, level, pokemon, slot,
                    BlockPos.m_122022_(blockPosLong), face);
            return;
        }

        // Resolve target by id; accept only a LivingEntity that is neither the Pokémon,
        // the player, nor anything the player is riding
        Entity targetEnt = level.m_6815_(targetId);
        // The vehicle check covers the whole chain of vehicles the player is riding, not just the
        // nearest one.
        net.minecraft.world.entity.LivingEntity target = (targetEnt instanceof net.minecraft.world.entity.LivingEntity le
                && le != pokemon && le != player && !isVehicleOf(player, le)) ? le : null;

        // Sticky fallback: if no target came along (crosshair missed or looked
        // somewhere else), reuse whatever the Pokémon last attacked manually.
        boolean sticky = false;
        if (target == null) {
            target = BehaviorManager.getStickyTarget(pokemon, level, level.m_46467_());
            // The flag only picks which out-of-reach message is shown.
            sticky = target != null;
        }
        if (target == null) {
            player.m_5661_(Component.m_237113_("Objetivo no válido").m_130940_(ChatFormatting.RED), true);
            return;
        }

        double range = FxConfig.COMMON.selectorRange.get();
        // The limit range*range*4 is (2*range)². With range 16 that is 1024, a reach of 32 blocks.
        if (pokemon.m_20280_(target) > range * range * 4.0) {
            player.m_5661_(Component.m_237113_(sticky
                    ? "Tu último objetivo está fuera de alcance"
                    : "Objetivo fuera de alcance").m_130940_(ChatFormatting.RED), true);
            return;
        }

        com.cobblemon.mod.common.api.moves.Move move;
        // An out-of-range slot throws inside get and ends as a silent return.
        try { move = pokemon.getPokemon().getMoveSet().get(slot); } catch (Throwable t) { move = null; }
        if (move == null) return;

        // ── PP consumption ───────────────────────────────────────────────────
        if (FxConfig.COMMON.consumePP.get()) {
            // PP is checked and spent here, before any category runs, so it is spent even when the
            // chosen branch ends without a hit.
            if (MovePP.getCurrent(move) <= 0) {
                player.m_5661_(Component.m_237113_("¡Sin PP para " + safeDisplay(move) + "!")
                        .m_130940_(ChatFormatting.RED), true);
                return;
            }
            MovePP.consumeOne(move);
        }

        // ── Execute via FoF's own pipeline, category-dispatched ──────────────
        // Seed FoF's current move so its post-hit effects read the right move.
        try {
            ((me.rufia.fightorflight.PokemonInterface) pokemon).setCurrentMove(move);
        } catch (Throwable ignored) {}
        // Manual override window of 100 ticks from now.
        AttackEventHandler.MANUAL_OVERRIDE_UNTIL
                .put(pokemon.m_19879_(), level.m_46467_() + 100L);
        // Authorise this target for manual control and re-pin the vanilla
        // target field.
        BehaviorManager.allowManualTarget(pokemon, target, level.m_46467_());
        // The target is authorised for manual control before it is pinned.
        pokemon.m_6710_(target);
        BehaviorManager.markControlled(pokemon);
        // Also stash it in the sticky map so subsequent requests without a look-at
        // target can reuse it.
        BehaviorManager.setStickyTarget(pokemon, target, level.m_46467_());
        // Animation kicked off right now — even for melee.
        AttackEventHandler.playMoveAnimationNow(pokemon, move);
        executeByCategory(level, pokemon, target, move);
    }

    /** Block-targeted attack — see BlockAttacks for the block logic; the
     *  visual effect then plays toward the block. */
    private static void executeBlockAttack(ServerPlayer player, ServerLevel level,
                                            PokemonEntity pokemon, int slot,
                                            BlockPos pos, Direction face) {
        double range = FxConfig.COMMON.selectorRange.get();
        double d2 = pokemon.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        // The distance is measured to the block's centre with the same 2*range reach as entity
        // targets. An out-of-reach block returns with no message.
        if (d2 > range * range * 4.0) return;

        com.cobblemon.mod.common.api.moves.Move move;
        try { move = pokemon.getPokemon().getMoveSet().get(slot); } catch (Throwable t) { move = null; }
        if (move == null) return;
        String n = move.getName().toLowerCase(java.util.Locale.ROOT);
        // The name is lower-cased with a root locale, so the lookup doesn't depend on the server's
        // locale.
        if (BlockAttacks.kindOf(n) == BlockAttacks.Kind.NONE) {
            player.m_5661_(Component.m_237113_(safeDisplay(move) + " no afecta a bloques")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        if (FxConfig.COMMON.consumePP.get() && MovePP.getCurrent(move) <= 0) {
            player.m_5661_(Component.m_237113_("¡Sin PP para " + safeDisplay(move) + "!")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        // Face the block; it is not set as an attack target.
        pokemon.m_21563_().m_24946_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);

        // Play the action animation first, then mark as controlled.
        AttackEventHandler.playMoveAnimationNow(pokemon, move);
        BehaviorManager.markControlled(pokemon);

        // In the block path PP is spent only when the attack reports that it affected something.
        // The check above only refuses a move that is already at zero.
        boolean did = BlockAttacks.execute(level, pokemon, n, pos);
        if (did) {
            if (FxConfig.COMMON.consumePP.get()) MovePP.consumeOne(move);
            // Cast from the attacker toward the target block so the projectile/SFX flies properly
            var c = net.minecraft.world.phys.Vec3.m_82512_(pos);
            // Flames land after the configured travel time.
            int impactDelay = BlockAttacks.kindOf(n) == BlockAttacks.Kind.FLAME
                    ? FxConfig.COMMON.flameTravelTicks.get() : 0;
            // The effect starts at the Pokémon and travels to the block centre. Only flame moves
            // get a delay before impact.
            MoveEffectFx.play(level, pokemon, pokemon.m_20182_(), null, c, n,
                    move.getType().getName(), impactDelay);
        } else {
            player.m_5661_(Component.m_237113_("Ahí no hay nada que " + safeDisplay(move) + " pueda afectar")
                    .m_130940_(ChatFormatting.GRAY), true);
        }
    }

    /** Main category dispatcher, driven by the FoF move_config lists. */
    private static void executeByCategory(ServerLevel level, PokemonEntity pokemon,
                                          net.minecraft.world.entity.LivingEntity target,
                                          com.cobblemon.mod.common.api.moves.Move move) {
        String n = move.getName().toLowerCase(java.util.Locale.ROOT);
        me.rufia.fightorflight.config.FightOrFlightMoveConfigModel cfg = CobblemonFightOrFlight.moveConfig();

        // The lock is applied before dispatch, so explosive and stat moves that aren't melee also
        // lock the target.
        if (!PokemonUtils.isMeleeAttackMove(move)) {
            // Non-melee moves get a manual target lock.
            BehaviorManager.applyManualLock(pokemon, target, level.m_46467_());
        }

        // Explosive moves
        if (contains(cfg.explosive_moves, n)) {
            BeamEffects.explode(pokemon);
            return;
        }

        // Stat moves — no damage, just the stat change.
        if (StatMoves.get(n) != null) {
            StatMoves.tryApply(pokemon, target, n);
            return;
        }

        // Melee moves are queued as a pending swing.
        if (PokemonUtils.isMeleeAttackMove(move)) {
            BehaviorManager.registerPendingMelee(pokemon, target);
            return;
        }

        // Damage is computed only for the ranged and direct branches, after the earlier returns.
        float damage = me.rufia.fightorflight.entity.PokemonAttackEffect.calculatePokemonDamage(pokemon, move);

        // Beam, sound and magic moves hit directly — no projectile
        if (contains(cfg.single_beam_moves, n) || contains(cfg.sound_based_moves, n)
                || contains(cfg.magic_attack_moves, n)) {
            target.m_6469_(pokemon.m_269291_().m_269333_(pokemon), damage);
            // A failure in the on-hit effect is swallowed, and the damage dealt just above still
            // stands.
            try {
                me.rufia.fightorflight.entity.PokemonAttackEffect.applyOnHitEffect(pokemon, target, move);
            } catch (Throwable ignored) {}
            return;
        }

        // Volley moves fire a single arrow
        if (FxConfig.COMMON.enableVolley.get()
                && FxConfig.COMMON.volleyMoves.get().stream().anyMatch(n::equalsIgnoreCase)) {
            // The target is pinned again just before the arrow is built.
            pokemon.m_6710_(target);
            me.rufia.fightorflight.entity.projectile.PokemonArrow arrow =
                    new me.rufia.fightorflight.entity.projectile.PokemonArrow(level, pokemon, target);
            configureAndShoot(arrow, pokemon, target, move, damage);
            level.m_7967_(arrow);
            return;
        }

        // Projectiles — one shot, or 2-3 for multiple-bullet moves
        int shots = (contains(cfg.multiple_bullet_moves, n) || contains(cfg.multiple_tracing_bullet_moves, n))
                ? 2 + level.f_46441_.m_188503_(2) : 1;
        for (int i = 0; i < shots; i++) {
            me.rufia.fightorflight.entity.projectile.AbstractPokemonProjectile proj;
            // The tracing lists are checked first, so a name in both a tracing list and a plain
            // bullet list fires tracing bullets. Names in no list fall through to arrows.
            if (contains(cfg.single_tracing_bullet_moves, n) || contains(cfg.multiple_tracing_bullet_moves, n)) {
                proj = new me.rufia.fightorflight.entity.projectile.PokemonTracingBullet(
                        level, pokemon, target,
                        pokemon.m_6350_().m_122434_());
            } else if (contains(cfg.single_bullet_moves, n) || contains(cfg.multiple_bullet_moves, n)) {
                proj = new me.rufia.fightorflight.entity.projectile.PokemonBullet(level, pokemon, target);
            } else {
                proj = new me.rufia.fightorflight.entity.projectile.PokemonArrow(level, pokemon, target);
            }
            configureAndShoot(proj, pokemon, target, move, damage);
            level.m_7967_(proj);
        }
    }

    /** Shared shooting config used by every projectile branch, aimed with
     *  the projectile's `accurateShoot`. */
    private static void configureAndShoot(me.rufia.fightorflight.entity.projectile.AbstractPokemonProjectile proj,
                                          PokemonEntity pokemon,
                                          net.minecraft.world.entity.LivingEntity target,
                                          com.cobblemon.mod.common.api.moves.Move move,
                                          float damage) {
        proj.setElementalType(move.getType().getName());
        proj.setDamage(damage);
        // Aim at a third of the target's height rather than its feet.
        double dx = target.m_20185_() - pokemon.m_20185_();
        // The vertical offset is measured from the projectile's own height, while the horizontal
        // offsets use the Pokémon's position.
        double dy = target.m_20227_(0.3333333) - proj.m_20186_();
        double dz = target.m_20189_() - pokemon.m_20189_();
        // Power and spread are the same for every projectile kind.
        float power = 1.6f;
        float accuracy = 0.10f;

        proj.accurateShoot(dx, dy, dz, power, accuracy);
    }

    private static boolean isVehicleOf(net.minecraft.world.entity.Entity rider,
                                       net.minecraft.world.entity.Entity target) {
        net.minecraft.world.entity.Entity v = rider.m_20202_();
        // This loop walks up through each vehicle until there are none left.
        while (v != null) {
            if (v == target) return true;
            v = v.m_20202_();
        }
        return false;
    }

    private static boolean contains(String[] list, String name) {
        if (list == null) return false;
        // The match ignores case, and null entries never match.
        for (String s : list) if (name.equalsIgnoreCase(s)) return true;
        return false;
    }
}
