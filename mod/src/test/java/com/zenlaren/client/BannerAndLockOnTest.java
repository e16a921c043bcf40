package com.zenlaren.client;

import static org.junit.jupiter.api.Assertions.*;

import com.zenlaren.FxConfig;
import java.awt.image.BufferedImage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.Game;

/** The attack-name banner over the crosshair, and the lock-on while the selector is open. */
class BannerAndLockOnTest {
    static final int G = 71;
    Game game;
    Mob zombie;

    @BeforeEach
    void start() {
        game = Game.start();
        game.pokemon("charmander", true, 1.5, 64, 1, "ember", "watergun");
        zombie = game.mob("minecraft:zombie", 0, 64, 7);
        Client.lookAt(zombie.m_20182_().m_82520_(0, 1, 0));
    }

    /** Pixels of the type's colour in the frame's fullest row: the banner's underline, past the 18-px icon. */
    static int underline(String type) {
        BufferedImage img = Client.frame();
        int best = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            int n = 0;
            for (int x = 0; x < img.getWidth(); x++) if (img.getRGB(x, y) == FxTheme.typeColor(type)) n++;
            best = Math.max(best, n);
        }
        return best;
    }

    /** Underline length in window pixels (gui scale 2) for a name: text + 26 wide, 17 of it under the icon. */
    static int expected(String name) { return 2 * (Minecraft.m_91087_().f_91062_.m_92895_(name) + 9); }

    @Test
    void bannerShowsMoveNameInTypeColourFor900Ms() throws InterruptedException {
        Client.press(G);
        game.tick(3);
        Client.mouseMove(213, 80); // flick up: slot 0, Ember
        Client.release(G);
        game.tick();
        Thread.sleep(150);
        assertEquals(expected("Ember"), underline("fire"));
        Thread.sleep(800);
        assertEquals(0, underline("fire"));
        Client.press(262); // hotkey of slot 1, Water Gun
        game.tick(2);
        Thread.sleep(150);
        assertEquals(expected("Water Gun"), underline("water"));
    }

    @Test
    void lockOnTurnsViewTowardPickedEntityOnlyWhenOn() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        FxConfig.CLIENT.lockOnTracking.set(false);
        Client.press(G);
        game.tick(3);
        float yaw = p.m_146908_(), pitch = p.m_146909_();
        zombie.m_6034_(4, 64, 7); // it steps aside while the selector is open
        game.tick(20);
        assertEquals(yaw, p.m_146908_());
        assertEquals(pitch, p.m_146909_());
        FxConfig.CLIENT.lockOnTracking.set(true);
        game.tick(20);
        double dx = 4 - p.m_20185_(), dz = 7 - p.m_20189_(), dy = 64 + zombie.m_20206_() * 0.55 - p.m_20299_(1f).f_82480_;
        assertEquals(Math.toDegrees(Math.atan2(-dx, dz)), p.m_146908_(), 0.5);
        assertEquals(-Math.toDegrees(Math.atan2(dy, Math.hypot(dx, dz))), p.m_146909_(), 0.5);
    }
}
