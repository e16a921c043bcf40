// Stand-in for Minecraft 1.20.1 (SRG names): ClientLevel, to run the mod here.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** The client's view of a server level: same entities, blocks and time (one process, as in single-player),
 *  except that the client's own player is its LocalPlayer, not the server's twin. */
public class ClientLevel extends Level {
    public ClientLevel(Level server) { super(server, true); }

    private static Entity view(Entity e) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        return p != null && e instanceof ServerPlayer && e.m_19879_() == p.m_19879_() ? p : e;
    }

    @Override public Entity m_6815_(int id) { return view(super.m_6815_(id)); }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : super.m_6443_(Entity.class, box, x -> true)) {
            Entity v = view(e);
            if (type.isInstance(v) && filter.test(type.cast(v))) out.add(type.cast(v));
        }
        return out;
    }
}
