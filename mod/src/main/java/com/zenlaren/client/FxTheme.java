package com.zenlaren.client;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.zenlaren.FxConfig;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Design tokens + drawing primitives shared by the mod's UI.
 *
 * Most colours are configurable; geometry helpers approximate rounded corners
 * with stacked rects (vanilla GuiGraphics has no AA circles). Type badges use
 * Cobblemon's own sprite sheet, indexed via the type's texture x multiplier.
 */
public final class FxTheme {

    /**
     * Position in the sheet is taken from the icon index times TYPE_ICON along a single row.
     */
    private static final ResourceLocation TYPE_ICONS =
            new ResourceLocation("cobblemon", "textures/gui/types_small.png");
    /** Pixel size of one type icon cell on the sprite sheet. */
    public static final int TYPE_ICON = 18;

    private FxTheme() {}

    // ------------------------------------------------------------------ colours

    public static int accent() {
        return argb(FxConfig.CLIENT.themeAccent.get(), 0xFF5CC8FF);
    }

    public static int accentAlt() {
        return argb(FxConfig.CLIENT.themeAccentAlt.get(), 0xFFFFC845);
    }

    public static int panelBg() {
        return argb(FxConfig.CLIENT.themePanelBg.get(), 0xE0121821);
    }

    public static int textPrimary() {
        return argb(FxConfig.CLIENT.themeText.get(), 0xFFF2F6FA);
    }

    public static int textDim() {
        return 0xFF8A97A6;
    }

    public static int danger() {
        return argb(FxConfig.CLIENT.themeDanger.get(), 0xFFFF5A5F);
    }

    /**
     * Parses a configured colour. '#' is stripped and whitespace trimmed; up to 6 digits gets
     * opaque alpha added, so "#5CC8FF" gives 0xFF5CC8FF, while 8 digits keep their own alpha, so
     * "80FFFFFF" gives 0x80FFFFFF. Any parse failure, including null or empty, returns the
     * fallback.
     */
    private static int argb(String hex, int fallback) {
        try {
            String h = hex.replace("#", "").trim();
            // Parsed as long so 8-digit values above 0x7FFFFFFF don't overflow; the int cast keeps
            // the low 32 bits.
            long v = Long.parseLong(h, 16);
            if (h.length() <= 6) {
                v |= 0xFF000000L;
            }
            return (int) v;
        } catch (Exception e) {
            return fallback;
        }
    }

    // ------------------------------------------------------------------ types

    private record TypeInfo(int color, int iconIndex, String displayName) {}

    /**
     * Entries are never evicted, and results from the static table are cached too, so a key
     * resolved that way keeps those values for the session.
     */
    private static final Map<String, TypeInfo> TYPE_CACHE = new HashMap<>();

    /** Type accent colour with opaque alpha. Falls back to gray for unknown types. */
    public static int typeColor(String type) {
        return 0xFF000000 | info(type).color();
    }

    /** Display name of the type. */
    public static String typeName(String type) {
        return info(type).displayName();
    }

    /** Draws the official Cobblemon type icon. */
    public static void typeIcon(GuiGraphics g, String type, int x, int y, float alpha) {
        // Nearly invisible icons are skipped entirely.
        if (alpha <= 0.02f) {
            return;
        }
        int idx = info(type).iconIndex();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        // sheet is 18 icons wide, one row high
        g.m_280163_(TYPE_ICONS, x, y, idx * TYPE_ICON, 0, TYPE_ICON, TYPE_ICON, 18 * TYPE_ICON, TYPE_ICON);
        // Resets the shader colour so later draws are not tinted by this alpha.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();
    }

    private static TypeInfo info(String type) {
        // Null falls back to "normal"; Locale.ROOT keeps lowercasing independent of the user's
        // locale.
        String key = type == null ? "normal" : type.toLowerCase(Locale.ROOT);
        return TYPE_CACHE.computeIfAbsent(key, FxTheme::resolveType);
    }

