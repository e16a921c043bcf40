package com.zenlaren.server;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.Game;
import standin.Recorder;

/** Behaviour modes chosen in the selector's mode row, and the targeting rules behind them. */
class BehaviorModeTest {
    static final int G = 71, SEGUIR = 0, QUIETO = 1, DEFENSA = 2, ATAQUE = 3, NEUTRAL = 4;
    Game game;
    PokemonEntity pk;
    Mob zombie;

    @BeforeEach
    void start() {
        game = Game.start();
        pk = game.pokemon("charmander", true, 1.5, 64, 1, "ember", "flamethrower");
        zombie = game.mob("minecraft:zombie", 0, 64, 7);
        zombie.setMaxHealth(1000);
    }

    /** Holds G, clicks mode label i (the panel sits at (8, 130), scale 0.5, in the 427x240 gui), lets G go. */
    void mode(int i) {
        Client.press(G);
        game.tick(3);
        Client.mouseMove(22 + 22 * i, 204);
        Client.click(0);
        Client.release(G);
        game.tick();
    }

    /** Looks at the zombie, holds G, flicks the mouse up (slot 0) and lets G go. */
    void attackZombie() {
        Client.lookAt(zombie.m_20182_().m_82520_(0, 1, 0));
        Client.press(G);
        game.tick(3);
        Client.mouseMove(213, 80);
        Client.release(G);
        game.tick();
    }

    void hit(LivingEntity by, LivingEntity victim) { victim.m_6469_(by.m_269291_().m_269333_(by), 1f); game.tick(); }

    @Test
    void modeRowSetsModeAnswersOnActionBarAndQuietoOrNeutralDropTarget() {
        hit(game.player, zombie); // the owner hits it: the Pokémon joins in
        assertSame(zombie, pk.m_5448_());
        mode(ATAQUE);
        assertEquals("Charmander → Ataque", Recorder.of("actionbar").get(0));
        assertSame(zombie, pk.m_5448_());
        mode(QUIETO);
        assertEquals("Charmander → Quieto", Recorder.of("actionbar").get(1));
        assertNull(pk.m_5448_());
        mode(SEGUIR);
        hit(game.player, zombie);
        assertSame(zombie, pk.m_5448_());
        mode(NEUTRAL);
        assertNull(pk.m_5448_());
        assertEquals("Charmander → Neutral", Recorder.of("actionbar").get(3));
    }

    @Test
    void quietoAnswersOnlyItsOwnHurtNeutralAlsoItsOwners() {
        mode(NEUTRAL);
        hit(game.player, zombie);
        assertNull(pk.m_5448_());
        hit(zombie, game.player);
        assertSame(zombie, pk.m_5448_());
        mode(QUIETO);
        hit(game.player, zombie);
        hit(zombie, game.player);
        assertNull(pk.m_5448_());
        hit(zombie, pk);
        assertSame(zombie, pk.m_5448_());
    }

    @Test
    void defensaTargetsWithinRadiusAndDropsBeyondOneAndAHalf() {
        mode(DEFENSA); // radius 8: the zombie is 6.2 away
        Mob far = game.mob("minecraft:zombie", 0, 64, 11);
        hit(game.player, far);
        assertNull(pk.m_5448_());
        hit(game.player, zombie);
        assertSame(zombie, pk.m_5448_());
        zombie.m_6034_(0, 64, 11); // 10 away: kept
        game.tick(5);
        assertSame(zombie, pk.m_5448_());
        zombie.m_6034_(0, 64, 15); // 14 away: dropped
        game.tick(5);
        assertNull(pk.m_5448_());
    }

    @Test
    void manualLockKeepsPokemonOffTargetUntilItStrikes() {
        attackZombie(); // ember, a non-melee move, in Seguir
        assertSame(zombie, pk.m_5448_());
        game.tick(10);
        assertNull(pk.m_5448_());
        hit(zombie, pk);
        game.tick(40);
        assertSame(zombie, pk.m_5448_());
    }

    @Test
    void dynamicCombatMovementMovesControlledPokemonAroundTarget() {
        mode(ATAQUE); // no manual lock in Ataque: the Pokémon keeps fighting
        attackZombie();
        Vec3 from = pk.m_20182_();
        game.tick(200);
        assertSame(zombie, pk.m_5448_());
        assertTrue(pk.m_20182_().m_82557_(from) > 0.04);
        FxConfig.COMMON.dynamicCombatMovement.set(false);
        game.tick(25);
        from = pk.m_20182_();
        game.tick(200);
        assertEquals(from, pk.m_20182_());
    }
}
