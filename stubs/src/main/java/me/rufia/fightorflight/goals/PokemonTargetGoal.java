// Stand-in for Fight or Flight: PokemonTargetGoal, to run the mod here.
package me.rufia.fightorflight.goals;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** The target goals a Pokémon gets, each tick: strike back at what hurt it; an owned one also at what hurt its owner and what its owner hit. */
public class PokemonTargetGoal {
    private final PokemonEntity pokemon;
    private int hurtBy = -1, ownerHurtBy = -1, ownerHurt = -1; // hit times already acted on

    public PokemonTargetGoal(PokemonEntity pokemon) { this.pokemon = pokemon; }

    public void tick() {
        if (pokemon.m_21213_() != hurtBy) { hurtBy = pokemon.m_21213_(); strike(pokemon.m_21188_(), null); }
        UUID id = pokemon.getPokemon().getOwnerUUID();
        Player owner = id == null ? null : pokemon.m_9236_().m_46003_(id);
        if (owner == null) return;
        if (owner.m_21213_() != ownerHurtBy) { ownerHurtBy = owner.m_21213_(); strike(owner.m_21188_(), owner); }
        if (owner.m_21215_() != ownerHurt) { ownerHurt = owner.m_21215_(); strike(owner.m_21214_(), owner); }
    }

    private void strike(LivingEntity t, Player owner) {
        if (t != null && t != pokemon && t != owner && t.m_6084_()) pokemon.m_6710_(t);
    }
}
