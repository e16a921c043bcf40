// Stand-in for Minecraft 1.20.1 (SRG names): ServerLevel, to run the mod here.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import standin.Recorder;

public class ServerLevel extends Level {
    public ServerLevel(MinecraftServer server) {
        super(false);
        server.addLevel(this);
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        Recorder.record("particle", particle.id() + " x" + count + " at " + Recorder.at(x, y, z));
        // Counts all players, near or far; the game counts only those in range.
        int players = 0;
        for (Entity e : m_142646_().m_142273_()) if (e instanceof ServerPlayer) players++;
        return players;
    }
}
