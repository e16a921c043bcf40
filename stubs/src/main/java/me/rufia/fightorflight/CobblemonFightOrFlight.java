// Stand-in for Fight or Flight: CobblemonFightOrFlight, to run the mod here.
package me.rufia.fightorflight;

import me.rufia.fightorflight.config.FightOrFlightMoveConfigModel;
import me.rufia.fightorflight.entity.projectile.PokemonArrow;
import me.rufia.fightorflight.entity.projectile.PokemonBullet;
import me.rufia.fightorflight.entity.projectile.PokemonTracingBullet;
import net.minecraftforge.registries.ForgeRegistries;

public class CobblemonFightOrFlight {
    private static final FightOrFlightMoveConfigModel MOVE_CONFIG = new FightOrFlightMoveConfigModel();

    public static FightOrFlightMoveConfigModel moveConfig() { return MOVE_CONFIG; }

    /** Fight or Flight loading beside the mod: registers its projectile entity types. */
    public static void init() {
        ForgeRegistries.ENTITY_TYPES.register(PokemonBullet.TYPE.id, PokemonBullet.TYPE);
        ForgeRegistries.ENTITY_TYPES.register(PokemonTracingBullet.TYPE.id, PokemonTracingBullet.TYPE);
        ForgeRegistries.ENTITY_TYPES.register(PokemonArrow.TYPE.id, PokemonArrow.TYPE);
    }
}
