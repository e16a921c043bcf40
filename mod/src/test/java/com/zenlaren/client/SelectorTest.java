/*
 * Drives the move selector end to end through simulated input and checks what Recorder captured
 * afterwards: packets, damage, animations, effects and action-bar lines, plus the PP left in each
 * slot. Each test spawns owned Pokémon with fixed move lists near a zombie. It opens the selector
 * by holding G while looking at a point, then picks a slot by cursor gesture, hover, click or a
 * second press. attack() is open() followed by choose(); keeping the two apart lets a test change
 * state while the panel is open.
 */
package com.zenlaren.client;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.Game;
import standin.Recorder;

/** The move selector (G), from the keys and mouse to the move run on the server. */
class SelectorTest {
    /**
     * Key code sent to Client.press and Client.release; the same key opens the panel and, pressed
     * again while it is open, triggers the slot under the cursor.
     */
    static final int G = 71;
    Game game;
    PokemonEntity mon;
    Mob zombie;

    @BeforeEach
    void start() {
        // Every test gets a new Game with the zombie at (0, 64, 7), the target used throughout.
        game = Game.start();
        zombie = game.mob("minecraft:zombie", 0, 64, 7);
    }

    /** Looks at the point (the sky when null), holds G, moves the cursor toward the slot's direction, releases G. */
    void attack(Vec3 at, int slot) {
        open(at);
        choose(slot);
    }

    void choose(int slot) {
        // Offsets from the gui centre (213, 120) in slot order up, right, down, left; slot 1, for
        // example, puts the cursor at (253, 120).
        int[][] d = {{0, -40}, {40, 0}, {0, 40}, {-40, 0}};
        Client.mouseMove(213 + d[slot][0], 120 + d[slot][1]);
        Client.release(G);
        game.tick();
    }

    void open(Vec3 at) {
        // A null point means looking at (0, 90, 1), high in the sky, for tests that need no entity
        // under the look.
        Client.lookAt(at != null ? at : new Vec3(0, 90, 1));
        Client.press(G);
        // The two ticks let the RequestMoves and MovesResponse exchange finish before a slot is
        // chosen, matching the packet order the first test asserts.
        game.tick(2);
    }

    /** The cursor on a point of the panel, in its own units (the panel sits at (8, 130), drawn at half scale). */
    static void panel(double x, double y) { Client.mouseMove(8 + x / 2, 130 + y / 2); }

    static Vec3 mid(Entity e) { return e.m_20182_().m_82520_(0, e.m_20206_() * 0.5, 0); }

    int pp(PokemonEntity p, int slot) { return p.getPokemon().getMoveSet().get(slot).getCurrentPp(); }

    /** Damage lines `<victim> took <n> from <attacker>`. */
    static long hits(Entity victim, Entity by) {
        // A line counts only if it starts with the victim's desc() and ends with the attacker's,
        // so hits by another Pokémon on the same zombie are left out.
        return Recorder.of("damage").stream().filter(l -> l.startsWith(victim.desc() + " took") && l.endsWith("from " + by.desc())).count();
    }

    /**
     * Returns the newest action-bar line, or an empty string before any was shown.
     */
    static String bar() { List<String> l = Recorder.of("actionbar"); return l.isEmpty() ? "" : l.get(l.size() - 1); }

    @Test
    void gAtTargetChooseMoveReleaseRunsThatMoveOnThatTarget() {
        mon = game.pokemon("charmander", true, 1.5, 64, 1, "ember", "flamethrower", "growl", "tackle");
        attack(mid(zombie), 1);
        // One round trip per use: the move list is requested when G opens the panel and sent back
        // to the client, and the choice goes out as a single ExecuteMove.
        assertEquals(List.of("RequestMoves to server", "MovesResponse to Dev", "ExecuteMove to server"), Recorder.of("packet"));
        assertEquals(1, hits(zombie, mon));
        assertTrue(Recorder.of("animation").get(0).contains("flamethrower"));
        // Only slot 1 changed: Flamethrower went from 15 to 14, while the unused moves keep their
        // full counts.
        assertEquals(List.of(25, 14, 40, 35), List.of(pp(mon, 0), pp(mon, 1), pp(mon, 2), pp(mon, 3)));
        assertSame(zombie, mon.m_5448_());
    }

