/*
 * Fires Fight or Flight projectiles from an owned Gastly at a zombie 10 blocks ahead and checks
 * what the launch sets off. That covers animation tags, the ProjectileMovePacket and ClientFxCache
 * entry, the launch sound and its pitch, and the speed. It also covers moves whose projectile
 * becomes darts, fire spin or fireballs. launch() spawns a new Gastly on each call, so a test that
 * calls it twice reads the second sound by index. It clears the target after adding the
 * projectile, so the Pokémon's own goal fires nothing else.
 */
package com.zenlaren.server;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import com.zenlaren.client.ClientFxCache;
import java.util.List;
import me.rufia.fightorflight.entity.projectile.AbstractPokemonProjectile;
import me.rufia.fightorflight.entity.projectile.PokemonArrow;
import me.rufia.fightorflight.entity.projectile.PokemonBullet;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** A Fight or Flight projectile joins the level, fired by an owned Pokémon at its target. */
class LaunchTest {
    Game game;
    Mob zombie;
    PokemonEntity mon;

    @BeforeEach
    void start() {
        game = Game.start();
        zombie = game.mob("minecraft:zombie", 0, 64, 12);
    }

    /** Fires the Pokémon's move as FoF does: aimed at its target, type and damage set, added to the level. */
    private AbstractPokemonProjectile launch(boolean bullet, String type, String move) {
        mon = game.pokemon("gastly", true, 0, 64, 2, move);
        mon.m_6710_(zombie);
        AbstractPokemonProjectile p = bullet ? new PokemonBullet(game.level, mon, zombie) : new PokemonArrow(game.level, mon, zombie);
        p.setElementalType(type);
        p.setDamage(6f);
        // Aims at m_20227_(0.3333) of the zombie with speed 1.6; config then changes that speed,
        // as the tests expect 0.60 for a homing bullet and 0.8 for an arrow at multiplier 0.5.
        p.accurateShoot(zombie.m_20185_() - p.m_20185_(), zombie.m_20227_(0.3333) - p.m_20186_(), zombie.m_20189_() - p.m_20189_(), 1.6f, 0f);
        game.level.m_7967_(p);
        mon.m_6710_(null); // the Pokémon's own attack goal stays idle: only this launch runs
        return p;
    }

    private List<String> soundsOf(String id) {
        // The trailing space stops an id from also matching longer ids that begin the same way.
        return Recorder.of("sound").stream().filter(s -> s.startsWith(id + " ")).toList();
    }

    private List<String> spawns() {
        // Drops the spawn lines of the Pokémon and the zombie, leaving only what the launch added.
        return Recorder.of("spawn").stream().filter(s -> !s.startsWith("pokemon") && !s.startsWith("zombie")).toList();
    }

    @Test
    void bulletLaunchAnimatesSendsMoveSoundsAndHomes() {
        AbstractPokemonProjectile p = launch(true, "ghost", "shadowball");
        assertEquals(List.of(mon.m_19879_() + " attack,ghost,shadowball,special,special_ghost"), Recorder.of("animation"));
        assertEquals(List.of("ProjectileMovePacket to Dev"), Recorder.of("packet"));
        ClientFxCache.FxData fx = ClientFxCache.get(p.m_19879_());
        assertEquals("shadowball", fx.moveName());
        // Shadow Ball's power, 80, is cached under the projectile's id for the client.
        assertEquals(80f, fx.movePower());
        // Ghost type raises the launch sound's pitch to 1.05.
        assertEquals(List.of("zenlaren:attack.pokemon_hit at (0.00, 64.66, 2.00) vol=0.90 pitch=1.05"), soundsOf("zenlaren:attack.pokemon_hit"));
        // A homing bullet leaves at bullet_speed, 0.60, not at the 1.6 given to accurateShoot.
        assertEquals(0.60, p.m_20184_().m_82553_(), 1e-6); // homing: launched at bullet_speed
        assertEquals(List.of("bullet_projectile#" + p.m_19879_()), spawns());
    }

    @Test
    void prefixOverrideAndPitchByType() {
        FxConfig.COMMON.animationPrefix.set("move_");
        FxConfig.COMMON.moveSoundOverrides.set(List.of("watergun=zenlaren:move.hydropump,zenlaren:move.icebeam"));
        launch(true, "water", "watergun");
        // The prefix adds move_watergun beside the plain tags, which appear in alphabetical order.
        assertTrue(Recorder.of("animation").get(0).endsWith(" attack,move_watergun,special,special_water,water,watergun"));
        // At launch the first listed override, hydropump, replaces the hit sound, and water sets
        // its pitch to 1.15.
        assertEquals(List.of("zenlaren:move.hydropump at (0.00, 64.66, 2.00) vol=0.90 pitch=1.15"), soundsOf("zenlaren:move.hydropump"));
        assertTrue(soundsOf("zenlaren:attack.pokemon_hit").isEmpty());
        FxConfig.COMMON.pitchByType.set(false);
        launch(true, "water", "watergun");
        // Index 1 is the second launch's sound; with pitchByType off, it plays at 1.00.
        assertTrue(soundsOf("zenlaren:move.hydropump").get(1).endsWith("pitch=1.00"));
    }

    @Test
    void arrowWithoutHomingIsSpeedCapped() {
        FxConfig.COMMON.arrowHoming.set(false);
        FxConfig.COMMON.projectileSpeedMultiplier.set(0.5);
        AbstractPokemonProjectile p = launch(false, "grass", "vinewhip");
        // 0.5 times the launch speed of 1.6 gives 0.8, and three ticks later the speed has not
        // risen above it.
        assertEquals(0.8, p.m_20184_().m_82553_(), 1e-6);
        game.tick(3);
        assertTrue(p.m_20184_().m_82553_() <= 0.8 + 1e-6);
    }

    @Test
    void volleyArrowBecomesDartsDealingItsDamageOnce() {
        launch(false, "ice", "iceshard");
        game.tick(20);
        // Ice Shard's arrow records no spawn, yet the darts deal the 6.00 damage just once.
        assertEquals(List.of(), spawns());
        assertEquals(List.of(zombie.desc() + " took 6.00 from " + mon.desc()), Recorder.of("damage"));
        assertTrue(Recorder.of("particle").stream().filter(s -> s.startsWith("minecraft:snowflake")).count() > 10);
    }

    @Test
    void fireSpinBurnsAndDamagesItsTarget() {
        launch(false, "fire", "firespin");
        game.tick(10);
        assertEquals(List.of(), spawns());
        // Fire Spin records the zombie with 4 in the fire line and deals its damage once.
        assertTrue(Recorder.of("fire").contains(zombie.desc() + " 4"));
        assertEquals(List.of(zombie.desc() + " took 6.00 from " + mon.desc()), Recorder.of("damage"));
    }

    @Test
    void blazeMoveThrowsThreeSmallFireballsSixTicksApart() {
        launch(true, "fire", "ember");
        game.tick(20);
        // A spawn that is neither a mob nor a small fireball maps to -1, so any other spawn breaks
        // the expected list.
        List<Long> at = Recorder.all().stream().filter(e -> e.kind().equals("spawn")).filter(e -> !e.text().startsWith("pokemon")
                && !e.text().startsWith("zombie")).map(e -> e.text().startsWith("small_fireball") ? e.gameTime() : -1).toList();
        // Fireballs at game times 1, 7 and 13, six ticks apart, each with its own blaze sound.
        assertEquals(List.of(1L, 7L, 13L), at);
        assertEquals(3, soundsOf("minecraft:entity.blaze.shoot").size());
    }
}
