// Stand-in for Cobblemon: PokemonEntity, to run the mod here.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.Locale;
import me.rufia.fightorflight.PokemonInterface;
import me.rufia.fightorflight.goals.PokemonAttackGoal;
import me.rufia.fightorflight.goals.PokemonTargetGoal;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/** A Pokémon out in the world; Fight or Flight's current move and attack goal ride along, as its mixin adds them. */
public class PokemonEntity extends PathfinderMob implements PokemonInterface {
    public static final EntityType<PokemonEntity> TYPE = EntityType.of("cobblemon:pokemon", 0.7f, 0.9f);
    private final Pokemon pokemon;
    private final PokemonAttackGoal attackGoal = new PokemonAttackGoal(this);
    private final PokemonTargetGoal targetGoal = new PokemonTargetGoal(this);
    private String currentMove;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(TYPE, level);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
        setMaxHealth(pokemon.getHp());
    }

    public Pokemon getPokemon() { return pokemon; }

    public PathNavigation getNavigation() { return m_21573_(); }

    @Override
    public String desc() { return "pokemon:" + pokemon.getSpecies().getName().toLowerCase(Locale.ROOT) + "#" + m_19879_(); }

    @Override
    public Component m_7755_() { return Component.m_237113_(pokemon.getSpecies().getName()); }

    @Override
    public String getCurrentMove() { return currentMove; }

    @Override
    public void setCurrentMove(Move move) { currentMove = move == null ? null : move.getName(); }

    /**
     * Runs only the two Fight or Flight goals, server side; Cobblemon's own per-tick entity work
     * is absent in this stub.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().m_5776_()) { targetGoal.tick(); attackGoal.tick(); }
    }
}
