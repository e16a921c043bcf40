/*
 * Defines the move selector's messages. The client asks for the move list of a selected slot, the
 * server answers with the attacker's entity id, a name, a mode and the move entries, and the
 * client then sends either a move to execute against a target and an optional block or a new
 * behavior mode. Each record bundles static encode, decode and handle methods that FxNetwork
 * registers on its channel. Decode must read fields in exactly the order and with the same string
 * limits that encode writes them. Server-bound handlers queue work on the main thread and pass the
 * sending player to ManualAttackHandler, while the client-bound response reaches
 * ClientSelectorState only on the client side.
 */
package com.zenlaren.network;

import com.zenlaren.client.ClientSelectorState;
import com.zenlaren.server.ManualAttackHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packets del selector propio de moves.
 */
public final class SelectorPackets {

    private SelectorPackets() {}

    // ---------- C->S: pedir la lista de moves del Pokémon seleccionado ----------
    public record RequestMoves(int selectedSlot) {
        public static void encode(RequestMoves pkt, FriendlyByteBuf buf) { buf.m_130130_(pkt.selectedSlot); }
        public static RequestMoves decode(FriendlyByteBuf buf) { return new RequestMoves(buf.m_130242_()); }
        public static void handle(RequestMoves pkt, Supplier<NetworkEvent.Context> ctx) {
            // The sender is fetched inside the queued task, and a null sender drops the request
            // without a reply.
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) ManualAttackHandler.handleRequest(player, pkt.selectedSlot());
            });
            // The packet is marked handled right after queuing, before the queued work has run.
            ctx.get().setPacketHandled(true);
        }
    }

    // ---------- S->C: lista de moves del Pokémon + entity id, nombre y modo ----------
    public record MoveEntry(String id, String display, int currentPp, int maxPp, String type) {}

    public record MovesResponse(int attackerId, String pokemonName, int mode, List<MoveEntry> moves) {
        /**
         * Wire layout: attacker id, name (at most 64 chars), mode, then a count followed by that
         * many five-field entries; the type string is capped at 32 chars and the other strings at
         * 64.
         */
        public static void encode(MovesResponse pkt, FriendlyByteBuf buf) {
            buf.m_130130_(pkt.attackerId);
            buf.m_130072_(pkt.pokemonName, 64);
            buf.m_130130_(pkt.mode);
            buf.m_130130_(pkt.moves.size());
            for (MoveEntry m : pkt.moves) {
                buf.m_130072_(m.id(), 64);
                buf.m_130072_(m.display(), 64);
                buf.m_130130_(m.currentPp());
                buf.m_130130_(m.maxPp());
                buf.m_130072_(m.type(), 32);
            }
        }
        /**
         * The count read first sizes the list and the loop, so n = 3 reads exactly three entries
         * of id, display, current PP, max PP and type; n = 0 yields an empty list.
         */
        public static MovesResponse decode(FriendlyByteBuf buf) {
            int attackerId = buf.m_130242_();
            String name = buf.m_130136_(64);
            int mode = buf.m_130242_();
            int n = buf.m_130242_();
            List<MoveEntry> moves = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                moves.add(new MoveEntry(buf.m_130136_(64), buf.m_130136_(64), buf.m_130242_(), buf.m_130242_(), buf.m_130136_(32)));
            }
            return new MovesResponse(attackerId, name, mode, moves);
        }
        public static void handle(MovesResponse pkt, Supplier<NetworkEvent.Context> ctx) {
            // unsafeRunWhenOn keeps the selector state update on the client dist only.
            ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientSelectorState.onMovesReceived(pkt)));
            ctx.get().setPacketHandled(true);
        }
    }

    // ---------- C->S: disparar el move con su target ----------
    /** hasBlock/blockPos/face describen el bloque apuntado, si lo hay. */
    public record ExecuteMove(int attackerId, int slot, int targetId, boolean hasBlock, long blockPos, int face) {
        /**
         * blockPos and face are written even when hasBlock is false, so decode always reads the
         * same fixed sequence of fields.
         */
        public static void encode(ExecuteMove pkt, FriendlyByteBuf buf) {
            buf.m_130130_(pkt.attackerId);
            buf.m_130130_(pkt.slot);
            buf.m_130130_(pkt.targetId);
            buf.writeBoolean(pkt.hasBlock);
            buf.writeLong(pkt.blockPos);
            buf.m_130130_(pkt.face);
        }
        public static ExecuteMove decode(FriendlyByteBuf buf) {
            // Java evaluates the arguments left to right, matching the write order; attacker, slot
            // and target are all ints, so a reordered read would mix them up without any error.
            return new ExecuteMove(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                    buf.readBoolean(), buf.readLong(), buf.m_130242_());
        }
        public static void handle(ExecuteMove pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) {
                    ManualAttackHandler.handleExecute(player, pkt.attackerId(), pkt.slot(),
                            pkt.targetId(), pkt.hasBlock(), pkt.blockPos(), pkt.face());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }

    // ---------- C->S: cambiar el modo de comportamiento del Pokémon ----------
    public record SetBehavior(int attackerId, int mode) {
        public static void encode(SetBehavior pkt, FriendlyByteBuf buf) {
            buf.m_130130_(pkt.attackerId); buf.m_130130_(pkt.mode);
        }
        public static SetBehavior decode(FriendlyByteBuf buf) {
            // Attacker id is read before mode, mirroring encode.
            return new SetBehavior(buf.m_130242_(), buf.m_130242_());
        }
        public static void handle(SetBehavior pkt, Supplier<NetworkEvent.Context> ctx) {
            ctx.get().enqueueWork(() -> {
                ServerPlayer player = ctx.get().getSender();
                if (player != null) {
                    ManualAttackHandler.handleSetBehavior(player, pkt.attackerId(), pkt.mode());
                }
            });
            ctx.get().setPacketHandled(true);
        }
    }
}
