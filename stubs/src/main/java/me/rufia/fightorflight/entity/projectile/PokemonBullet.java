// Stand-in for Fight or Flight: PokemonBullet, to run the mod here.
package me.rufia.fightorflight.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A straight shot that ignores gravity. */
public class PokemonBullet extends AbstractPokemonProjectile {
    public static final EntityType<PokemonBullet> TYPE = EntityType.of("fightorflight:bullet_projectile", 0.3125f, 0.3125f);

    public PokemonBullet(Level level, LivingEntity owner, Entity target) {
        super(TYPE, level, owner);
        m_20242_(true);
    }
}
