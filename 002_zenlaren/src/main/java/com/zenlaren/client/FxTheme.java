package com.zenlaren.client;

import com.zenlaren.FxConfig;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Tema visual único del mod para las interfaces (selector, paneles). Crea paneles
 * estilo "arena futurista": fondo oscuro translúcido, bordes con acento que laten,
 * esquinas en L, retícula de escaneo y barras de progreso luminosas.
 *
 * Los colores de la paleta se leen de la configuración de cliente (ver {@link FxConfig})
 * y se pasan a ARGB; con "#RRGGBB" el alpha es totalmente opaco.
 */
public final class FxTheme {

    private FxTheme() {}

    // ---- Paleta (ARGB) ----
    public static int accent()      { return argb(FxConfig.CLIENT.themeAccent.get(),    0xFF00E5FF); }
    public static int accentAlt()   { return argb(FxConfig.CLIENT.themeAccentAlt.get(),  0xFFFF2FCF); }
    public static int panelBg()     { return argb(FxConfig.CLIENT.themePanelBg.get(),    0xC8080B12); }
    /**
     * & binds tighter than |, so this keeps the configured RGB and forces alpha to 0x60, which is
     * 96 of 255.
     */
    public static int panelBgLight(){ return argb(FxConfig.CLIENT.themePanelBg.get(),    0xC8080B12) & 0x00FFFFFF | 0x60000000; }
    public static int textPrimary() { return argb(FxConfig.CLIENT.themeText.get(),       0xFFE8FBFF); }
    public static int textDim()     { return 0xFF7C93A6; }
    public static int danger()      { return argb(FxConfig.CLIENT.themeDanger.get(),     0xFFFF3B5C); }

    /** Parsea "#RRGGBB" / "#AARRGGBB"; devuelve fallback si es inválido. */
    private static int argb(String hexNoAlpha, int fallback) {
        try {
            String h = hexNoAlpha.replace("#", "").trim();
            long v = Long.parseLong(h, 16);
            // Six digits or fewer get full alpha, so "#FF8000" becomes 0xFFFF8000. Eight digits
            // keep their own alpha through the int cast. Any parse failure, including a null
            // string, returns the fallback.
            if (h.length() <= 6) v = 0xFF000000L | v;
            return (int) v;
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Sustituye el alpha (0-255) manteniendo el RGB. */
    public static int withAlpha(int argb, int alpha) {
        // Alpha is clamped to 0–255 first, so out-of-range values cannot spill into the RGB bits.
        return (Mth.m_14045_(alpha, 0, 255) << 24) | (argb & 0x00FFFFFF);
    }

    /** 0..1 latiendo con el tiempo (para bordes "vivos"). */
    public static float pulse(long nowMs, float periodMs) {
        // For example, a 1000 ms period at nowMs 250 gives sin(π/2), so the result is 1. At 750 it
        // is 0.
        return 0.5f + 0.5f * (float) Math.sin(((nowMs % (long) periodMs) / periodMs) * Math.PI * 2);
    }

    // ---- Dibujo de paneles ----

    /** Fondo translúcido + borde con brillo por capas. */
    public static void panel(GuiGraphics g, int x0, int y0, int x1, int y1, int borderColor, boolean glow) {
        g.m_280509_(x0, y0, x1, y1, panelBg());
        border(g, x0, y0, x1, y1, borderColor, 1);
        if (glow) {
            // Two outer rings at alpha 70 and then 30 make the glow fade outward.
            border(g, x0 - 1, y0 - 1, x1 + 1, y1 + 1, withAlpha(borderColor, 70), 1);
            border(g, x0 - 2, y0 - 2, x1 + 2, y1 + 2, withAlpha(borderColor, 30), 1);
        }
    }

    private static void border(GuiGraphics g, int x0, int y0, int x1, int y1, int color, int t) {
        // Each strip lies inside the rectangle and is t pixels thick.
        g.m_280509_(x0, y0, x1, y0 + t, color);     // top
        g.m_280509_(x0, y1 - t, x1, y1, color);     // bottom
        g.m_280509_(x0, y0, x0 + t, y1, color);     // left
        g.m_280509_(x1 - t, y0, x1, y1, color);     // right
    }

    /** Esquinas en L destacadas. */
    public static void cornerBrackets(GuiGraphics g, int x0, int y0, int x1, int y1,
                                      int color, int size, int thickness) {
        // top-left
        g.m_280509_(x0, y0, x0 + size, y0 + thickness, color);
        g.m_280509_(x0, y0, x0 + thickness, y0 + size, color);
        // top-right
        g.m_280509_(x1 - size, y0, x1, y0 + thickness, color);
        g.m_280509_(x1 - thickness, y0, x1, y0 + size, color);
        // bottom-left
        g.m_280509_(x0, y1 - thickness, x0 + size, y1, color);
        g.m_280509_(x0, y1 - size, x0 + thickness, y1, color);
        // bottom-right
        g.m_280509_(x1 - size, y1 - thickness, x1, y1, color);
        g.m_280509_(x1 - thickness, y1 - size, x1, y1, color);
    }

    /** Rombo relleno dibujando franjas horizontales. */
    public static void diamond(GuiGraphics g, int cx, int cy, int r, int color) {
        for (int i = -r; i <= r; i++) {
            int half = r - Math.abs(i);
            // Row width is 2·half+1, so r = 2 draws rows of 1, 3, 5, 3 and 1 px.
            g.m_280509_(cx - half, cy + i, cx + half + 1, cy + i + 1, color);
        }
    }

    /** Retícula horizontal de escaneo sobre un panel (textura futurista). */
    public static void scanlines(GuiGraphics g, int x0, int y0, int x1, int y1, int alpha) {
        int color = withAlpha(0xFFFFFFFF, alpha);
        // Draws a one-pixel line on every third row.
        for (int y = y0; y < y1; y += 3) {
            g.m_280509_(x0, y, x1, y + 1, color);
        }
    }

    /** Barra de progreso con relleno que brilla. fraction = 0..1. */
    public static void progressBar(GuiGraphics g, int x, int y, int w, int h,
                                   float fraction, int fillColor) {
        fraction = Mth.m_14036_(fraction, 0f, 1f);
        g.m_280509_(x, y, x + w, y + h, withAlpha(0xFF000000, 140));
        // The fill width truncates: w = 100 and fraction 0.375 fill 37 px.
        int fw = (int) (w * fraction);
        if (fw > 0) {
            g.m_280509_(x, y, x + fw, y + h, fillColor);
            // brillo en el borde del relleno
            g.m_280509_(x + Math.max(0, fw - 1), y, x + fw, y + h, withAlpha(0xFFFFFFFF, 180));
        }
        // marco fino
        border(g, x, y, x + w, y + h, withAlpha(0xFFFFFFFF, 40), 1);
    }
}
