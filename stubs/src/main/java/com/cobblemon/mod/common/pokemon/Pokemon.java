// Stand-in for Cobblemon: Pokemon, to run the mod here.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.UUID;

public class Pokemon {
    private final Species species;
    private final int level;
    private final MoveSet moveSet = new MoveSet();
    private UUID ownerUUID;
    private PokemonEntity entity;

    public Pokemon(Species species, int level) {
        this.species = species;
        this.level = level;
    }

    public Species getSpecies() { return species; }

    public int getLevel() { return level; }

    public MoveSet getMoveSet() { return moveSet; }

    public ElementalType getPrimaryType() { return species.primaryType(); }

    public UUID getOwnerUUID() { return ownerUUID; }

    public void setOwnerUUID(UUID owner) { ownerUUID = owner; }

    public PokemonEntity getEntity() { return entity; }

    public void setEntity(PokemonEntity entity) { this.entity = entity; }

    /** Stats with perfect IVs and no EVs: floor((2 * base + 31) * level / 100) + 5, HP + level + 5 more. */
    private int stat(int index) { return (2 * species.baseStats()[index] + 31) * level / 100 + 5; }

    /**
     * Unlike Cobblemon, which also weighs each Pokémon's own IVs, EVs and nature, every stat here
     * follows from species base stats and level alone.
     */
    public int getHp() { return stat(0) + level + 5; }

    public int getAttack() { return stat(1); }

    public int getSpecialAttack() { return stat(3); }

    public int getSpeed() { return stat(5); }
}
