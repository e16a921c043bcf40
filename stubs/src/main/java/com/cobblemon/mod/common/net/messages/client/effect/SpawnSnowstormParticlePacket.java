// Stand-in for Cobblemon: SpawnSnowstormParticlePacket, to run the mod here.
package com.cobblemon.mod.common.net.messages.client.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import standin.Recorder;

/** Tells a client to spawn a Snowstorm particle effect at a position. */
public class SpawnSnowstormParticlePacket {
    private final ResourceLocation effectId;
    private final Vec3 position;

    public SpawnSnowstormParticlePacket(ResourceLocation effectId, Vec3 position) {
        this.effectId = effectId;
        this.position = position;
    }

    public void sendToPlayer(ServerPlayer player) {
        Recorder.record("snowstorm", effectId + " at " + Recorder.at(position.f_82479_, position.f_82480_, position.f_82481_)
                + " to " + player.m_6302_());
    }
}
