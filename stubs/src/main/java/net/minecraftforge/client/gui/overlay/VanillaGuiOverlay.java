// Stand-in for Forge 47: VanillaGuiOverlay, to run the mod here.
package net.minecraftforge.client.gui.overlay;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import standin.Recorder;

/** The HUD parts the stand-in draws, in drawing order. */
public enum VanillaGuiOverlay {
    /**
     * Draws plain filled rectangles instead of the game's textures and items, and only four of
     * Forge's vanilla overlays exist here.
     */
    HOTBAR((g, pt, w, h) -> {
        var player = Minecraft.m_91087_().f_91074_;
        int x = w / 2 - 91;
        g.m_280509_(x, h - 22, x + 182, h, 0xB0202020);
        for (int i = 1; i < 9; i++) g.m_280509_(x + i * 20, h - 21, x + i * 20 + 2, h - 1, 0xFF555555);
        int s = x - 1 + (player == null ? 0 : player.selectedSlot) * 20;
        g.m_280509_(s, h - 23, s + 24, h + 1, 0xFFFFFFFF);
        g.m_280509_(s + 2, h - 21, s + 22, h - 1, 0xB0202020);
    }),
    CROSSHAIR((g, pt, w, h) -> {
        g.m_280509_(w / 2 - 4, h / 2, w / 2 + 5, h / 2 + 1, 0xE0FFFFFF);
        g.m_280509_(w / 2, h / 2 - 4, w / 2 + 1, h / 2 + 5, 0xE0FFFFFF);
    }),
    /** The action bar: the last line for 60 ticks. */
    RECORD_OVERLAY((g, pt, w, h) -> {
        List<Recorder.Entry> lines = recent("actionbar", 60);
        if (lines.isEmpty()) return;
        Font font = Minecraft.m_91087_().f_91062_;
        String s = lines.get(lines.size() - 1).text();
        g.m_280056_(font, s, w / 2 - font.m_92895_(s) / 2, h - 68, 0xFFFFFFFF, true);
    }),
    /** Chat: the last five lines of the last 200 ticks. */
    CHAT_PANEL((g, pt, w, h) -> {
        List<Recorder.Entry> lines = recent("chat", 200);
        Font font = Minecraft.m_91087_().f_91062_;
        for (int i = 0; i < Math.min(5, lines.size()); i++) {
            int y = h - 48 - i * 9;
            g.m_280509_(0, y, 320, y + 9, 0x80000000);
            g.m_280056_(font, lines.get(lines.size() - 1 - i).text(), 2, y + 1, 0xFFFFFFFF, true);
        }
    });

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(NamedGuiOverlay.IGuiOverlay overlay) {
        type = new NamedGuiOverlay(new ResourceLocation("minecraft", name().toLowerCase()), overlay);
    }

    public ResourceLocation id() { return type.id(); }
    public NamedGuiOverlay type() { return type; }

    private static List<Recorder.Entry> recent(String kind, long ticks) {
        return Recorder.all().stream().filter(e -> e.kind().equals(kind) && Recorder.time - e.gameTime() < ticks).toList();
    }
}
