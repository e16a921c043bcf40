// Stand-in for Forge 47: SimpleChannel, to run the mod here.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import standin.Game;
import standin.Recorder;

/** Every message goes through real bytes: encode, then decode and handle on the receiving side. */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byId = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> m = new Message<>(id, type, encoder, decoder, handler);
        if (byId.putIfAbsent(id, m) != null || byType.putIfAbsent(type, m) != null)
            throw new IllegalArgumentException(name + ": message " + id + " / " + type.getName() + " registered twice");
    }

    /** The registered message types, by id. */
    public Map<Integer, Class<?>> messageTypes() {
        // An extra to Forge's SimpleChannel, which offers no such listing.
        Map<Integer, Class<?>> out = new java.util.TreeMap<>();
        byId.forEach((id, m) -> out.put(id, m.type()));
        return out;
    }

    /** Server to client: the one local client receives a copy for each targeted player. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        for (ServerPlayer p : target.players().get()) {
            Recorder.record("packet", msg.getClass().getSimpleName() + " to " + p.m_6302_());
            // The copy is decoded and handled before send returns, once per targeted player; Forge
            // queues it on each player's connection and handles it later on the receiving side.
            deliver(msg, null);
        }
    }

    public <M> void sendToServer(M msg) {
        Recorder.record("packet", msg.getClass().getSimpleName() + " to server");
        deliver(msg, Game.current().player);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, ServerPlayer sender) {
        Message<M> out = (Message<M>) byType.get(msg.getClass());
        if (out == null) throw new IllegalArgumentException(name + ": unregistered message " + msg.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(out.id());
        out.encoder().accept(msg, buf);
        byte[] bytes = new byte[buf.unwrap().readableBytes()];
        buf.unwrap().readBytes(bytes);

        FriendlyByteBuf in = new FriendlyByteBuf(Unpooled.wrappedBuffer(bytes));
        Message<Object> m = (Message<Object>) byId.get(in.m_130242_());
        Object decoded = m.decoder().apply(in);
        int left = in.unwrap().readableBytes();
        if (left > 0) throw new IllegalStateException(name + ": " + left + " bytes left after decoding " + m.type().getSimpleName());
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        m.handler().accept(decoded, () -> ctx);
    }
}
