package com.zenlaren.util;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import me.rufia.fightorflight.entity.projectile.AbstractPokemonProjectile;
import me.rufia.fightorflight.utils.PokemonUtils;

public final class ServerMoveLookup {

    private ServerMoveLookup() {}

    /** Returns an empty string when the projectile has no Pokémon owner or move, or on any error. */
    public static String moveNameOf(AbstractPokemonProjectile projectile) {
        // Catching Throwable also covers errors from either library's calls, not just exceptions.
        try {
            // A null owner fails the instanceof test as well, giving the empty string.
            if (!(projectile.m_19749_() instanceof PokemonEntity pokemon)) return "";
            Move move = PokemonUtils.getMove(pokemon);
            if (move == null) return "";
            return move.getName();
        } catch (Throwable ignored) {
            // Never break gameplay for missing FX metadata.
            return "";
        }
    }
}
