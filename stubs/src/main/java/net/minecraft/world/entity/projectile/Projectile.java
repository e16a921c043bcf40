// Stand-in for Minecraft 1.20.1 (SRG names): Projectile, to run the mod here.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/** Flies along its velocity each tick (drag, gravity unless no-gravity); what it reaches posts ProjectileImpactEvent, then onHit and discard. */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public Entity m_19749_() { return owner; }
    public void m_5602_(Entity owner) { this.owner = owner; }

    /** shoot: aims along (x, y, z) at the given speed with a gaussian spread. */
    public void m_6686_(double x, double y, double z, float speed, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).m_82541_().m_82520_(random.m_188583_() * 0.0075 * inaccuracy,
                random.m_188583_() * 0.0075 * inaccuracy, random.m_188583_() * 0.0075 * inaccuracy).m_82490_(speed);
        m_20256_(v);
        m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_))));
    }

    /** Entities this projectile can hit: living, pickable, not its owner. */
    protected boolean m_5603_(Entity e) { return e instanceof LivingEntity && e != owner && e.m_6087_() && e.m_6084_() && !e.m_5833_(); }

    /** Velocity for the next tick. */
    protected Vec3 nextVelocity(Vec3 v) { v = v.m_82490_(0.99); return m_20068_() ? v : v.m_82520_(0, -0.05, 0); }

    @Override
    public void m_8119_() {
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult hit = level.clip(from, to, Projectile::blocks);
        if (hit.m_6662_() == HitResult.Type.BLOCK) to = hit.m_82450_();
        EntityHitResult ehit = ProjectileUtil.m_37304_(level, this, from, to, m_20191_().m_82369_(m_20184_()).m_82400_(1.0), this::m_5603_);
        if (ehit != null) hit = ehit;
        if (hit.m_6662_() != HitResult.Type.MISS && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            m_6532_(hit);
            m_146870_();
            return;
        }
        super.m_8119_();
        m_20256_(nextVelocity(m_20184_()));
        if (m_20186_() < -128) m_146870_();
    }

    private static boolean blocks(BlockState s) { return s.m_60804_(null, null); }

    protected void m_6532_(HitResult hit) {
        if (hit instanceof EntityHitResult e) m_5790_(e);
        else if (hit instanceof BlockHitResult b) m_8060_(b);
    }
    protected void m_5790_(EntityHitResult hit) {}
    protected void m_8060_(BlockHitResult hit) {}
}