    @Test
    void pickSkipsOwnVehicleAndRequestCarriesPartySlotElseNearestOwned() {
        mon = game.pokemon("charmander", true, 1.5, 64, 1, "flamethrower");
        PokemonEntity squirtle = game.pokemon("squirtle", true, -3, 64, 1, "watergun");
        Mob horse = game.mob("minecraft:zombie", 0, 64, 3);
        // The client player and the server player both get the same m_7998_ call with this zombie
        // named horse; the test later requires that no damage line starts with the horse's desc().
        Minecraft.m_91087_().f_91074_.m_7998_(horse, true);
        game.player.m_7998_(horse, true);
        CobblemonClient.INSTANCE.getStorage().shiftSelected(true); // party slot 1: Squirtle
        attack(mid(zombie), 0);
        assertEquals(1, hits(zombie, squirtle));
        assertEquals(0, Recorder.of("damage").stream().filter(l -> l.startsWith(horse.desc())).count());
        CobblemonClient.INSTANCE.getStorage().shiftSelected(true); // slot 2: empty, so the nearest owned
        attack(mid(zombie), 0);
        assertEquals(1, hits(zombie, mon));
    }

    @Test
    void gestureHoverClickAndSecondPressEachExecute() {
        mon = game.pokemon("eevee", true, 1.5, 64, 1, "tackle", "swift", "hypervoice", "growl");
        attack(mid(zombie), 3); // gesture to the left, outside the panel
        // Growl in slot 3 went from 40 to 39 after the leftward gesture.
        assertEquals(39, pp(mon, 3));
        open(mid(zombie));
        // Screen point (66, 184): 8 + 116 / 2 and 130 + 108 / 2.
        panel(116, 108); // hover on the lower slot, in the panel
        Client.release(G);
        game.tick();
        assertEquals(9, pp(mon, 2));
        open(mid(zombie));
        panel(178, 71); // the right slot
        Client.click(0);
        game.tick();
        assertEquals(19, pp(mon, 1));
        open(mid(zombie));
        // The cursor sits 40 above the centre, on slot 0, before G is pressed again.
        Client.mouseMove(213, 80);
        Client.press(G); // G held past the key-repeat delay: a repeat, not a second press
        // f_91080_ stays non-null through the repeat and is null after the real second press.
        assertNotNull(Minecraft.m_91087_().f_91080_);
        Client.release(G);
        Client.press(G); // G again
        assertNull(Minecraft.m_91087_().f_91080_);
        Client.release(G);
        game.tick();
        assertEquals(34, pp(mon, 0));
        // Gesture, hover with release, click and second press each sent exactly one ExecuteMove,
        // four in all.
        assertEquals(4, Recorder.of("packet").stream().filter("ExecuteMove to server"::equals).count());
    }

