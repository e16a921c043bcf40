// Stand-in for Minecraft 1.20.1 (SRG names): SmallFireball, to run the mod here.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** A blaze fireball: accelerates along its direction (0.1 per tick, 0.95 drag), no gravity; sets fire and deals 5 on hit, lights fire on blocks. */
public class SmallFireball extends Projectile {
    private final Vec3 power;

    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(EntityType.SMALL_FIREBALL, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        m_20242_(true);
        power = new Vec3(dx, dy, dz).m_82541_().m_82490_(0.1);
    }

    @Override protected Vec3 nextVelocity(Vec3 v) { return v.m_82549_(power).m_82490_(0.95); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ > 600) m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        Entity target = hit.m_82443_();
        target.m_20254_(5);
        // The fire set above stays even when this damage is refused. Vanilla puts back the earlier
        // fire ticks in that case.
        target.m_6469_(new DamageSource("fireball", this, m_19749_()), 5.0f);
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        if (m_19749_() instanceof Mob && !level.m_46469_().m_46207_(GameRules.f_46132_)) return;
        BlockPos p = hit.m_82425_().m_121945_(hit.m_82434_());
        if (level.m_8055_(p).m_60795_()) level.m_7731_(p, Blocks.f_50083_.m_49966_(), 3);
    }
}
