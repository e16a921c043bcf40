// Stand-in for Cobblemon: PlayerPartyStore, to run the mod here.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.util.UUID;

public class PlayerPartyStore {
    private final UUID playerUUID;
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStore(UUID playerUUID) { this.playerUUID = playerUUID; }

    /** Slots 0-5; an empty slot is null. */
    public Pokemon get(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : null; }

    /** Puts the Pokémon in the first free slot and makes the player its owner; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) continue;
            slots[i] = pokemon;
            pokemon.setOwnerUUID(playerUUID);
            return true;
        }
        return false;
    }
}
