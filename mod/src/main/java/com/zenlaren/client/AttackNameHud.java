/*
 * Handles client-side input for the move selector and draws a short banner naming the move just
 * used. Each client tick, the selector key sends a RequestMoves and opens MoveSelectorScreen. A
 * move hotkey instead records a pending slot and target and waits up to 30 ticks for the server's
 * reply to fill ClientSelectorState, then sends ExecuteMove and calls show. show stores the text,
 * type and a timestamp in static fields. onRenderOverlay reads them on every frame and clears them
 * after 900 ms.
 */
package com.zenlaren.client;

import com.zenlaren.FxConfig;
import com.zenlaren.network.FxNetwork;
import com.zenlaren.network.SelectorPackets;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zenlaren", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AttackNameHud {

    /**
     * Banner lifetime, which also scales the animation: for example, fading starts at 0.6 × 900 =
     * 540 ms.
     */
    private static final long DURATION_MS = 900;

    /**
     * null means no banner; only onRenderOverlay clears it once it expires.
     */
    private static String text = null;
    private static String typeName = "normal";
    private static long shownAt = 0;

    private AttackNameHud() {}

    public static void show(String moveDisplay, String type) {
        text = moveDisplay;
        // Lower-cased so that the colour and icon lookups always see one spelling; a null type
        // falls back to normal.
        typeName = type == null ? "normal" : type.toLowerCase(Locale.ROOT);
        shownAt = System.currentTimeMillis();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // The tick event fires for both START and END, so acting on END alone keeps key handling
        // and the hotkey countdown to one step per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Without a player or level there is no world to act in, so nothing is sent.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Returning here also skips handleMoveHotkeys, so the hotkeys stop working when the
        // selector is disabled, even if the client config enables them.
        if (!FxConfig.COMMON.enableMoveSelector.get()) return;

        // Open the selector only when no other screen is shown; extra presses are drained
        while (ClientSelectorState.SELECTOR_KEY.m_90859_()) {
            if (mc.f_91080_ != null) continue;
            MoveSelectorScreen.TargetPick pick = MoveSelectorScreen.pickTarget();
            // Clears the last response first, which sets attackerId to -1, so stale moves from an
            // earlier reply are not used while the new request is in flight.
            ClientSelectorState.reset();
            FxNetwork.CHANNEL.sendToServer(
                    new SelectorPackets.RequestMoves(ClientSelectorState.cobblemonSelectedSlot()));
            mc.m_91152_(new MoveSelectorScreen(pick));
        }

        handleMoveHotkeys(mc);
    }

    /**
     * At 20 ticks per second this gives the server's move list about 1.5 s to arrive.
     */
    private static final int HOTKEY_TIMEOUT_TICKS = 30;

    private static void handleMoveHotkeys(Minecraft mc) {
        if (!FxConfig.CLIENT.enableMoveHotkeys.get()) return;

        // A pressed hotkey requests the move list; the move is executed once the response arrives
        if (mc.f_91080_ == null) {
            for (int i = 0; i < ClientSelectorState.MOVE_KEYS.length; i++) {
                boolean pressed = false;
                while (ClientSelectorState.MOVE_KEYS[i].m_90859_()) pressed = true;
                if (!pressed) continue;

                // If two hotkeys are pressed in the same tick, each one sends a request, but the
                // later index overwrites the pending slot and wins.
                ClientSelectorState.pendingHotkeySlot  = i;
                ClientSelectorState.pendingHotkeyPick  = MoveSelectorScreen.pickTarget();
                ClientSelectorState.pendingHotkeyTicks = HOTKEY_TIMEOUT_TICKS;

                ClientSelectorState.reset();
                FxNetwork.CHANNEL.sendToServer(
                        new SelectorPackets.RequestMoves(ClientSelectorState.cobblemonSelectedSlot()));
            }
        } else {
            // Discard presses made while a screen is open
            for (KeyMapping km : ClientSelectorState.MOVE_KEYS) {
                while (km.m_90859_()) { /* drain */ }
            }
        }

        // This part runs on every tick, even while a screen is open, so the countdown keeps going.
        int slotIdx = ClientSelectorState.pendingHotkeySlot;
        if (slotIdx < 0) return;

        // Pre-decrement: the press tick itself counts as the first of the 30 decrements, so on the
        // 30th tick the value reaches 0 and the hotkey is dropped.
        if (--ClientSelectorState.pendingHotkeyTicks <= 0) {
            ClientSelectorState.clearPendingHotkey();
            return;
        }

        // attackerId stays at -1 until onMovesReceived stores the reply to this request, so keep
        // waiting.
        if (ClientSelectorState.attackerId < 0) return;

        Object rawPick = ClientSelectorState.pendingHotkeyPick;
        // Cleared before the checks below, so a rejected hotkey is used up rather than retried on
        // the next tick.
        ClientSelectorState.clearPendingHotkey();

        if (!(rawPick instanceof MoveSelectorScreen.TargetPick pick)) return;

        java.util.List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        // The slot is the key's position: for example, the down arrow is index 2 and needs at
        // least three moves.
        if (slotIdx >= moves.size()) {
            mc.f_91074_.m_5661_(Component.m_237113_("Ese slot de ataque está vacío")
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }

        SelectorPackets.MoveEntry move = moves.get(slotIdx);
        // Zero PP blocks the move only when PP consumption is on; otherwise the move is sent
        // anyway.
        if (move.currentPp() <= 0
                && FxConfig.COMMON.consumePP.get()) {
            mc.f_91074_.m_5661_(Component.m_237113_("¡Sin PP!")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        FxNetwork.CHANNEL.sendToServer(
                new SelectorPackets.ExecuteMove(
                        ClientSelectorState.attackerId, slotIdx,
                        pick.entityId(), pick.hasBlock(), pick.blockPos(), pick.face()));
        // The banner shows as soon as the request is sent, without waiting for the server to
        // confirm it.
        show(move.display(), move.type());
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (text == null) return;
        // Post fires once for each overlay, so drawing only after the crosshair draws the banner
        // once per frame, over the crosshair.
        if (!event.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) return;

        long elapsed = System.currentTimeMillis() - shownAt;
        if (elapsed > DURATION_MS) {
            text = null;
            return;
        }

        // t runs from 0 to 1 over the lifetime. The banner eases in over the first 12% (108 ms),
        // stays at full strength until 60%, then fades linearly. For example, at 720 ms t = 0.8,
        // fade = 1 − 0.2/0.4 = 0.5.
        float t = (float) elapsed / DURATION_MS;
        float appear = FxTheme.easeOut(Math.min(1f, t / 0.12f));
        float fade = t < 0.6f ? 1f : 1f - (t - 0.6f) / 0.4f;
        float alpha = appear * fade;
        // Frames that would be almost invisible are skipped entirely.
        if (alpha < 0.03f) return;

        GuiGraphics g = event.getGuiGraphics();
        Minecraft mc = Minecraft.m_91087_();

        int sw = g.m_280182_();
        int cx = sw / 2;
        // The banner sits 46 px above half of that dimension and rises by Math.round(easeOut(t) *
        // 8), up to 8 px by the end.
        int baseY = g.m_280206_() / 2 - 46 - Math.round(FxTheme.easeOut(t) * 8f);

        String label = text;
        int textW = mc.f_91062_.m_92895_(label);
        int iconSize = FxTheme.TYPE_ICON;
        int pad = 8;
        // Icon, a 4 px gap, the text and 8 px of padding; halving totalW for x0 centres the box on
        // cx.
        int totalW = iconSize + 4 + textW + pad;
        int totalH = 20;
        int x0 = cx - totalW / 2;
        int y0 = baseY;
        int x1 = x0 + totalW;
        int y1 = y0 + totalH;

        int color = FxTheme.typeColor(typeName);

        FxTheme.panel(g, x0, y0, x1, y1, alpha);
        // The border takes the type colour at alpha 0xC0, then scales it by the current alpha, so
        // it fades together with the panel.
        FxTheme.roundBorder(g, x0, y0, x1, y1, FxTheme.fade(FxTheme.withAlpha(color, 0xC0), alpha));
        // Type-coloured underline
        g.m_280509_(x0 + 2, y1 - 2, x1 - 2, y1 - 1, FxTheme.fade(color, alpha));

        FxTheme.typeIcon(g, typeName, x0 + 1, y0 + 1, alpha);
        FxTheme.text(g, mc.f_91062_, label,
                x0 + iconSize + 4, y0 + 6, -1, alpha);
    }
}
