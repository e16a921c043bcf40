/*
 * Drives the arrow-key hotkeys against a zombie the player looks at, and reads the outcome from
 * recorded packets, damage lines, action-bar lines and one pixel of the rendered frame. A press
 * shows up as RequestMoves, then MovesResponse, then ExecuteMove. The ExecuteMove count therefore
 * tells whether a move actually ran, even when a request went out.
 */
package com.zenlaren.client;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.List;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.Game;
import standin.Recorder;

/** The move hotkeys (arrow keys) attack the looked-at target with that slot. */
class HotkeyTest {
    /**
     * GLFW key codes for the arrow hotkeys and for G, the selector key.
     */
    static final int UP = 265, RIGHT = 262, DOWN = 264, G = 71;
    Game game;
    Mob zombie;

    @BeforeEach
    void start() {
        game = Game.start();
        zombie = game.mob("minecraft:zombie", 0, 64, 7);
        Client.lookAt(zombie.m_20182_().m_82520_(0, 1, 0));
    }

    /**
     * A full tap then one tick, within which the request and any answer are exchanged.
     */
    void key(int k) {
        Client.press(k);
        Client.release(k);
        game.tick();
    }

    static long executes() { return Recorder.of("packet").stream().filter("ExecuteMove to server"::equals).count(); }

    /**
     * A damage line counts when it starts with the victim's desc and ends with the attacker's
     * desc.
     */
    static long hits(Mob victim, PokemonEntity by) {
        return Recorder.of("damage").stream().filter(l -> l.startsWith(victim.desc()) && l.endsWith(by.desc())).count();
    }

    @Test
    void arrowKeyAtTargetRunsThatSlotAndShowsBanner() throws InterruptedException {
        PokemonEntity mon = game.pokemon("charmander", true, 1.5, 64, 1, "ember", "flamethrower");
        // Pixel (427, 160) is sampled before any banner, so a later change there means the banner
        // is drawn.
        int sky = Client.frame().getRGB(427, 160);
        key(RIGHT);
        assertEquals(List.of("RequestMoves to server", "MovesResponse to Dev", "ExecuteMove to server"), Recorder.of("packet"));
        assertEquals(1, hits(zombie, mon));
        // One use of slot 1 leaves it at 14 PP.
        assertEquals(14, mon.getPokemon().getMoveSet().get(1).getCurrentPp());
        Thread.sleep(200); // the banner eases in over wall-clock time
        assertNotEquals(sky, Client.frame().getRGB(427, 160));
    }

    @Test
    void pressAfterRecallWaitsForAFreshAnswer() throws InterruptedException {
        PokemonEntity mon = game.pokemon("abra", true, 1.5, 64, 1, "psychic", "shadowball");
        int sky = Client.frame().getRGB(427, 160);
        key(UP);
        assertEquals(1, executes());
        Thread.sleep(1000); // the Psychic banner runs out
        assertEquals(sky, Client.frame().getRGB(427, 160));
        // With the Pokémon gone nothing answers the RIGHT request, so the ExecuteMove count stays
        // 1 and the pixel stays sky.
        mon.m_146870_(); // recalled
        key(RIGHT);
        game.tick(30);
        assertEquals(1, executes());
        Thread.sleep(200);
        assertEquals(sky, Client.frame().getRGB(427, 160));
    }

    @Test
    void emptySlotAndNoPpShowTheirLines() {
        PokemonEntity mon = game.pokemon("charmander", true, 1.5, 64, 1, "ember", "flamethrower");
        key(DOWN);
        assertEquals(List.of("Ese slot de ataque está vacío"), Recorder.of("actionbar"));
        mon.getPokemon().getMoveSet().get(0).setCurrentPp(0);
        key(UP);
        assertEquals("¡Sin PP!", Recorder.of("actionbar").get(1));
        assertEquals(0, executes());
    }

    @Test
    void requestWithoutAnswerIsDroppedAfter30Ticks() {
        // The pending request outlives 10 ticks but not 30. After 10, the move list the selector
        // brings in still runs it; after 30 it is gone, so the cumulative count stays 1.
        for (int wait : new int[]{10, 30}) {
            key(UP); // nobody answers: no Pokémon out
            game.tick(wait);
            PokemonEntity mon = game.pokemon("charmander", true, 1.5, 64, 1, "ember");
            Client.press(G); // the selector's move list arrives
            game.tick();
            Client.release(G);
            game.tick();
            assertEquals(1, executes(), "after " + wait); // run after 10 ticks, not after 30
            // Recalled so the next round again starts with no Pokémon out.
            mon.m_146870_();
            game.tick();
        }
    }
}
