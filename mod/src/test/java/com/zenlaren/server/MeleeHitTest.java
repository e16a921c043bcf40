/*
 * Drives Fight or Flight melee hits from an owned Charmander spawned one block from a zombie at
 * (0, 64, 4). It checks what follows each hit: animation tags, hit sound, explosions, stat
 * effects, world changes from beam moves, fire bursts, extra hits of fast moves, and the ten-tick
 * limit on per-move Snowstorm effects. hit() spawns a new Pokémon on each call and sets the zombie
 * with m_6710_ for one tick before clearing it again. took() and dmg() build the expected damage
 * line from FoF's own damage formula.
 */
package com.zenlaren.server;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import java.util.List;
import me.rufia.fightorflight.entity.PokemonAttackEffect;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** An owned Pokémon hits a mob in melee, the way Fight or Flight's attack goal does. */
class MeleeHitTest {
    Game game;
    LivingEntity zombie;

    @BeforeEach
    void start() {
        game = Game.start();
        zombie = game.mob("minecraft:zombie", 0, 64, 4);
    }

    /** A Pokémon knowing only this move, one block from the zombie, is set on it: its FoF goal hits once (tick 1). */
    private PokemonEntity hit(String move) {
        PokemonEntity p = game.pokemon("charmander", true, 0, 64, 3, move);
        p.m_6710_(zombie);
        game.tick();
        p.m_6710_(null);
        return p;
    }

    private String took(PokemonEntity p, float dmg) {
        // Formats through Recorder.num, so the expected text matches the recorded two-decimal
        // form, such as 6.00.
        return zombie.desc() + " took " + Recorder.num(dmg) + " from " + p.desc();
    }

    private float dmg(PokemonEntity p) {
        // The damage FoF computes for slot 0, the Pokémon's only move.
        return PokemonAttackEffect.calculatePokemonDamage(p, p.getPokemon().getMoveSet().get(0));
    }

    private long count(String kind, String prefix) {
        return Recorder.of(kind).stream().filter(s -> s.startsWith(prefix)).count();
    }

    @Test
    void hitAnimatesAndPlaysTheMeleeSoundAtTheTarget() {
        PokemonEntity p = hit("tackle");
        assertEquals(p.m_19879_() + " attack,normal,physical,physical_normal,tackle", Recorder.of("animation").get(0));
        assertEquals(1, count("sound", "zenlaren:attack.pokemon_hit at (0.00, 64.00, 4.00)"));
        assertEquals(List.of(took(p, dmg(p))), Recorder.of("damage"));
    }

    @Test
    void explosiveMoveExplodesWithConfiguredPower() {
        hit("explosion");
        // Default power is 2.50 without block breaking; the blast sits at the Pokémon's x and z,
        // (0, 3).
        assertEquals(List.of("at (0.00, 64.45, 3.00) power=2.50 breaks=false"), Recorder.of("explosion"));
        assertEquals(0, count("block", ""));
        FxConfig.COMMON.explosionPower.set(4.0);
        FxConfig.COMMON.explosionBreaksBlocks.set(true);
        // A new zombie at the same spot takes the second hit, whose explosion record is index 1.
        zombie = game.mob("minecraft:zombie", 0, 64, 4);
        hit("explosion");
        assertEquals("at (0.00, 64.45, 3.00) power=4.00 breaks=true", Recorder.of("explosion").get(1));
        assertTrue(count("block", "") > 0);
    }

    @Test
    void statMovePutsItsEffectOnTargetOrUser() {
        hit("growl");
        PokemonEntity dancer = hit("swordsdance");
        // Growl puts weakness (200, amplifier 0) on the target, while Swords Dance puts strength
        // (300, amplifier 1) on its user.
        assertEquals(List.of(zombie.desc() + " minecraft:weakness 200 0", dancer.desc() + " minecraft:strength 300 1"), Recorder.of("effect"));
        game.tick(8);
        // Eight more ticks yield at least 16 dust particles.
        assertTrue(count("particle", "minecraft:dust") >= 16);
    }

    @Test
    void dedicatedEffectsPlayTheirBeamSoundAndChangeTheWorld() {
        FxConfig.COMMON.hydropumpWaterTicks.set(20);
        PokemonEntity p = hit("hydropump");
        // The beam sound plays at the Pokémon, (0, 64, 3), in place of the melee hit sound.
        assertEquals(1, count("sound", "zenlaren:move.hydropump at (0.00, 64.00, 3.00)"));
        assertEquals(0, count("sound", "zenlaren:attack.pokemon_hit"));
        // Water fills the zombie's block for hydropumpWaterTicks, here 20, then turns back to air.
        assertEquals(List.of("(0, 64, 4) minecraft:air -> minecraft:water"), Recorder.of("block"));
        game.tick(20);
        assertEquals("(0, 64, 4) minecraft:water -> minecraft:air", Recorder.of("block").get(1));
        assertTrue(count("particle", "minecraft:bubble") > 0);

        Recorder.clear();
        hit("icebeam");
        game.tick(30);
        // Thirty ticks after Ice Beam, every recorded block change is to snow.
        assertTrue(count("block", "") > 0 && Recorder.of("block").stream().allMatch(s -> s.endsWith("-> minecraft:snow")));

        start(); // a fresh world: the ice beam's snow would leave no room for fire
        hit("flamethrower");
        assertTrue(Recorder.of("fire").contains(zombie.desc() + " 4"));
        game.tick(30);
        // Flamethrower burns the zombie for 4, and every block change is to fire.
        assertTrue(count("block", "") > 0 && Recorder.of("block").stream().allMatch(s -> s.endsWith("-> minecraft:fire")));
    }

    @Test
    void fireMoveWithoutEffectBurstsFlames() {
        hit("firepunch");
        // A fire move with no effect of its own bursts 12 flames at the zombie's x and z and 8
        // small flames, beside the usual hit sound.
        assertEquals(1, count("particle", "minecraft:flame x12 at (0.00, 64.98, 4.00)"));
        assertEquals(1, count("particle", "minecraft:small_flame x8"));
        assertEquals(1, count("sound", "zenlaren:attack.pokemon_hit at (0.00, 64.00, 4.00)"));
    }

    @Test
    void fastMoveAddsWeakerExtraHitsWithoutReplayingTheMeleeFx() {
        PokemonEntity p = hit("quickattack");
        game.tick(15);
        // Two extra hits, each at half the computed damage, follow the first.
        assertEquals(List.of(took(p, dmg(p)), took(p, dmg(p) * 0.5f), took(p, dmg(p) * 0.5f)), Recorder.of("damage"));
        List<Long> at = Recorder.all().stream().filter(e -> e.kind().equals("damage")).map(Recorder.Entry::gameTime).toList();
        // Hits land at game times 1, 6 and 11, five ticks apart; the melee sound plays only for
        // the first.
        assertEquals(List.of(1L, 6L, 11L), at);
        assertEquals(1, count("sound", "zenlaren:attack.pokemon_hit at (0.00, 64.00, 4.00)"));
    }

    @Test
    void perMoveFxAtMostOncePerTenTicks() {
        PokemonEntity p = hit("tackle");
        for (int i = 0; i < 2; i++) {
            game.tick(5);
            zombie.m_6469_(p.m_269291_().m_269333_(p), 1f); // as FoF's goal would, 5 and 10 ticks on
        }
        game.tick(10);
        // Hits land at game times 1, 6 and 11: tackle_impact plays at 1, is skipped at 6, five
        // ticks later, and plays again at 11, ten ticks after the first, so two in all.
        assertEquals(2, count("snowstorm", "cobblemon:tackle_impact"));
    }
}
