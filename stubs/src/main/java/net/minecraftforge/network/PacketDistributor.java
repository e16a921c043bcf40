// Stand-in for Forge 47: PacketDistributor, to run the mod here.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import standin.Game;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(PacketDistributor::near);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> players.apply(input.get())); }

    private static List<ServerPlayer> near(TargetPoint tp) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerLevel level : Game.current().server.m_129785_()) {
            if (!level.m_46472_().equals(tp.dim())) continue;
            double d = tp.r() * 2;
            out.addAll(level.m_6443_(ServerPlayer.class, AABB.m_165882_(new Vec3(tp.x(), tp.y(), tp.z()), d, d, d),
                    p -> p.m_20275_(tp.x(), tp.y(), tp.z()) <= tp.r() * tp.r()));
        }
        return out;
    }

    public record PacketTarget(Supplier<List<ServerPlayer>> players) {}

    /**
     * Unlike Forge's, this point has no player to leave out, so every player in range is a target.
     */
    public record TargetPoint(double x, double y, double z, double r, ResourceKey<Level> dim) {}
}
