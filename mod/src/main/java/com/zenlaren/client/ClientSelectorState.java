/*
 * Holds static client-side state shared by the key handlers, the network response handler and the
 * selector screen. This covers the key mappings, the last MovesResponse and any pending hotkey
 * request. onMovesReceived fills in the attacker, name, mode and moves; reset returns them to
 * their defaults before each new request; clearPendingHotkey ends a hotkey wait. The fields are
 * volatile, so a write made on the network thread is visible to reads on the client thread.
 * cobblemonSelectedSlot reads the party slot from Cobblemon through reflection, so this code has
 * no compile-time dependency on it.
 */
package com.zenlaren.client;

import com.zenlaren.network.SelectorPackets;
import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public final class ClientSelectorState {

    private ClientSelectorState() {}

    // Default key: G
    public static final KeyMapping SELECTOR_KEY = new KeyMapping(
            "key.zenlaren.selector",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_G,
            "key.categories.zenlaren");

    /**
     * num is 1-based in the translation key, e.g. moveKey(1, 265) gives "key.zenlaren.move1",
     * stored at MOVE_KEYS index 0.
     */
    private static KeyMapping moveKey(int num, int glfwKey) {
        return new KeyMapping("key.zenlaren.move" + num,
                InputConstants.Type.KEYSYM, glfwKey, "key.categories.zenlaren");
    }

    /**
     * -1 means no hotkey is waiting; otherwise it is an index into both MOVE_KEYS and moves.
     */
    public static volatile int pendingHotkeySlot = -1;

    /**
     * Typed as Object and checked with instanceof before use, where it is expected to hold a
     * MoveSelectorScreen.TargetPick.
     */
    public static volatile Object pendingHotkeyPick = null;

    public static volatile int pendingHotkeyTicks = 0;

    /**
     * -1 means no response has arrived since the last reset; the hotkey path waits on this value.
     */
    public static volatile int attackerId = -1;
    public static volatile String pokemonName = "";
    public static volatile int mode = 0;
    public static volatile List<SelectorPackets.MoveEntry> moves = List.of();

    public static void onMovesReceived(SelectorPackets.MovesResponse pkt) {
        attackerId  = pkt.attackerId();
        pokemonName = pkt.pokemonName();
        mode        = pkt.mode();
        moves       = pkt.moves();
    }

    // Default keys: arrow up, right, down, left
    public static final KeyMapping[] MOVE_KEYS = {
            moveKey(1, GLFW.GLFW_KEY_UP),
            moveKey(2, GLFW.GLFW_KEY_RIGHT),
            moveKey(3, GLFW.GLFW_KEY_DOWN),
            moveKey(4, GLFW.GLFW_KEY_LEFT)
    };

    // Default key: left Alt
    public static final KeyMapping PARTY_SCROLL_KEY = new KeyMapping(
            "key.zenlaren.party_scroll",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_LEFT_ALT,
            "key.categories.zenlaren");

    // Reads the selected party slot from Cobblemon's client via reflection; -1 if unavailable
    public static int cobblemonSelectedSlot() {
        try {
            // If Cobblemon is absent, forName throws, and the outer catch turns this into -1.
            Class<?> clientClass = Class.forName("com.cobblemon.mod.common.client.CobblemonClient");

            Object instance;
            try {
                // Without a static INSTANCE field, instance stays null, and the calls below then
                // only work on static members.
                instance = clientClass.getField("INSTANCE").get(null);
            } catch (NoSuchFieldException e) {
                instance = null;
            }

            Object storage;
            try {
                // The getStorage() method is tried first, with a public storage field as the
                // fallback; a null storage ends up in the catch.
                storage = clientClass.getMethod("getStorage").invoke(instance);
            } catch (NoSuchMethodException e) {
                storage = clientClass.getField("storage").get(instance);
            }

            try {
                Object val = storage.getClass().getMethod("getSelectedSlot").invoke(storage);
                // A value that is not a Number, including null, gives -1.
                return (val instanceof Number n) ? n.intValue() : -1;
            } catch (NoSuchMethodException e) {
                Field f = storage.getClass().getField("selectedSlot");
                Object val = f.get(storage);
                return (val instanceof Number n) ? n.intValue() : -1;
            }
        } catch (Throwable ex) {
            // Catching Throwable also covers linkage errors and the exceptions that invoke wraps,
            // so any failure gives -1.
            return -1;
        }
    }

    public static void clearPendingHotkey() {
        pendingHotkeySlot  = -1;
        pendingHotkeyPick  = null;
        pendingHotkeyTicks = 0;
    }

    /**
     * Leaves the pending hotkey fields alone, so a hotkey wait survives the reset that precedes
     * its own request.
     */
    public static void reset() {
        attackerId  = -1;
        pokemonName = "";
        mode        = 0;
        moves       = List.of();
    }
}
