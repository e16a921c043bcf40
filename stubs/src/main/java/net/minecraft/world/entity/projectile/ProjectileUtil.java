// Stand-in for Minecraft 1.20.1 (SRG names): ProjectileUtil, to run the mod here.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    /** Nearest entity (not the shooter) whose box the segment start-end passes through, within maxDistSqr; null if none. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        return nearest(shooter.m_9236_(), shooter, start, end, box, filter, maxDistSqr, 0.0);
    }

    /** What a flying projectile hits (boxes grown by 0.3). */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter) {
        return nearest(level, projectile, start, end, box, filter, Double.MAX_VALUE, 0.3);
    }

    private static EntityHitResult nearest(Level level, Entity self, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter,
                                           double maxDistSqr, double grow) {
        EntityHitResult best = null;
        double bestD = maxDistSqr;
        for (Entity e : level.m_6443_(Entity.class, box, e -> e != self && filter.test(e))) {
            AABB b = e.m_20191_().m_82400_(grow);
            Optional<Vec3> p = b.m_82390_(start) ? Optional.of(start) : b.m_82371_(start, end);
            if (p.isEmpty()) continue;
            double d = start.m_82557_(p.get());
            if (d <= bestD && (best == null || d < bestD)) { best = new EntityHitResult(e, p.get()); bestD = d; }
        }
        return best;
    }

    private ProjectileUtil() {}
}
