package com.zenlaren.server;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import java.util.List;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** The per-move Cobblemon FX a melee hit plays, beat by beat. */
class MoveEffectFxTest {
    Game game;
    LivingEntity zombie;

    @BeforeEach
    void start() {
        game = Game.start();
        // The zombie stands at z=4 and the Pokémon at z=3, so expected positions ending in 4.00
        // are on the target and those ending in 3.00 are on the user.
        zombie = game.mob("minecraft:zombie", 0, 64, 4);
    }

    /** The Pokémon at (0, 64, 3) swings its only move at the zombie through its FoF goal (tick 1), then 12 ticks pass. */
    private PokemonEntity hit(String move) {
        PokemonEntity p = game.pokemon("charmander", true, 0, 64, 3, move);
        // The zombie is passed to m_6710_ for one tick and null after it, so only the swing on t=1
        // is recorded; the 12 extra ticks let delayed beats, up to t=8 here, play out.
        p.m_6710_(zombie);
        game.tick();
        p.m_6710_(null);
        game.tick(12);
        return p;
    }

    /** "t=<time> <kind>: <text>" of the FX kinds, skipping the mod's own sounds and particles. */
    private List<String> fx() {
        // && binds tighter than ||, so the cobblemon: prefix filters only sounds, and every
        // animation and snowstorm event is kept.
        return Recorder.all().stream().filter(e -> e.kind().equals("snowstorm") || e.kind().equals("animation")
                        || e.kind().equals("sound") && e.text().startsWith("cobblemon:"))
                .map(e -> "t=" + e.gameTime() + " " + e.kind() + ": " + e.text()).toList();
    }

    @Test
    void realActionEffectPlaysItsBeatsAtTheirTimesAndSides() {
        PokemonEntity p = hit("tackle");
        // The times match the stub tackle timeline: the animation keyframe's 0.25 s delay is 5
        // ticks, so the actor sound lands at 1+5=6, and the 0.1 s pause moves the impact particle
        // to 6+2=8.
        assertEquals(List.of("t=1 animation: " + p.m_19879_() + " attack,normal,physical,physical_normal,tackle",
                "t=1 animation: " + p.m_19879_() + " physical",
                "t=6 sound: cobblemon:move.tackle.actor at (0.00, 64.00, 3.00) vol=1.00 pitch=1.00",
                "t=8 snowstorm: cobblemon:tackle_impact at (0.00, 64.00, 4.00) to Dev"), fx());
    }

    @Test
    void curatedSequencePlaysAfterItsDelays() {
        hit("flamethrower");
        // subList(1, 5) leaves index 0 unchecked; the beats fall at the swing tick, 4 ticks later
        // on the target, then 3 more for the linger.
        assertEquals(List.of("t=1 sound: cobblemon:move.flamethrower at (0.00, 64.00, 3.00) vol=1.00 pitch=1.00",
                "t=1 snowstorm: cobblemon:flamethrower_actor at (0.00, 64.00, 3.00) to Dev",
                "t=5 snowstorm: cobblemon:flamethrower_target at (0.00, 64.00, 4.00) to Dev",
                "t=8 snowstorm: cobblemon:flamethrower_target_linger at (0.00, 64.00, 4.00) to Dev"), fx().subList(1, 5));
    }

    @Test
    void otherMovesPlayTheSingleParticleAndTheirTypesImpact() {
        hit("cut");
        assertEquals(List.of("t=1 sound: cobblemon:move.cut at (0.00, 64.00, 3.00) vol=1.00 pitch=1.00",
                "t=1 snowstorm: cobblemon:cut at (0.00, 64.00, 4.00) to Dev",
                "t=1 snowstorm: cobblemon:impact_normal at (0.00, 64.00, 4.00) to Dev",
                "t=1 sound: cobblemon:impact.normal at (0.00, 64.00, 4.00) vol=1.00 pitch=1.00"), fx().subList(1, 5));
    }

    @Test
    void withCobblemonEffectsOffOnlyTheMoveSoundPlays() {
        FxConfig.COMMON.useCobblemonMoveEffects.set(false);
        hit("tackle");
        // Index 0 is left unchecked; a size of 2 means the plain move sound, without the .actor
        // suffix tackle's timeline uses, is the only other filtered event.
        assertEquals(List.of("t=1 sound: cobblemon:move.tackle at (0.00, 64.00, 3.00) vol=1.00 pitch=1.00"), fx().subList(1, 2));
        assertEquals(2, fx().size());
    }
}
