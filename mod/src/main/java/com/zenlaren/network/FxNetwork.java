package com.zenlaren.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Canal de red de ZenlaRen. IDs de mensaje registrados en orden fijo para que
 * cliente y servidor coincidan. Registra tanto el packet de FX como los del
 * selector de moves.
 */
public final class FxNetwork {

    /**
     * Both version checks accept any value, so changing this string never blocks a connection.
     */
    private static final String PROTOCOL = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zenlaren", "main"),
            () -> PROTOCOL,
            v -> true,
            v -> true
    );

    private FxNetwork() {}

    public static void register() {
        // Ids are assigned in call order, from 0 to 4. Client and server must register the same
        // messages in the same order, so new messages go at the end.
        int id = 0;
        CHANNEL.registerMessage(id++, ProjectileMovePacket.class,
                ProjectileMovePacket::encode, ProjectileMovePacket::decode, ProjectileMovePacket::handle);
        CHANNEL.registerMessage(id++, SelectorPackets.RequestMoves.class,
                SelectorPackets.RequestMoves::encode, SelectorPackets.RequestMoves::decode, SelectorPackets.RequestMoves::handle);
        CHANNEL.registerMessage(id++, SelectorPackets.MovesResponse.class,
                SelectorPackets.MovesResponse::encode, SelectorPackets.MovesResponse::decode, SelectorPackets.MovesResponse::handle);
        CHANNEL.registerMessage(id++, SelectorPackets.ExecuteMove.class,
                SelectorPackets.ExecuteMove::encode, SelectorPackets.ExecuteMove::decode, SelectorPackets.ExecuteMove::handle);
        CHANNEL.registerMessage(id++, SelectorPackets.SetBehavior.class,
                SelectorPackets.SetBehavior::encode, SelectorPackets.SetBehavior::decode, SelectorPackets.SetBehavior::handle);
    }

    /** Envía un packet a los jugadores a 96 bloques o menos de la entidad (broadcast local). */
    public static void sendNear(Entity entity, Object msg) {
        // Only players within 96 blocks of the entity and in the same dimension receive the
        // packet.
        CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 96.0,
                        entity.m_9236_().m_46472_())),
                msg);
    }
}
