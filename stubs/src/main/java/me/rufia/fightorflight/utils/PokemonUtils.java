// Stand-in for Fight or Flight: PokemonUtils, to run the mod here.
package me.rufia.fightorflight.utils;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.Arrays;
import me.rufia.fightorflight.CobblemonFightOrFlight;
import me.rufia.fightorflight.PokemonInterface;
import me.rufia.fightorflight.config.FightOrFlightMoveConfigModel;

public class PokemonUtils {
    /** The move the Pokémon fights with: its current move if still in the move set, else slot 0. */
    public static Move getMove(PokemonEntity pokemon) {
        String current = ((PokemonInterface) pokemon).getCurrentMove();
        MoveSet set = pokemon.getPokemon().getMoveSet();
        for (int i = 0; i < 4 && current != null; i++) {
            Move m = set.get(i);
            if (m != null && m.getName().equals(current)) return m;
        }
        return set.get(0);
    }

    /** The first move in the set fought with in melee, or null. */
    public static Move getMeleeMove(PokemonEntity pokemon) {
        MoveSet set = pokemon.getPokemon().getMoveSet();
        for (int i = 0; i < 4; i++) if (set.get(i) != null && isMeleeAttackMove(set.get(i))) return set.get(i);
        return null;
    }

    /** Physical moves are melee swings, except those the config fires as projectiles. */
    public static boolean isMeleeAttackMove(Move move) {
        if (move.getDamageCategory() != DamageCategory.PHYSICAL) return false;
        FightOrFlightMoveConfigModel c = CobblemonFightOrFlight.moveConfig();
        return !inAny(move.getName(), c.physical_ranged_moves, c.single_bullet_moves, c.multiple_bullet_moves,
                c.single_tracing_bullet_moves, c.multiple_tracing_bullet_moves);
    }

    public static boolean inAny(String name, String[]... lists) {
        return Arrays.stream(lists).flatMap(Arrays::stream).anyMatch(name::equalsIgnoreCase);
    }
}
