/*
 * Checks what a Fight or Flight bullet fired by a Gastly at (0, 64, 2) produces when it lands:
 * damage, the hit sound, bubble or fire particles, the move's Snowstorm effects and the struck
 * Pokémon's animation. shoot() builds and adds the bullet, then clears Recorder so only the flight
 * and impact remain. It then runs 60 ticks.
 */
package com.zenlaren.server;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import java.util.List;
import me.rufia.fightorflight.entity.projectile.PokemonBullet;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** A Pokémon's projectile reaches what it was fired at. */
class ImpactTest {
    Game game;
    PokemonEntity mon;

    @BeforeEach
    void start() {
        game = Game.start();
        mon = game.pokemon("gastly", true, 0, 64, 2, "shadowball");
    }

    /** Fires a bullet of this type straight at the target (no homing: the Pokémon has no target) and lets it fly. */
    private void shoot(LivingEntity target, String type) {
        PokemonBullet b = new PokemonBullet(game.level, mon, target);
        b.setElementalType(type);
        b.setDamage(6f);
        // Aims along z only, since shooter and targets share x = 0, at m_20227_(0.3333) of the
        // target, with speed 1.6.
        b.accurateShoot(0, target.m_20227_(0.3333) - b.m_20186_(), target.m_20189_() - b.m_20189_(), 1.6f, 0f);
        game.level.m_7967_(b);
        Recorder.clear();
        game.tick(60);
    }

    private List<String> of(String kind, String prefix) {
        return Recorder.of(kind).stream().filter(s -> s.startsWith(prefix)).toList();
    }

    @Test
    void impactPlaysSoundBubblesAndTheMoveFxWhereItLands() {
        LivingEntity zombie = game.mob("minecraft:zombie", 0, 64, 12);
        shoot(zombie, "ghost");
        assertEquals(List.of(zombie.desc() + " took 6.00 from " + mon.desc()), Recorder.of("damage"));
        List<String> sound = of("sound", "zenlaren:attack.pokemon_hit");
        assertEquals(1, sound.size());
        // Cuts the " at (...)" part out of the sound line, so the particles are required at that
        // same position.
        String at = sound.get(0).substring(sound.get(0).indexOf(" at "), sound.get(0).indexOf(" vol"));
        // Ghost-typed impact: twelve bubble_pop particles.
        assertEquals(List.of("minecraft:bubble_pop x12" + at), Recorder.of("particle"));
        assertEquals(List.of("cobblemon:shadowball at (0.00, 64.00, 12.00) to Dev", "cobblemon:impact_ghost at (0.00, 64.00, 12.00) to Dev"),
                Recorder.of("snowstorm"));
        assertEquals(1, of("sound", "cobblemon:impact.ghost at (0.00, 64.00, 12.00)").size());
    }

    @Test
    void impactSoundOverrideAndFireParticles() {
        // With two sounds listed, the impact uses the second one, icebeam, and the plain hit sound
        // is not played.
        FxConfig.COMMON.moveSoundOverrides.set(List.of("shadowball=zenlaren:move.psychic,zenlaren:move.icebeam"));
        shoot(game.mob("minecraft:zombie", 0, 64, 12), "fire");
        assertEquals(1, of("sound", "zenlaren:move.icebeam ").size());
        assertTrue(of("sound", "zenlaren:attack.pokemon_hit").isEmpty());
        // A fire-typed impact swaps the bubbles for 10 flame and 2 lava particles.
        assertEquals(1, of("particle", "minecraft:flame x10").size());
        assertEquals(1, of("particle", "minecraft:lava x2").size());
        assertTrue(of("particle", "minecraft:bubble_pop").isEmpty());
    }

    @Test
    void struckPokemonPlaysItsHitAnimation() {
        PokemonEntity wild = game.pokemon("rattata", false, 0, 64, 12, "tackle");
        shoot(wild, "ghost");
        // A Pokémon struck by the bullet records its hit animation tags under its entity id.
        assertEquals(List.of(wild.m_19879_() + " damage,flinch,hit,physical_hit,recoil"), Recorder.of("animation"));
    }
}
