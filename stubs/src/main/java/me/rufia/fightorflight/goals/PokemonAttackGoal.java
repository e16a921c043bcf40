// Stand-in for Fight or Flight: PokemonAttackGoal, to run the mod here.
package me.rufia.fightorflight.goals;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import me.rufia.fightorflight.CobblemonFightOrFlight;
import me.rufia.fightorflight.config.FightOrFlightMoveConfigModel;
import me.rufia.fightorflight.entity.PokemonAttackEffect;
import me.rufia.fightorflight.entity.projectile.AbstractPokemonProjectile;
import me.rufia.fightorflight.entity.projectile.PokemonArrow;
import me.rufia.fightorflight.entity.projectile.PokemonBullet;
import me.rufia.fightorflight.entity.projectile.PokemonTracingBullet;
import me.rufia.fightorflight.utils.PokemonUtils;
import net.minecraft.world.entity.LivingEntity;

/**
 * How a Pokémon with a target fights, once a second: melee and status moves swing when in reach, beam, sound
 * and magic moves hit directly within 12 blocks, the rest fire their projectile within 16 blocks; out of
 * reach, it walks toward the target.
 */
public class PokemonAttackGoal {
    private static final int COOLDOWN = 20;
    private final PokemonEntity pokemon;
    private int cooldown;

    public PokemonAttackGoal(PokemonEntity pokemon) { this.pokemon = pokemon; }

    public void tick() {
        if (cooldown > 0) cooldown--;
        LivingEntity target = pokemon.m_5448_();
        if (target == null || !target.m_6084_() || !pokemon.m_6084_()) return;
        Move move = PokemonUtils.getMove(pokemon);
        if (move == null) return;
        FightOrFlightMoveConfigModel cfg = CobblemonFightOrFlight.moveConfig();
        String n = move.getName();
        boolean melee = PokemonUtils.isMeleeAttackMove(move) || move.getDamageCategory() == DamageCategory.STATUS;
        boolean direct = PokemonUtils.inAny(n, cfg.single_beam_moves, cfg.sound_based_moves, cfg.magic_attack_moves);
        double reach = melee ? (pokemon.m_20205_() + target.m_20205_()) / 2 + 1.0 : direct ? 12 : 16;
        pokemon.m_21563_().m_24946_(target.m_20185_(), target.m_20227_(0.5), target.m_20189_());
        if (pokemon.m_20280_(target) > reach * reach) {
            pokemon.m_21573_().m_5624_(target, 1.0);
            return;
        }
        pokemon.m_21573_().m_26573_();
        if (cooldown > 0) return;
        cooldown = COOLDOWN;
        float damage = PokemonAttackEffect.calculatePokemonDamage(pokemon, move);
        if (melee || direct) {
            if (target.m_6469_(pokemon.m_269291_().m_269333_(pokemon), damage))
                PokemonAttackEffect.applyOnHitEffect(pokemon, target, move);
            return;
        }
        AbstractPokemonProjectile proj;
        if (PokemonUtils.inAny(n, cfg.single_tracing_bullet_moves, cfg.multiple_tracing_bullet_moves))
            proj = new PokemonTracingBullet(pokemon.m_9236_(), pokemon, target, pokemon.m_6350_().m_122434_());
        else if (PokemonUtils.inAny(n, cfg.single_bullet_moves, cfg.multiple_bullet_moves))
            proj = new PokemonBullet(pokemon.m_9236_(), pokemon, target);
        else
            proj = new PokemonArrow(pokemon.m_9236_(), pokemon, target);
        proj.setElementalType(move.getType().getName());
        proj.setDamage(damage);
        proj.accurateShoot(target.m_20185_() - proj.m_20185_(), target.m_20227_(0.3333) - proj.m_20186_(),
                target.m_20189_() - proj.m_20189_(), 1.6f, 0.1f);
        pokemon.m_9236_().m_7967_(proj);
    }
}
