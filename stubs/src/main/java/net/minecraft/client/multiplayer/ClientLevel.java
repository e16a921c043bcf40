// Stand-in for Minecraft 1.20.1 (SRG names): ClientLevel, to run the mod here.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

/** The client's view of a server level: same entities, blocks and time (one process, as in single-player). */
public class ClientLevel extends Level {
    public ClientLevel(Level server) { super(server, true); }
}
