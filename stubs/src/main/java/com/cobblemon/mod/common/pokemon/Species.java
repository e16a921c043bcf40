// Stand-in for Cobblemon: Species, to run the mod here.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import java.util.Locale;

/** A species: name, primary type and base stats (hp, atk, def, spa, spd, spe). */
public record Species(String name, ElementalType primaryType, int[] baseStats) {
    private static final Object[] TABLE = {
            "Charmander", "fire", new int[]{39, 52, 43, 60, 50, 65},
            "Squirtle", "water", new int[]{44, 48, 65, 50, 64, 43},
            "Bulbasaur", "grass", new int[]{45, 49, 49, 65, 65, 45},
            "Pikachu", "electric", new int[]{35, 55, 40, 50, 50, 90},
            "Eevee", "normal", new int[]{55, 55, 50, 45, 65, 55},
            "Machop", "fighting", new int[]{70, 80, 50, 35, 35, 35},
            "Geodude", "rock", new int[]{40, 80, 100, 30, 30, 20},
            "Abra", "psychic", new int[]{25, 20, 15, 105, 55, 90},
            "Gastly", "ghost", new int[]{30, 35, 30, 100, 35, 80},
            "Dratini", "dragon", new int[]{41, 64, 45, 50, 50, 50}};

    public String getName() { return name; }

    /** The species of that name (any case); names outside the table get a normal type and base 50 everywhere. */
    public static Species of(String name) {
        for (int i = 0; i < TABLE.length; i += 3)
            if (((String) TABLE[i]).equalsIgnoreCase(name))
                return new Species((String) TABLE[i], ElementalTypes.INSTANCE.get((String) TABLE[i + 1]), (int[]) TABLE[i + 2]);
        String display = name.substring(0, 1).toUpperCase(Locale.ROOT) + name.substring(1).toLowerCase(Locale.ROOT);
        return new Species(display, ElementalTypes.INSTANCE.get("normal"), new int[]{50, 50, 50, 50, 50, 50});
    }
}
