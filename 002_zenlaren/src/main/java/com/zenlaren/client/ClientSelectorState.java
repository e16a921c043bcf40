package com.zenlaren.client;

import com.zenlaren.network.SelectorPackets;
import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.KeyMapping;

/**
 * Estado cliente para el selector de movimiento:
 *  - moves disponibles (recibidos del server),
 *  - pokemon activo (nombre + entity id),
 *  - modo recibido del server.
 *
 * La tecla la consume AttackNameHud.
 */
public final class ClientSelectorState {

    /** Tecla para abrir el selector (G por defecto). Reasignable en Controles. */
    public static final KeyMapping SELECTOR_KEY = new KeyMapping(
            "key.zenlaren.selector",
            InputConstants.Type.KEYSYM,
            71, // G
            "key.categories.zenlaren"
    );

    /** Pokemon target actual. */
    public static volatile int attackerId = -1;
    public static volatile String pokemonName = "";
    public static volatile int mode = 0;

    /** Lista de moves del pokemon activo. */
    public static volatile List<SelectorPackets.MoveEntry> moves = List.of();

    private ClientSelectorState() {}

    public static void onMovesReceived(SelectorPackets.MovesResponse pkt) {
        attackerId = pkt.attackerId();
        pokemonName = pkt.pokemonName();
        mode = pkt.mode();
        moves = pkt.moves();
    }

    /**
     * Slot del pokémon seleccionado en la party de Cobblemon (leído por
     * reflexión); -1 si no se puede obtener. Se manda en RequestMoves.
     */
    public static int cobblemonSelectedSlot() {
        // Each step tries a getter first and then a public field. Any failure, including the class
        // being absent, ends in -1.
        try {
            Class<?> cc = Class.forName("com.cobblemon.mod.common.client.CobblemonClient");
            Object instance;
            // Without an INSTANCE field, the lookups below run with a null receiver, which works
            // only for static members; otherwise the call throws and the result is -1.
            try { instance = cc.getField("INSTANCE").get(null); }
            catch (NoSuchFieldException e) { instance = null; }
            Object storage;
            try { storage = cc.getMethod("getStorage").invoke(instance); }
            catch (NoSuchMethodException e) { storage = cc.getField("storage").get(instance); }
            try {
                Object v = storage.getClass().getMethod("getSelectedSlot").invoke(storage);
                return v instanceof Number n ? n.intValue() : -1;
            } catch (NoSuchMethodException e) {
                Field f = storage.getClass().getField("selectedSlot");
                Object v = f.get(storage);
                return v instanceof Number n ? n.intValue() : -1;
            }
        } catch (Throwable t) {
            return -1;
        }
    }

    /**
     * Restores the same defaults the fields start with, so attackerId -1 again means no target.
     */
    public static void reset() {
        attackerId = -1;
        pokemonName = "";
        mode = 0;
        moves = List.of();
    }
}
