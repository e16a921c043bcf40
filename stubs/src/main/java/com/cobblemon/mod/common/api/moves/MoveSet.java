// Stand-in for Cobblemon: MoveSet, to run the mod here.
package com.cobblemon.mod.common.api.moves;

public class MoveSet {
    private final Move[] moves = new Move[4];

    /** Slots 0-3; an empty slot is null, any other index throws. */
    public Move get(int slot) { return moves[slot]; }

    public void setMove(int slot, Move move) { moves[slot] = move; }
}
