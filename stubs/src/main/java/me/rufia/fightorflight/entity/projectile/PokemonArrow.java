// Stand-in for Fight or Flight: PokemonArrow, to run the mod here.
package me.rufia.fightorflight.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A physical shot that falls under gravity like an arrow. */
public class PokemonArrow extends AbstractPokemonProjectile {
    public static final EntityType<PokemonArrow> TYPE = EntityType.of("fightorflight:arrow_projectile", 0.5f, 0.5f);

    public PokemonArrow(Level level, LivingEntity owner, Entity target) { super(TYPE, level, owner); }
}