    @Test
    void serverRunsEachCategory() {
        mon = game.pokemon("eevee", true, 1.5, 64, 1, "explosion", "growl", "tackle", "hypervoice");
        // 500 health keeps the zombie alive through every attack here, including the loop of
        // shots.
        zombie.setMaxHealth(500);
        attack(mid(zombie), 0);
        // Explosion spent one of its 5 PP and left an explosion record.
        assertTrue(!Recorder.of("explosion").isEmpty() && pp(mon, 0) == 4);
        attack(mid(zombie), 1);
        assertTrue(Recorder.of("effect").contains(zombie.desc() + " minecraft:weakness 200 0"));
        Recorder.clear();
        attack(mid(zombie), 2); // melee: walks up, hits, then lets the target go
        assertEquals(0, hits(zombie, mon));
        // Sixty ticks let the melee move reach the zombie; its single hit lands in that window and
        // the target is cleared afterwards.
        game.tick(60);
        assertEquals(1, hits(zombie, mon));
        assertNull(mon.m_5448_());
        Recorder.clear();
        attack(mid(zombie), 3);
        assertEquals(1, hits(zombie, mon));
        assertEquals(9, pp(mon, 3));
        PokemonEntity abra = game.pokemon("abra", true, -1.5, 64, 1, "psychic", "icebeam", "aurasphere", "swift");
        // Shifts the selected party slot by one, so the next request carries the slot that the
        // later hit shows to be Abra.
        CobblemonClient.INSTANCE.getStorage().shiftSelected(true);
        Recorder.clear();
        attack(mid(zombie), 1); // beam: damage and the ice on-hit effect
        assertEquals(1, hits(zombie, abra));
        assertTrue(Recorder.of("effect").contains(zombie.desc() + " minecraft:slowness 60 1"));
        // Each pair is a move and the prefix of the Recorder line its shot leaves; for Iceshard
        // that line comes from the volley instead of an arrow.
        String[][] shots = {{"aurasphere", "tracing_bullet"}, {"swift", "tracing_bullet"}, {"shadowball", "bullet_projectile"},
                {"bulletseed", "bullet_projectile"}, {"thunderbolt", "arrow_projectile"}, {"iceshard", "zenlaren:category.volley at"}}; // the volley replaces its arrow
        for (String[] s : shots) {
            abra.getPokemon().getMoveSet().setMove(2, com.cobblemon.mod.common.api.moves.Moves.create(s[0]));
            // Thirty ticks pass and the record is cleared before each shot, so each count sees
            // only its own shot.
            game.tick(30);
            Recorder.clear();
            attack(mid(zombie), 2);
            long n = Recorder.all().stream().map(Recorder.Entry::text).filter(l -> l.startsWith(s[1])).count();
            // Swift and Bullet Seed may leave two or three lines; every other move must leave
            // exactly one.
            assertTrue(s[0].equals("swift") || s[0].equals("bulletseed") ? n == 2 || n == 3 : n == 1, s[0] + " " + n);
        }
    }

    @Test
    void errorLines() {
        game.pokemon("pikachu", false, 1.5, 64, 1, "thunderbolt");
        open(mid(zombie));
        // The Pikachu is wild, so no owned Pokémon is near and the panel shows only this line.
        assertEquals("No tienes ningún Pokémon activo cerca", bar());
        Client.release(G);
        game.tick();
        mon = game.pokemon("charmander", true, 2, 64, 1, "flamethrower", "ember");
        attack(null, 0);
        assertEquals("Objetivo no válido", bar());
        FxConfig.COMMON.selectorRange.set(8.0);
        // At (0, 64, -10) the Pokémon is 17 blocks from the zombie at (0, 64, 7), beyond the range
        // of 8 set just above.
        mon.m_6027_(0, 64, -10);
        attack(mid(zombie), 0);
        assertEquals("Objetivo fuera de alcance", bar());
        mon.m_6027_(1.5, 64, 1);
        mon.getPokemon().getMoveSet().get(1).setCurrentPp(0);
        attack(mid(zombie), 1);
        assertEquals("¡Sin PP!", bar());
        open(mid(zombie)); // PP spent elsewhere after the list arrived
        mon.getPokemon().getMoveSet().get(0).setCurrentPp(0);
        choose(0);
        // This later line names the move, because the list the client received still showed PP
        // when G was pressed.
        assertEquals("¡Sin PP para Flamethrower!", bar());
        mon.getPokemon().getMoveSet().get(0).setCurrentPp(5);
        open(mid(zombie)); // released to the wild while choosing
        mon.getPokemon().setOwnerUUID(null);
        choose(0);
        // Once the owner is cleared, the choice changes nothing: PP stays at 5 and no hit lands.
        assertEquals(5, pp(mon, 0));
        assertEquals(0, hits(zombie, mon));
    }

    @Test
    void stickyTargetAndModeRow() {
        mon = game.pokemon("charmander", true, 1.5, 64, 1, "flamethrower");
        attack(mid(zombie), 0);
        Recorder.clear();
        // Looking at the sky still hits the zombie, because the last chosen target is reused.
        attack(null, 0);
        assertTrue(hits(zombie, mon) > 0);
        open(mid(zombie));
        panel(72, 147); // the mode row: Quieto
        Client.click(0);
        assertEquals("Charmander → Quieto", bar());
        // Back to the centre, 40 away from every slot position, before releasing G.
        Client.mouseMove(213, 120);
        Client.release(G);
        game.tick();
        open(null);
        // The mode picked in the row persists on the client: index 1, the Quieto label, is still
        // set when the panel reopens.
        assertEquals(1, ClientSelectorState.mode);
    }
}

