/*
 * Checks where the mouse wheel goes, the hotbar slot or Cobblemon's selected party slot: with Left
 * Alt held, without it, inverted, and with the feature turned off.
 */
package com.zenlaren.client;

import static org.junit.jupiter.api.Assertions.*;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.zenlaren.FxConfig;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Client;
import standin.Game;

/** Left Alt + wheel shifts Cobblemon's selected party slot; Cobblemon's party arrows are freed. */
class PartyScrollTest {
    static final int LEFT_ALT = 342, UP = 265;
    Game game;

    @BeforeEach
    void start() {
        game = Game.start();
        game.tick(); // the first tick with a world
    }

    static int party() { return CobblemonClient.INSTANCE.getStorage().getSelectedSlot(); }

    static int hotbar() { return Minecraft.m_91087_().f_91074_.selectedSlot; }

    @Test
    void altWheelShiftsPartySlotInsteadOfHotbarAndArrowsAreUnbound() {
        // UP leaving the party slot at 0 shows Cobblemon's arrow binding is cleared.
        Client.press(UP); // Cobblemon's up-party key, unbound on that first tick
        game.tick();
        assertEquals(0, party());
        Client.press(LEFT_ALT);
        // With Alt held each -1 step moves the party slot up by one: 0 to 2 after two steps, back
        // to 1 after +1, and the hotbar stays 0.
        Client.scroll(-1);
        Client.scroll(-1);
        assertEquals(2, party());
        Client.scroll(1);
        assertEquals(1, party());
        assertEquals(0, hotbar());
    }

    @Test
    void wheelLeftAloneWithoutAltOrWhenOffAndInvertReverses() {
        Client.scroll(-1);
        assertEquals(0, party());
        assertEquals(1, hotbar());
        Client.press(LEFT_ALT);
        FxConfig.CLIENT.invertPartyScroll.set(true);
        // Inverted, -1 steps backward and wraps from 0 to 5, the last of six party slots.
        Client.scroll(-1);
        assertEquals(5, party());
        FxConfig.CLIENT.enablePartyScroll.set(false);
        // With the feature off the wheel reaches the hotbar even with Alt held, moving it from 1
        // to 2.
        Client.scroll(-1);
        assertEquals(5, party());
        assertEquals(2, hotbar());
    }
}
