// Stand-in for Minecraft 1.20.1 (SRG names): DamageSources, to run the mod here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public static final DamageSources INSTANCE = new DamageSources();

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob, mob); }
    public DamageSource m_269299_(Entity projectile, Entity owner) { return new DamageSource("mobProjectile", projectile, owner); }
}
