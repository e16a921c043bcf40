// Stand-in for Minecraft 1.20.1 (SRG names): PathNavigation, to run the mod here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Straight-line navigation: steps the mob toward its destination each tick. */
public class PathNavigation {
    /** Blocks per tick at speed modifier 1.0. */
    public static final double BASE_SPEED = 0.2;
    private final Mob mob;
    private Vec3 destination;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * This always returns true, and tick then walks straight through blocks. Vanilla paths around
     * blocks and returns false when no path exists.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        destination = new Vec3(x, y, z); this.speed = speed;
        return true;
    }
    public boolean m_5624_(Entity e, double speed) { return m_26519_(e.m_20185_(), e.m_20186_(), e.m_20189_(), speed); }
    public void m_26573_() { destination = null; }

    public void m_7638_() {
        if (destination == null) return;
        Vec3 to = destination.m_82546_(mob.m_20182_());
        double dist = to.m_82553_(), step = BASE_SPEED * speed;
        if (dist <= step) {
            mob.m_6034_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
            destination = null;
            return;
        }
        Vec3 p = mob.m_20182_().m_82549_(to.m_82490_(step / dist));
        mob.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)));
    }
}
