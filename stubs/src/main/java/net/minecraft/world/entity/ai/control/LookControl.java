// Stand-in for Minecraft 1.20.1 (SRG names): LookControl, to run the mod here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    private final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) { this.mob = mob; }

    public void m_24946_(double x, double y, double z) { wanted = new Vec3(x, y, z); }

    /** Turns the mob to face the wanted spot, once. */
    public void m_8128_() {
        if (wanted == null) return;
        Vec3 d = wanted.m_82546_(mob.m_20299_(1f));
        double h = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        mob.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        mob.m_146926_((float) -Math.toDegrees(Math.atan2(d.f_82480_, h)));
        wanted = null;
    }
}
