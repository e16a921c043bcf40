/*
 * Spawns Gastly projectiles the way Fight or Flight does and reads the draw calls the swapped-in
 * renderer records, each as kind, vertex count, rgba and radius. Settings go straight into the
 * client config between renders, so one projectile can be redrawn under several modes. Scale is
 * worked back from the inner radius, and the packet log shows which projectiles had their move
 * sent to the client.
 */
package com.zenlaren.client;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import com.zenlaren.FxConfig.Client.RenderMode;
import java.util.List;
import me.rufia.fightorflight.entity.PokemonAttackEffect;
import me.rufia.fightorflight.entity.projectile.AbstractPokemonProjectile;
import me.rufia.fightorflight.entity.projectile.PokemonArrow;
import me.rufia.fightorflight.entity.projectile.PokemonBullet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.Game;
import standin.Recorder;

/** Fight or Flight projectiles drawn by the renderer the mod swapped in at load complete. */
class ProjectileRenderTest {
    /**
     * The client config, whose values these tests set directly.
     */
    static final FxConfig.Client C = FxConfig.CLIENT;
    Game game;
    /**
     * Counts fire calls so only the first six Pokémon are owned.
     */
    int made;

    @BeforeEach
    void start() { game = Game.start(); }

    /** A Gastly (owned while the party has room) at (2, 64, z) fires its move as Fight or Flight does; no target. */
    AbstractPokemonProjectile fire(boolean bullet, double z, String move) {
        PokemonEntity p = game.pokemon("gastly", made++ < 6, 2, 64, z, move);
        Move m = p.getPokemon().getMoveSet().get(0);
        // Either projectile class gets the move's type and the damage worked out from the Pokémon
        // and move, then goes into the level.
        AbstractPokemonProjectile proj = bullet ? new PokemonBullet(game.level, p, null) : new PokemonArrow(game.level, p, null);
        proj.setElementalType(m.getType().getName());
        proj.setDamage(PokemonAttackEffect.calculatePokemonDamage(p, m));
        proj.accurateShoot(0, 0, 1, 1.6f, 0);
        game.level.m_7967_(proj);
        return proj;
    }

    /**
     * The radius is the last field of a draw line, right after 'radius='.
     */
    static double radius(String line) { return Double.parseDouble(line.substring(line.indexOf("radius=") + 7)); }

    /** Scale of a glow cube drawn at tick 0: inner corner distance over that of scale 1 (0.22 * sqrt 3 * pulse 1 + 0.05 sin 0.5). */
    static double scale(AbstractPokemonProjectile p) {
        // Dividing by 0.22·√3·(1 + 0.05·sin 0.5) ≈ 0.390 turns a radius back into a scale: 0.44 /
        // 0.390 ≈ 1.14.
        return radius(Client.renderEntity(p).get(0)) / (0.22 * Math.sqrt(3) * (1 + 0.05 * Math.sin(0.5)));
    }

    @Test
    void ownedPokemonBulletIsDrawnAsGlowCubes() {
        // Ember (fire E62829, power 40): 40/90 raised to min_scale 0.6, times the bullet's 1.9 = 1.14.
        List<String> lines = Client.renderEntity(fire(true, 3, "ember"));
        // Ember's colour E62829 becomes 0.90, 0.16, 0.16; the outer cube moves each channel 40 %
        // toward 1 (0.16 + 0.4·0.84 ≈ 0.50) with radius 0.44·1.35 ≈ 0.60.
        assertEquals(List.of("ProjectileMovePacket to Dev"), Recorder.of("packet"));
        // Inner cube opaque in the type colour; outer 1.35x larger, 40 % white, alpha 0.28.
        assertEquals(List.of("entity_translucent_emissive 24 verts rgba=0.90,0.16,0.16,0.95 radius=0.44",
                "entity_translucent_emissive 24 verts rgba=0.94,0.49,0.50,0.28 radius=0.60"), lines);
        // What renderEntity returns is exactly what was recorded under render.
        assertEquals(lines, Recorder.of("render"));
    }

