/*
 * Checks that a sound played at a Pokémon's PokemonArrow is dropped under the starting config
 * while the same sound at an ordinary mob still plays, and that setting cancelNativeArrowSound to
 * false lets it through.
 */
package com.zenlaren.server;

import static org.junit.jupiter.api.Assertions.*;

import com.zenlaren.FxConfig;
import me.rufia.fightorflight.entity.projectile.PokemonArrow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.Recorder;

/** Sounds the game plays at a Pokémon's projectile. */
class NativeSoundTest {
    private static final SoundEvent THONK = SoundEvent.m_262824_(new ResourceLocation("minecraft:entity.arrow.hit"));

    @Test
    void soundAtAPokemonProjectileIsCancelledOnlyWhileConfigured() {
        Game game = Game.start();
        Entity zombie = game.mob("minecraft:zombie", 0, 64, 8);
        PokemonArrow arrow = new PokemonArrow(game.level, game.pokemon("bulbasaur", true, 0, 64, 2, "vinewhip"), zombie);
        game.level.m_7967_(arrow);
        // Cleared after spawning so only the m_5496_ calls below are counted; the single survivor
        // must be the zombie's, at (0, 64, 8).
        Recorder.clear();
        arrow.m_5496_(THONK, 1f, 1f);
        zombie.m_5496_(THONK, 1f, 1f);
        assertEquals(1, Recorder.of("sound").size());
        assertTrue(Recorder.of("sound").get(0).startsWith("minecraft:entity.arrow.hit at (0.00, 64.00, 8.00)"));
        FxConfig.COMMON.cancelNativeArrowSound.set(false);
        arrow.m_5496_(THONK, 1f, 1f);
        assertEquals(2, Recorder.of("sound").size());
    }
}
