// Stand-in for Fight or Flight: PokemonInterface, to run the mod here.
package me.rufia.fightorflight;

import com.cobblemon.mod.common.api.moves.Move;

/** What Fight or Flight adds to every Pokémon entity: the move it is currently fighting with. */
public interface PokemonInterface {
    String getCurrentMove();

    void setCurrentMove(Move move);
}
