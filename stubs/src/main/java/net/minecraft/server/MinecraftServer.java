// Stand-in for Minecraft 1.20.1 (SRG names): MinecraftServer, to run the mod here.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();

    public Iterable<ServerLevel> m_129785_() { return levels; }
    public void addLevel(ServerLevel level) { if (!levels.contains(level)) levels.add(level); }
}
