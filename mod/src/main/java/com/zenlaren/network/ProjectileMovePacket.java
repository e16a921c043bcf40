package com.zenlaren.network;

import com.zenlaren.client.ClientFxCache;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Servidor -> clientes cercanos: "la entidad {@code entityId} usó el
 * move {@code moveName} con potencia {@code movePower}". El cliente guarda estos
 * datos en {@link ClientFxCache}.
 */
public record ProjectileMovePacket(int entityId, String moveName, float movePower) {

    /**
     * The field order and the 64-character name limit must match decode exactly.
     */
    public static void encode(ProjectileMovePacket pkt, FriendlyByteBuf buf) {
        buf.m_130130_(pkt.entityId);
        buf.m_130072_(pkt.moveName, 64);
        buf.writeFloat(pkt.movePower);
    }

    public static ProjectileMovePacket decode(FriendlyByteBuf buf) {
        return new ProjectileMovePacket(buf.m_130242_(), buf.m_130136_(64), buf.readFloat());
    }

    public static void handle(ProjectileMovePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // This runs on the main thread. The client-only guard keeps a dedicated server from
        // touching ClientFxCache.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientFxCache.put(pkt.entityId(), pkt.moveName(), pkt.movePower())));
        ctx.get().setPacketHandled(true);
    }
}
