package com.zenlaren.client;

import com.zenlaren.ZenlaRen;
import com.zenlaren.FxConfig;
import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Method;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * Party navigation by scroll wheel.
 *
 * While the <b>party scroll key</b> is HELD in-world with no screen open, the mouse
 * wheel shifts the selected Pokémon in the party instead of the hotbar slot.
 *
 * All Cobblemon classes are resolved by reflection so ZenlaRen keeps no compile-time
 * dependency on them and degrades gracefully if the client API changes.
 */
@Mod.EventBusSubscriber(modid = "zenlaren", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PartyScrollHandler {

    /** shiftSelected(boolean) on Cobblemon's client party storage. */
    private static Method shiftSelectedMethod;
    /** CobblemonClient.getStorage(). */
    private static Method getStorageMethod;
    /**
     * Stays null when CobblemonClient has no INSTANCE field; getStorage is then invoked with a
     * null receiver.
     */
    private static Object cobblemonClient;
    /**
     * Once set, it stays set for the session and no shift is attempted again.
     */
    private static boolean broken = false;
    /**
     * Set on the first tick with a world, before the config checks, so unbinding is considered
     * only once per session.
     */
    private static boolean arrowsUnbound = false;

    private PartyScrollHandler() {}

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (!FxConfig.CLIENT.enablePartyScroll.get()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        // Only act in-world with no screen open.
        if (mc.f_91080_ != null) {
            return;
        }

        // An unbound key never counts as held.
        if (!isHeld(ClientSelectorState.PARTY_SCROLL_KEY)) {
            return; // free scroll → vanilla hotbar switch untouched
        }

        double delta = event.getScrollDelta();
        // A zero delta returns before cancelling, so the event reaches vanilla untouched.
        if (delta == 0.0) {
            return;
        }

        // Consume the event so the hotbar slot doesn't also change underneath.
        event.setCanceled(true);

        boolean down = delta < 0.0; // scroll down → next; up → previous
        if (FxConfig.CLIENT.invertPartyScroll.get()) {
            down = !down;
        }

        shiftSelected(down);
    }

    /** First client tick with a world: un-hijack Cobblemon's up/down party arrows. */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acts only in the END phase, so it runs once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (arrowsUnbound) {
            return;
        }
        // Wait until a world is loaded.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return;
        }
        arrowsUnbound = true;
        if (!FxConfig.CLIENT.enablePartyScroll.get()) {
            return;
        }
        if (!FxConfig.CLIENT.unbindCobblemonPartyArrows.get()) {
            return;
        }
        unbindCobblemonPartyArrows();
    }

    /** Clears Cobblemon's up/down party-shift keys. */
    private static void unbindCobblemonPartyArrows() {
        String[] classes = {
                "com.cobblemon.mod.common.client.keybind.keybinds.UpShiftPartyBinding",
                "com.cobblemon.mod.common.client.keybind.keybinds.DownShiftPartyBinding"
        };
        int freed = 0;
        for (String className : classes) {
            try {
                Object binding = Class.forName(className).getField("INSTANCE").get(null);
                if (binding instanceof KeyMapping mapping) {
                    // Sets the same unbound key that isHeld treats as never held.
                    mapping.m_90848_(InputConstants.f_84822_);
                    freed++;
                }
            } catch (Throwable ignored) {
                // Cobblemon missing / API changed – nothing to unbind
            }
        }
        if (freed > 0) {
            // Called only when at least one mapping changed.
            KeyMapping.m_90854_();
            ZenlaRen.LOGGER.info(
                    "Flechas de party de Cobblemon liberadas ({}): ahora se cambia de "
                            + "Pokemon con la tecla de party + rueda del raton.", freed);
        }
    }

    /**
     * Polls GLFW directly, so keyboard keys and mouse buttons both work; any other key type counts
     * as not held.
     */
    private static boolean isHeld(KeyMapping mapping) {
        InputConstants.Key key = mapping.getKey();
        if (key.equals(InputConstants.f_84822_)) {
            return false;
        }
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        return switch (key.m_84868_()) {
            case KEYSYM -> InputConstants.m_84830_(window, key.m_84873_());
            case MOUSE -> GLFW.glfwGetMouseButton(window, key.m_84873_()) == GLFW.GLFW_PRESS;
            default -> false;
        };
    }

    /** Shifts Cobblemon's selected party slot by one. */
    private static void shiftSelected(boolean down) {
        if (broken) {
            return;
        }
        try {
            // Resolved lazily on the first shift; any failure here also sets broken.
            if (getStorageMethod == null) {
                resolve();
            }
            Object storage = getStorageMethod.invoke(cobblemonClient);
            if (storage == null) {
                return;
            }
            if (shiftSelectedMethod == null) {
                // Looked up on the runtime class of the first storage returned, then reused.
                shiftSelectedMethod = storage.getClass().getMethod("shiftSelected", boolean.class);
            }
            shiftSelectedMethod.invoke(storage, down);
        } catch (Throwable t) {
            // Cobblemon missing or changed API – degrade, never crash
            broken = true;
        }
    }

    private static void resolve() throws Exception {
        Class<?> cls = Class.forName("com.cobblemon.mod.common.client.CobblemonClient");
        try {
            cobblemonClient = cls.getField("INSTANCE").get(null);
        } catch (NoSuchFieldException e) {
            cobblemonClient = null; // getStorage is then invoked statically
        }
        getStorageMethod = cls.getMethod("getStorage");
    }
}
