// Stand-in for Cobblemon: Moves, to run the mod here.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import java.util.HashMap;
import java.util.Map;

/** The move table the stand-in knows: name, display name, type, category, power, PP. */
public final class Moves {
    private record Template(String display, String type, DamageCategory category, double power, int pp) {}

    /**
     * Only these 27 moves exist in this stub; Cobblemon's Moves registry holds the full move list.
     */
    private static final Map<String, Template> TABLE = new HashMap<>();

    private static void add(String name, String display, String type, DamageCategory c, double power, int pp) {
        TABLE.put(name, new Template(display, type, c, power, pp));
    }

    static {
        DamageCategory P = DamageCategory.PHYSICAL, S = DamageCategory.SPECIAL, T = DamageCategory.STATUS;
        add("tackle", "Tackle", "normal", P, 40, 35);
        add("quickattack", "Quick Attack", "normal", P, 40, 30);
        add("cut", "Cut", "normal", P, 50, 30);
        add("explosion", "Explosion", "normal", P, 250, 5);
        add("swift", "Swift", "normal", S, 60, 20);
        add("hypervoice", "Hyper Voice", "normal", S, 90, 10);
        add("growl", "Growl", "normal", T, 0, 40);
        add("swordsdance", "Swords Dance", "normal", T, 0, 20);
        add("ember", "Ember", "fire", S, 40, 25);
        add("flamethrower", "Flamethrower", "fire", S, 90, 15);
        add("firepunch", "Fire Punch", "fire", P, 75, 15);
        add("firespin", "Fire Spin", "fire", S, 35, 15);
        add("watergun", "Water Gun", "water", S, 40, 25);
        add("hydropump", "Hydro Pump", "water", S, 110, 5);
        add("vinewhip", "Vine Whip", "grass", P, 45, 25);
        add("bulletseed", "Bullet Seed", "grass", P, 25, 30);
        add("absorb", "Absorb", "grass", S, 20, 25);
        add("gigadrain", "Giga Drain", "grass", S, 75, 10);
        add("thunderbolt", "Thunderbolt", "electric", S, 90, 15);
        add("icebeam", "Ice Beam", "ice", S, 90, 10);
        add("iceshard", "Ice Shard", "ice", P, 40, 30);
        add("rocksmash", "Rock Smash", "fighting", P, 40, 15);
        add("aurasphere", "Aura Sphere", "fighting", S, 80, 20);
        add("dig", "Dig", "ground", P, 80, 10);
        add("psychic", "Psychic", "psychic", S, 90, 10);
        add("shadowball", "Shadow Ball", "ghost", S, 80, 15);
        add("dragonpulse", "Dragon Pulse", "dragon", S, 85, 10);
    }

    private Moves() {}

    /** A fresh move with full PP; unknown names throw. */
    public static Move create(String name) {
        Template t = TABLE.get(name);
        if (t == null) throw new IllegalArgumentException("Unknown move " + name);
        return new Move(name, t.display, ElementalTypes.INSTANCE.get(t.type), t.category, t.power, t.pp);
    }
}