    private static TypeInfo resolveType(String key) {
        try {
            ElementalType t = ElementalTypes.INSTANCE.get(key);
            if (t != null) {
                // Only RGB is kept here; typeColor adds the opaque alpha.
                return new TypeInfo(t.getHue() & 0xFFFFFF,
                        t.getTextureXMultiplier(), t.getDisplayName().getString());
            }
        } catch (Throwable ignored) {
            // Cobblemon not available – fall through to the static table
        }
        // Position in this list is used as the sprite column; an unknown key stays at index 0.
        String[] order = {"normal", "fire", "water", "grass", "electric", "ice",
                "fighting", "poison", "ground", "flying", "psychic", "bug",
                "rock", "ghost", "dragon", "dark", "steel", "fairy"};
        int idx = 0;
        for (int i = 0; i < order.length; i++) {
            if (order[i].equals(key)) {
                idx = i;
            }
        }
        int color = switch (key) {
            case "fire" -> 0xE62829;
            case "water" -> 0x2980EF;
            case "grass" -> 0x3FA129;
            case "electric" -> 0xFAC000;
            case "ice" -> 0x3FD8FF;
            case "fighting" -> 0xFF8000;
            case "poison" -> 0x9141CB;
            case "ground" -> 0x915121;
            case "flying" -> 0x81B9EF;
            case "psychic" -> 0xEF4179;
            case "bug" -> 0x91A119;
            case "rock" -> 0xAFA981;
            case "ghost" -> 0x704170;
            case "dragon" -> 0x5060E1;
            case "dark" -> 0x624D4E;
            case "steel" -> 0x60A1B8;
            case "fairy" -> 0xEF70EF;
            default -> 0x9FA19F;
        };
        // Capitalises only the first letter, e.g. "fire" becomes "Fire"; an empty key gives "?".
        String name = key.isEmpty() ? "?" : Character.toUpperCase(key.charAt(0)) + key.substring(1);
        return new TypeInfo(color, idx, name);
    }

    // ------------------------------------------------------------------ colour math

    public static int withAlpha(int argb, int alpha) {
        // Alpha is clamped to 0..255 and replaces the old alpha; RGB is kept.
        return (Mth.m_14045_(alpha, 0, 255) << 24) | (argb & 0xFFFFFF);
    }

    public static int fade(int argb, float f) {
        int a = (argb >>> 24) & 0xFF;
        // Scales the existing alpha: 0x70 (112) at f = 0.5 gives 56.
        return withAlpha(argb, Math.round(a * Mth.m_14036_(f, 0f, 1f)));
    }

    /**
     * Per-channel linear blend, alpha included; t is clamped. mix(0xFF000000, 0xFFFFFFFF, 0.5f)
     * gives 0xFF808080, since 127.5 rounds to 128.
     */
    public static int mix(int c0, int c1, float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        int a = Math.round(Mth.m_14179_(t, (c0 >>> 24) & 0xFF, (c1 >>> 24) & 0xFF));
        int r = Math.round(Mth.m_14179_(t, (c0 >> 16) & 0xFF, (c1 >> 16) & 0xFF));
        int gg = Math.round(Mth.m_14179_(t, (c0 >> 8) & 0xFF, (c1 >> 8) & 0xFF));
        int b = Math.round(Mth.m_14179_(t, c0 & 0xFF, c1 & 0xFF));
        return (a << 24) | (r << 16) | (gg << 8) | b;
    }

    public static int darken(int argb, float f) {
        // The original alpha is kept; only RGB moves towards black (lighten: towards white).
        return (argb & 0xFF000000) | (mix(argb, 0xFF000000, f) & 0x00FFFFFF);
    }

    public static int lighten(int argb, float f) {
        return (argb & 0xFF000000) | (mix(argb, 0xFFFFFFFF, f) & 0x00FFFFFF);
    }

    /** Cubic ease-out: fast start, soft landing. */
    public static float easeOut(float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        float u = 1f - t;
        return 1f - u * u * u;
    }

    /**
     * Exponential approach towards {@code target} – frame-rate independent.
     * Jumps straight to the target when UI animations are disabled.
     */
    public static float approach(float current, float target, float dt, float rate) {
        if (!FxConfig.CLIENT.uiAnimations.get()) {
            return target;
        }
        // Fraction of the gap closed this frame: rate 10 and dt 0.05 give k ≈ 0.39.
        float k = 1f - (float) Math.exp(-rate * dt);
        float v = current + (target - current) * k;
        // Snaps when within 0.002 so the value actually reaches the target.
        return Math.abs(target - v) < 0.002f ? target : v;
    }

    // ------------------------------------------------------------------ geometry

    /** Filled rect with 1px rounded corners (stacked approximation). */
    public static void roundRect(GuiGraphics g, int x0, int y0, int x1, int y1, int color) {
        // The three rects never overlap, so translucent colours are not blended twice; the four
        // corner pixels stay empty.
        if ((color >>> 24) == 0) {
            return;
        }
        g.m_280509_(x0 + 1, y0, x1 - 1, y1, color);
        g.m_280509_(x0, y0 + 1, x0 + 1, y1 - 1, color);
        g.m_280509_(x1 - 1, y0 + 1, x1, y1 - 1, color);
    }

    /** Filled rect with 1px rounded corners and a vertical gradient. */
    public static void roundGradient(GuiGraphics g, int x0, int y0, int x1, int y1, int top, int bottom) {
        g.m_280024_(x0 + 1, y0, x1 - 1, y1, top, bottom);
        g.m_280024_(x0, y0 + 1, x0 + 1, y1 - 1, top, bottom);
        g.m_280024_(x1 - 1, y0 + 1, x1, y1 - 1, top, bottom);
    }

