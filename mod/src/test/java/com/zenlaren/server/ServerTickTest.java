/*
 * Spawns a zombie and an owned gastly that knows shadowball and tackle, then ticks the game to
 * check what server ticks do. A bullet launched at a target turns toward it, and projectiles are
 * removed past a configured age or flight distance. Fight or Flight's current move drifts back to
 * slot 0 unless a manual attack picked it.
 */
package com.zenlaren.server;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.zenlaren.FxConfig;
import me.rufia.fightorflight.PokemonInterface;
import me.rufia.fightorflight.entity.projectile.PokemonBullet;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.Game;

/** What every server tick does to Pokémon projectiles and to Fight or Flight's current move. */
class ServerTickTest {
    Game game;
    Mob zombie;
    PokemonEntity mon;

    @BeforeEach
    void start() {
        game = Game.start();
        zombie = game.mob("minecraft:zombie", 0, 64, 12);
        mon = game.pokemon("gastly", true, 0, 64, 2, "shadowball", "tackle");
    }

    /** The owned Pokémon fires its bullet along (dx, dy, dz); with a target, the launch makes it home. */
    private PokemonBullet fire(boolean atTarget, double dx, double dy, double dz) {
        if (atTarget) mon.m_6710_(zombie);
        PokemonBullet b = new PokemonBullet(game.level, mon, zombie);
        b.setElementalType("ghost");
        b.setDamage(6f);
        b.accurateShoot(dx, dy, dz, 1.6f, 0f);
        game.level.m_7967_(b);
        // The target is cleared right after the launch, so any later turning must come from what
        // the bullet took at launch, not from the Pokémon's live target.
        mon.m_6710_(null);
        return b;
    }

    private double angleToZombie(PokemonBullet b) {
        Vec3 to = zombie.m_20182_().m_82520_(0, zombie.m_20206_() / 2, 0).m_82546_(b.m_20182_()).m_82541_();
        return Math.acos(b.m_20184_().m_82541_().m_82526_(to));
    }

    @Test
    void homingBulletTurnsTowardItsTargetAtBulletSpeed() {
        PokemonBullet b = fire(true, 1, 0, 0);
        double before = angleToZombie(b);
        game.tick(5);
        // Angles are in radians, so 0.1 is a turn of about 5.7 degrees over five ticks; the speed
        // must end at 0.60 within 0.015, not the 1.6 passed to accurateShoot.
        assertTrue(angleToZombie(b) < before - 0.1);
        assertEquals(0.60, b.m_20184_().m_82553_(), 0.015);
    }

    /** Ticks until the projectile is gone; returns how many. */
    private int ticksToDiscard(PokemonBullet b) {
        int n = 0;
        while (!b.m_213877_() && n < 200) { game.tick(); n++; }
        return n;
    }

    @Test
    void projectilesPastLifetimeOrDistanceAreDiscarded() {
        FxConfig.COMMON.projectileLifetimeTicks.set(20);
        // A 20-tick lifetime gives 21, so removal comes on the tick after the limit is reached;
        // the 200 cap in ticksToDiscard turns a projectile that is never removed into a wrong
        // count instead of a hang.
        assertEquals(21, ticksToDiscard(fire(false, 0, 1, 0)));
        // Lifetime goes back to 600 so the 8-block distance, not age, ends the second flight; the
        // 8 to 8.8 window allows less than 0.8 of overshoot.
        FxConfig.COMMON.projectileLifetimeTicks.set(600);
        FxConfig.COMMON.projectileMaxDistance.set(8.0);
        PokemonBullet b = fire(false, 0, 1, 0);
        Vec3 from = b.m_20182_();
        ticksToDiscard(b);
        double flown = Math.sqrt(b.m_20182_().m_82557_(from));
        assertTrue(flown > 8 && flown < 8.8, "discarded at " + flown);
    }

    @Test
    void moveSyncResetsToSlotZeroExceptAfterAManualAttack() {
        PokemonInterface fof = (PokemonInterface) mon;
        // Slot 1 is tackle; set directly, without a manual attack, it is back to shadowball in
        // slot 0 within 10 ticks.
        fof.setCurrentMove(mon.getPokemon().getMoveSet().get(1));
        game.tick(10);
        assertEquals("shadowball", fof.getCurrentMove());
        // A manual attack with slot 2 (right arrow) at the zombie.
        Client.lookAt(zombie.m_20182_().m_82520_(0, 1, 0));
        Client.press(262);
        game.tick(3);
        Client.release(262);
        assertEquals("tackle", fof.getCurrentMove());
        // Tackle must still hold 90 ticks after the key is released and be gone by 110, so the
        // manual choice outlasts 90 ticks but not 110.
        game.tick(90);
        assertEquals("tackle", fof.getCurrentMove());
        game.tick(20);
        assertEquals("shadowball", fof.getCurrentMove());
    }
}
