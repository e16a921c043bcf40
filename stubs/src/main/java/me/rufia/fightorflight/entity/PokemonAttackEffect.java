// Stand-in for Fight or Flight: PokemonAttackEffect, to run the mod here.
package me.rufia.fightorflight.entity;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class PokemonAttackEffect {
    /** Defence the attack is weighed against (targets are not Pokémon in general). */
    private static final double TARGET_DEFENCE = 50.0;

    /** The games' damage formula against a fixed defence: ((2L/5 + 2) * power * A/D / 50 + 2) * STAB; status moves deal none. */
    public static float calculatePokemonDamage(PokemonEntity pokemonEntity, Move move) {
        if (move.getDamageCategory() == DamageCategory.STATUS) return 0f;
        Pokemon p = pokemonEntity.getPokemon();
        double attack = move.getDamageCategory() == DamageCategory.SPECIAL ? p.getSpecialAttack() : p.getAttack();
        double damage = (2.0 * p.getLevel() / 5 + 2) * move.getPower() * attack / TARGET_DEFENCE / 50 + 2;
        double stab = move.getType() == p.getPrimaryType() ? 1.5 : 1.0;
        return (float) (damage * stab);
    }

    /** Type side effects of a hit: fire burns, ice slows. */
    public static void applyOnHitEffect(PokemonEntity pokemonEntity, LivingEntity target, Move move) {
        switch (move.getType().getName()) {
            case "fire" -> target.m_20254_(3);
            case "ice" -> target.m_7292_(new MobEffectInstance(
                    ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("minecraft", "slowness")), 60, 1));
            default -> { }
        }
    }
}
