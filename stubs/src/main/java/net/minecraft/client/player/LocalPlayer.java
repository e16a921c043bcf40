// Stand-in for Minecraft 1.20.1 (SRG names): LocalPlayer, to run the mod here.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    /** The hotbar slot (0..8) the wheel moves when nothing takes the scroll. */
    public int selectedSlot;

    public LocalPlayer(ClientLevel level, String name) { super(level, name); }
}
