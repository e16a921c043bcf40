// Stand-in for Forge 47: NetworkEvent, to run the mod here.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** Runs the task on the main thread, which is the only thread in the stand-in game. */
        public void enqueueWork(Runnable task) { task.run(); }

        /** The sending player for client-to-server messages; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** Delivery is synchronous here, so nothing waits on the flag. */
        public void setPacketHandled(boolean value) {}
    }
}