    /** 1px rounded border ring around the given rect bounds. */
    public static void roundBorder(GuiGraphics g, int x0, int y0, int x1, int y1, int color) {
        if ((color >>> 24) == 0) {
            return;
        }
        // Four non-overlapping 1px strips; corner pixels are left empty to match roundRect.
        g.m_280509_(x0 + 1, y0, x1 - 1, y0 + 1, color);
        g.m_280509_(x0 + 1, y1 - 1, x1 - 1, y1, color);
        g.m_280509_(x0, y0 + 1, x0 + 1, y1 - 1, color);
        g.m_280509_(x1 - 1, y0 + 1, x1, y1 - 1, color);
    }

    /** Glassmorphism panel: translucent fill + slightly brighter top edge. */
    public static void panel(GuiGraphics g, int x0, int y0, int x1, int y1, float alpha) {
        int bg = panelBg();
        // Drawn first and offset by 1px so the fill covers it except along the right and bottom
        // edges.
        roundRect(g, x0 + 1, y0 + 1, x1 + 1, y1 + 1, fade(0x70000000, alpha)); // soft shadow
        roundGradient(g, x0, y0, x1, y1, fade(lighten(bg, 0.06f), alpha), fade(bg, alpha));
        roundBorder(g, x0, y0, x1, y1, fade(0x2EFFFFFF, alpha));
        g.m_280509_(x0 + 2, y0 + 1, x1 - 2, y0 + 2, fade(0x14FFFFFF, alpha)); // inner top sheen
    }

    /** Dark track with a solid fill proportional to {@code fraction}. */
    public static void bar(GuiGraphics g, int x, int y, int w, int h, float fraction,
                           int fill, float alpha) {
        fraction = Mth.m_14036_(fraction, 0f, 1f);
        g.m_280509_(x, y, x + w, y + h, fade(0x8C000000, alpha));
        // Width is rounded, and the fill is drawn only when at least 1px wide.
        int fw = Math.round(w * fraction);
        if (fw > 0) {
            g.m_280509_(x, y, x + fw, y + h, fade(fill, alpha));
        }
    }

    /**
     * Solid triangular arrow centred on (cx, cy). {@code dir} (0, 2, 3 or other)
     * picks the orientation; {@code r} sets its size.
     */
    public static void arrow(GuiGraphics g, int cx, int cy, int dir, int r, int color) {
        // Draws r + 1 rows whose width grows as 2i + 1, centred on the axis: r = 4 gives offsets
        // -2..2 and widths 1, 3, 5, 7, 9. dir 0 points up, 2 down, 3 left, anything else right.
        int base = -r / 2;
        for (int i = 0; i <= r; i++) {
            int o = base + i; // offset along the arrow's axis
            switch (dir) {
                case 0 -> g.m_280509_(cx - i, cy + o, cx + i + 1, cy + o + 1, color);
                case 2 -> g.m_280509_(cx - i, cy - o, cx + i + 1, cy - o + 1, color);
                case 3 -> g.m_280509_(cx + o, cy - i, cx + o + 1, cy + i + 1, color);
                default -> g.m_280509_(cx - o, cy - i, cx - o + 1, cy + i + 1, color);
            }
        }
    }

    /** Fine horizontal scanlines over a region. */
    public static void scanlines(GuiGraphics g, int x0, int y0, int x1, int y1, int color) {
        // A 1px line on every third row, starting at y0.
        for (int y = y0; y < y1; y += 3) {
            g.m_280509_(x0, y, x1, y + 1, color);
        }
    }

    // ------------------------------------------------------------------ text

    /** Text with shadow and alpha multiplier baked into the colour. */
    public static void text(GuiGraphics g, Font font, String s, int x, int y, int color, float alpha) {
        int c = fade(color, alpha);
        // Text whose faded alpha is below 5 is skipped.
        if (((c >>> 24) & 0xFF) < 5) {
            return;
        }
        g.m_280056_(font, s, x, y, c, true);
    }

    /** Centred variant around {@code cx}. */
    public static void textCentered(GuiGraphics g, Font font, String s, int cx, int y,
                                    int color, float alpha) {
        // Integer halving shifts odd-width text half a pixel left.
        text(g, font, s, cx - font.m_92895_(s) / 2, y, color, alpha);
    }

    /** Truncates {@code s} with an ellipsis so it fits {@code maxWidth} pixels. */
    public static String ellipsize(Font font, String s, int maxWidth) {
        if (font.m_92895_(s) <= maxWidth) {
            return s;
        }
        String dots = "\u2026";
        // The ellipsis width is reserved first; the max keeps the width passed on from going
        // negative.
        return font.m_92834_(s, Math.max(0, maxWidth - font.m_92895_(dots))) + dots;
    }
}
