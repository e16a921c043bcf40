/*
 * Exercises block-targeted moves through the same hold-G selector gesture, using a Geodude at (-2,
 * 64, -1) that knows Dig, Rock Smash, Cut and Tackle. Each test shapes the world with put(), looks
 * at a block and reads the block changes, PP and action-bar lines that Recorder collected.
 * broken() keeps only the changes that end in air. Tests swap moves into slot 3 and change
 * FxConfig values between uses, and Recorder.clear() separates the checks.
 */
package com.zenlaren.server;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.Game;
import standin.Recorder;

/** Block attacks, chosen in the selector while looking at a block. */
class BlockAttackTest {
    Game game;
    PokemonEntity mon;

    @BeforeEach
    void start() {
        game = Game.start();
        mon = game.pokemon("geodude", true, -2, 64, -1, "dig", "rocksmash", "cut", "tackle");
    }

    /** Holds G looking at the point, moves the cursor toward the slot (up, right, down, left), releases G. */
    void use(double x, double y, double z, int slot) {
        Client.lookAt(new Vec3(x, y, z));
        Client.press(71);
        game.tick(2);
        // Offsets from the gui centre (213, 120) in slot order up, right, down, left; slot 3, for
        // example, puts the cursor at (173, 120).
        int[][] d = {{0, -40}, {40, 0}, {0, 40}, {-40, 0}};
        Client.mouseMove(213 + d[slot][0], 120 + d[slot][1]);
        Client.release(71);
        game.tick();
    }

    void put(Block b, int... xyz) {
        // Coordinates come in (x, y, z) triples, and each triple gets the block's default state.
        for (int i = 0; i < xyz.length; i += 3) game.level.setBlockQuiet(new BlockPos(xyz[i], xyz[i + 1], xyz[i + 2]), b.m_49966_());
    }

    int pp(int slot) { return mon.getPokemon().getMoveSet().get(slot).getCurrentPp(); }

    static List<String> broken() { return Recorder.of("block").stream().filter(l -> l.endsWith("-> minecraft:air")).toList(); }

    static String bar() { List<String> l = Recorder.of("actionbar"); return l.isEmpty() ? "" : l.get(l.size() - 1); }

    @Test
    void digBreaksDirtAndSandOfTwoLayers() {
        for (int x = -1; x <= 1; x++) for (int z = 3; z <= 5; z++) put(Blocks.SAND, x, 62, z);
        put(Blocks.STONE, 1, 62, 5);
        use(0.5, 64, 4.5, 0);
        List<String> b = broken();
        // 17 is the 9 grass blocks over the 3x3 area plus 8 of the 9 sand blocks below; the stone
        // at (1, 62, 5) stays.
        assertEquals(17, b.size());
        assertEquals(9, b.stream().filter(l -> l.contains("grass_block")).count());
        assertEquals(8, b.stream().filter(l -> l.contains(", 62, ") && l.contains("sand")).count());
        // Dig spends one PP, from 10 to 9, for the whole area.
        assertEquals(9, pp(0));
    }

    @Test
    void smashCutFreezeAndFlameWorkTheirBlocks() {
        put(Blocks.f_50652_, 0, 64, 4, 1, 64, 4, 1, 65, 5);
        put(Blocks.f_50079_, 0, 65, 4);
        // Rock Smash takes only blocks joined by a face; (1, 65, 5) shares no face with the other
        // three.
        use(0.5, 64.5, 4, 1);
        assertEquals(java.util.Set.of("(0, 64, 4) minecraft:cobblestone -> minecraft:air", "(1, 64, 4) minecraft:cobblestone -> minecraft:air",
                "(0, 65, 4) minecraft:mossy_cobblestone -> minecraft:air"), java.util.Set.copyOf(broken())); // not the corner (1, 65, 5)
        Recorder.clear();
        FxConfig.COMMON.cutMaxBlocks.set(4);
        // Four stacked logs, one diagonal at (1, 68, -5) and one at (3, 64, -4) two blocks off;
        // with the cap of 4, only four logs go and never the separate one.
        put(Blocks.OAK_LOG, 0, 64, -4, 0, 65, -4, 0, 66, -4, 0, 67, -4, 1, 68, -5, 3, 64, -4);
        use(0.5, 64.5, -4, 2);
        assertEquals(4, broken().stream().filter(l -> l.contains("oak_log")).count());
        assertFalse(broken().stream().anyMatch(l -> l.startsWith("(3, 64, -4)")));
        // Cut spent one PP, 30 to 29.
        assertEquals(29, pp(2));
        Recorder.clear();
        put(Blocks.f_49990_, 4, 63, 0, 5, 63, 0, 4, 63, 2, 9, 63, 0);
        mon.getPokemon().getMoveSet().setMove(3, com.cobblemon.mod.common.api.moves.Moves.create("icebeam"));
        // Of the four water blocks, three turn to ice; (9, 63, 0), five blocks from the nearest
        // one, does not.
        use(4.5, 64, 0.5, 3);
        assertEquals(3, Recorder.of("block").stream().filter(l -> l.endsWith("minecraft:water -> minecraft:ice")).count());
        Recorder.clear();
        FxConfig.COMMON.flameTravelTicks.set(15);
        mon.getPokemon().getMoveSet().setMove(3, com.cobblemon.mod.common.api.moves.Moves.create("flamethrower"));
        use(-4.5, 64, 0.5, 3);
        long sent = Recorder.all().stream().filter(e -> e.text().equals("ExecuteMove to server")).findFirst().orElseThrow().gameTime();
        game.tick(20);
        // The fire appears exactly flameTravelTicks, here 15, after the game time of the
        // ExecuteMove packet.
        assertEquals(sent + 15, Recorder.all().stream().filter(e -> e.text().endsWith("-> minecraft:fire")).findFirst().orElseThrow().gameTime());
    }

    @Test
    void ppOnlyWhenSomethingChangedAndLines() {
        put(Blocks.STONE, 0, 66, 4);
        // Aimed at the stone two blocks up, Dig finds nothing to change, shows the line and keeps
        // all 10 PP.
        use(0.5, 66.5, 4, 0);
        assertEquals("Ahí no hay nada que Dig pueda afectar", bar());
        assertEquals(10, pp(0));
        use(0.5, 64, 4.5, 3);
        assertEquals("Tackle no afecta a bloques", bar());
        assertEquals(35, pp(3));
        // Neither use in this test changed a block.
        assertTrue(Recorder.of("block").isEmpty());
    }

    @Test
    void mobGriefingOffKeepsBlocksWhileRespected() {
        // With f_46132_ false, Dig changes nothing and keeps its PP; turning respectMobGriefing
        // off lets the same Dig break 9 blocks.
        game.level.m_46469_().set(GameRules.f_46132_, false);
        use(0.5, 64, 4.5, 0);
        assertTrue(Recorder.of("block").isEmpty());
        assertEquals(10, pp(0));
        FxConfig.COMMON.respectMobGriefing.set(false);
        use(0.5, 64, 4.5, 0);
        assertEquals(9, broken().size());
    }
}
