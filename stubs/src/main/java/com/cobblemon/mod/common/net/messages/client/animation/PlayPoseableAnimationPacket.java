// Stand-in for Cobblemon: PlayPoseableAnimationPacket, to run the mod here.
package com.cobblemon.mod.common.net.messages.client.animation;

import java.util.Set;
import java.util.TreeSet;
import net.minecraft.server.level.ServerPlayer;
import standin.Recorder;

/** Tells a client to play the first of these animations its poser has on the entity (expressions aren't recorded). */
public class PlayPoseableAnimationPacket {
    private final int entityId;
    private final Set<String> animation;

    public PlayPoseableAnimationPacket(int entityId, Set<String> animation, Set<String> expressions) {
        this.entityId = entityId;
        this.animation = Set.copyOf(animation);
    }

    public void sendToPlayer(ServerPlayer player) {
        Recorder.record("animation", entityId + " " + String.join(",", new TreeSet<>(animation)));
    }
}
