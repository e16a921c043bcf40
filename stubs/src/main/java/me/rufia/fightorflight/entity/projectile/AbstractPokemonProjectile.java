// Stand-in for Fight or Flight: AbstractPokemonProjectile, to run the mod here.
package me.rufia.fightorflight.entity.projectile;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import me.rufia.fightorflight.entity.PokemonAttackEffect;
import me.rufia.fightorflight.utils.PokemonUtils;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** A move fired by a Pokémon: flies along its velocity and deals its damage, from its owner, to the living entity it reaches. */
public abstract class AbstractPokemonProjectile extends Projectile {
    private String elementalType = "normal";
    private float damage;

    protected AbstractPokemonProjectile(EntityType<? extends AbstractPokemonProjectile> type, Level level, LivingEntity owner) {
        super(type, level);
        m_5602_(owner);
        m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20192_() - 0.1, owner.m_20189_());
    }

    public String getElementalType() { return elementalType; }

    public void setElementalType(String type) { elementalType = type; }

    public float getDamage() { return damage; }

    public void setDamage(float damage) { this.damage = damage; }

    /** Launches along (x, y, z) at {@code power} blocks per tick; {@code accuracy} is the spread. */
    public void accurateShoot(double x, double y, double z, float power, float accuracy) {
        m_6686_(x, y, z, power, accuracy);
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        if (!(hit.m_82443_() instanceof LivingEntity target)) return;
        Entity owner = m_19749_();
        if (target.m_6469_(new DamageSource("mobProjectile", this, owner), damage) && owner instanceof PokemonEntity pokemon)
            PokemonAttackEffect.applyOnHitEffect(pokemon, target, PokemonUtils.getMove(pokemon));
    }
}