    @Test
    void bubbleAndBlockModesUseTheBubbleSectionAndTypeSettings() {
        // The type colour override sets the shell to 00FF00; the core is half-way to white (0.50,
        // 1.00, 0.50) with half the shell's radius.
        C.typeColors.set(List.of("fire=00FF00"));
        C.renderMode.set(RenderMode.BUBBLE);
        AbstractPokemonProjectile p = fire(false, 3, "ember");
        List<String> bubble = Client.renderEntity(p);
        assertEquals(2, bubble.size());
        assertTrue(bubble.get(0).startsWith("entity_translucent 768 verts rgba=0.00,1.00,0.00,0.55"), bubble.get(0));
        assertTrue(bubble.get(1).startsWith("entity_translucent_emissive 768 verts rgba=0.50,1.00,0.50,0.85"), bubble.get(1));
        assertEquals(radius(bubble.get(0)) / 2, radius(bubble.get(1)), 0.01);

        // Lowering bubbleAlpha and turning bubbleCore off leaves one shell draw at alpha 0.30.
        C.bubbleAlpha.set(0.3);
        C.bubbleCore.set(false);
        List<String> shell = Client.renderEntity(p);
        assertEquals(1, shell.size());
        assertTrue(shell.get(0).startsWith("entity_translucent 768 verts rgba=0.00,1.00,0.00,0.30"), shell.get(0));

        C.renderMode.set(RenderMode.BLOCK);
        // Block mode uses the type's default block until typeBlocks names another.
        assertEquals(List.of("block minecraft:magma_block 24 verts rgba=1.00,1.00,1.00,1.00 radius=0.18"), Client.renderEntity(p));
        C.typeBlocks.set(List.of("fire=minecraft:gold_block"));
        assertTrue(Client.renderEntity(p).get(0).startsWith("block minecraft:gold_block 24 verts"));
    }

    @Test
    void scaleComesFromMovePowerOrDamageWithinLimitsAndOverrides() {
        // Hydropump's power 110 gives 110/90 ≈ 1.22.
        assertEquals(110 / 90.0, scale(fire(false, 3, "hydropump")), 0.02);   // power from the client cache
        // At z = 120 no packet reaches the client, so the scale comes from damage: 15·8/90 ≈ 1.33,
        // and only hydropump's packet is logged.
        AbstractPokemonProjectile far = fire(false, 120, "ember");             // beyond 96 blocks: no packet
        far.setDamage(15);
        assertEquals(15 * 8 / 90.0, scale(far), 0.02);                         // from the synced damage
        assertEquals(1, Recorder.of("packet").size());

        // The override gives colour, scale 2 and block at once, and each wins over the type's
        // values.
        C.moveOverrides.set(List.of("ember=00FF00,2,minecraft:gold_block"));
        AbstractPokemonProjectile ember = fire(false, 3, "ember");
        List<String> lines = Client.renderEntity(ember);
        assertTrue(lines.get(0).contains("rgba=0.00,1.00,0.00,0.95"), lines.get(0));
        assertEquals(2.0, scale(ember), 0.02);
        C.renderMode.set(RenderMode.BLOCK);
        assertTrue(Client.renderEntity(ember).get(0).startsWith("block minecraft:gold_block"));
        C.renderMode.set(RenderMode.GLOW_CUBE);

        C.scaleFromPower.set(false);
        assertEquals(1.0, scale(fire(false, 3, "hydropump")), 0.02);           // default_scale only
        C.scaleFromPower.set(true);
        C.maxScale.set(1.0);
        C.minScale.set(0.3);
        // Hydropump's 1.22 and the override's 2 are both clamped to maxScale 1.0.
        assertEquals(1.0, scale(fire(false, 3, "hydropump")), 0.02);
        assertEquals(0.55, scale(fire(false, 3, "watergun")), 0.02);           // power 40: ratio floor 0.55
        assertEquals(1.0, scale(ember), 0.02);                                 // override clamped too
    }

    @Test
    void cacheEntryGoesOnceTheProjectileIsRemoved() {
        // Shot straight down, the projectile is removed within three ticks.
        AbstractPokemonProjectile p = fire(false, 3, "shadowball");           // override 5A2E8A, type ghost 704170
        p.accurateShoot(0, -1, 0, 1.6f, 0);
        game.tick(3);
        assertTrue(p.m_213877_());
        // The first render after removal still uses the cached override colour 5A2E8A, and the
        // next falls back to the ghost type's 704170, so that first render drops the entry.
        assertTrue(Client.renderEntity(p).get(0).contains("rgba=0.35,0.18,0.54"));  // last frame still cached
        assertTrue(Client.renderEntity(p).get(0).contains("rgba=0.44,0.25,0.44"));  // then the entry is gone
    }
}
