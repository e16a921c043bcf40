package com.zenlaren.client;

import com.zenlaren.ZenlaRen;
import com.zenlaren.FxConfig;
import com.zenlaren.network.FxNetwork;
import com.zenlaren.network.SelectorPackets;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * HUD en cliente: muestra brevemente el nombre del ataque centrado en pantalla,
 * con el color de su tipo, y abre el selector de movimientos con su tecla.
 */
@Mod.EventBusSubscriber(modid = ZenlaRen.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AttackNameHud {

    private static final long DURATION_MS = 800L;

    private static String text = null;
    private static String typeName = "normal";
    private static long shownAt = 0L;

    private AttackNameHud() {}

    public static void show(String moveDisplay, String type) {
        text = moveDisplay;
        // Lowercasing with Locale.ROOT keeps the key matching typeColor's lowercase labels. A null
        // type becomes "normal", which typeColor draws white like any unknown type.
        typeName = type == null ? "normal" : type.toLowerCase(Locale.ROOT);
        shownAt = System.currentTimeMillis();
    }

    /**
     * Consume en el tick de cliente las pulsaciones de la tecla del selector:
     * pide los movimientos al servidor y abre MoveSelectorScreen si no hay
     * otra pantalla abierta.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        if (!FxConfig.COMMON.enableMoveSelector.get()) return;

        // Drains every press queued this tick. Presses made while another screen is open are
        // consumed without effect.
        while (ClientSelectorState.SELECTOR_KEY.m_90859_()) {
            if (mc.f_91080_ == null) {
                MoveSelectorScreen.TargetPick pick = MoveSelectorScreen.pickTarget();
                // Clears the previous answer so the new screen starts empty until onMovesReceived
                // fills it from the server's reply.
                ClientSelectorState.reset();
                FxNetwork.CHANNEL.sendToServer(new SelectorPackets.RequestMoves(ClientSelectorState.cobblemonSelectedSlot()));
                mc.m_91152_(new MoveSelectorScreen(pick));
            }
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        if (text == null) return;
        long elapsed = System.currentTimeMillis() - shownAt;
        // Clearing text makes later frames leave at the first check.
        if (elapsed > DURATION_MS) { text = null; return; }

        // The label fades as alpha = 255·(1 − t²). At 400 ms, t = 0.5 and alpha is 191. From 788
        // ms on, alpha falls below 8 and the label is skipped.
        float t = elapsed / (float) DURATION_MS;
        float eased = t * t;
        int alpha = (int) (255 * (1f - eased));
        if (alpha < 8) return;

        GuiGraphics g = event.getGuiGraphics();
        Minecraft mc = Minecraft.m_91087_();
        int cx = g.m_280182_() / 2;
        // The label starts 26 px above centre and rises another 26 px over the 800 ms.
        int y  = g.m_280206_() / 2 - 26 - (int) (t * 26);

        int typeCol = typeColor(typeName);
        int textColor = FxTheme.withAlpha(0xFFFFFF, alpha);
        int lineColor = FxTheme.withAlpha(typeCol, alpha);

        // Etiqueta con corchetes de objetivo
        String label = "▸ " + text.toUpperCase() + " ◂";
        int w = mc.f_91062_.m_92895_(label);
        // The underline is the text width plus 10, capped at 80 px, so long names overhang it.
        int lineW = Math.min(80, w + 10);

        g.m_280653_(mc.f_91062_, Component.m_237113_(label), cx, y, textColor);
        // línea bajo el texto + brackets
        g.m_280509_(cx - lineW / 2, y + 10, cx + lineW / 2, y + 11, lineColor);
        // Two 3×2 px ticks sit at the underline ends, one pixel deeper than the line.
        g.m_280509_(cx - lineW / 2,     y + 10, cx - lineW / 2 + 3, y + 12, FxTheme.withAlpha(typeCol, alpha));
        g.m_280509_(cx + lineW / 2 - 3, y + 10, cx + lineW / 2,     y + 12, FxTheme.withAlpha(typeCol, alpha));
    }

    private static int typeColor(String t) {
        return switch (t) {
            case "fire"     -> 0xE62829;
            case "water"    -> 0x2980EF;
            case "grass"    -> 0x3FA129;
            case "electric" -> 0xFAC000;
            case "psychic"  -> 0xEF4179;
            case "ice"      -> 0x3FD8FF;
            case "dragon"   -> 0x5060E1;
            case "dark"     -> 0x504F3F;
            case "ghost"    -> 0x704170;
            case "fairy"    -> 0xEF70EF;
            case "fighting" -> 0xFF8000;
            case "poison"   -> 0x9141CB;
            case "ground"   -> 0x915121;
            case "flying"   -> 0x81B9EF;
            case "rock"     -> 0xAFA981;
            case "bug"      -> 0x91A119;
            case "steel"    -> 0x60A1B8;
            default         -> 0xFFFFFF;
        };
    }
}
