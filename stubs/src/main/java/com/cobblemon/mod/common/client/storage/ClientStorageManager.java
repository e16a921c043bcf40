// Stand-in for Cobblemon: ClientStorageManager, to run the mod here.
package com.cobblemon.mod.common.client.storage;

/** The client's party selection: one of the six party slots. */
public final class ClientStorageManager {
    private int selectedSlot;

    public int getSelectedSlot() { return selectedSlot; }

    /** Moves the selection to the next (forward) or previous slot, wrapping around the party. */
    public void shiftSelected(boolean forward) { selectedSlot = Math.floorMod(selectedSlot + (forward ? 1 : -1), 6); }
}
