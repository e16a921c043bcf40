// Stand-in for Cobblemon: CobblemonClient, to run the mod here.
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.keybind.keybinds.DownShiftPartyBinding;
import com.cobblemon.mod.common.client.keybind.keybinds.UpShiftPartyBinding;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public final class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();

    private ClientStorageManager storage = new ClientStorageManager();

    private CobblemonClient() {
        // Cobblemon's party keys: each click moves the party selection.
        MinecraftForge.EVENT_BUS.addListener(TickEvent.ClientTickEvent.class, e -> {
            if (e.phase != TickEvent.Phase.END) return;
            while (UpShiftPartyBinding.INSTANCE.m_90859_()) storage.shiftSelected(false);
            while (DownShiftPartyBinding.INSTANCE.m_90859_()) storage.shiftSelected(true);
        });
    }

    public ClientStorageManager getStorage() { return storage; }

    /** Joining a world starts with a fresh client party view. */
    public void onLogin() { storage = new ClientStorageManager(); }
}
