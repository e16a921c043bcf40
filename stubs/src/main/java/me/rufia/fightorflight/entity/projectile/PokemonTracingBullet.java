// Stand-in for Fight or Flight: PokemonTracingBullet, to run the mod here.
package me.rufia.fightorflight.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A bullet that turns toward its target every tick, starting off along the shooter's facing axis. */
public class PokemonTracingBullet extends AbstractPokemonProjectile {
    public static final EntityType<PokemonTracingBullet> TYPE = EntityType.of("fightorflight:tracing_bullet", 0.3125f, 0.3125f);
    private static final double TURN = 0.2;
    private final Entity target;

    public PokemonTracingBullet(Level level, LivingEntity owner, Entity target, Direction.Axis axis) {
        super(TYPE, level, owner);
        this.target = target;
        m_20242_(true);
        m_20334_(axis == Direction.Axis.X ? 0.1 : 0, axis == Direction.Axis.Y ? 0.1 : 0, axis == Direction.Axis.Z ? 0.1 : 0);
    }

    @Override
    protected Vec3 nextVelocity(Vec3 v) {
        if (target == null || target.m_213877_()) return super.nextVelocity(v);
        Vec3 to = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(m_20182_()).m_82541_().m_82490_(v.m_82553_());
        return v.m_82490_(1 - TURN).m_82549_(to.m_82490_(TURN));
    }
}
