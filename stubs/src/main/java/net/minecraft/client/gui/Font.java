// Stand-in for Minecraft 1.20.1 (SRG names): Font, to run the mod here.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/** The game's 9 px high font, drawn and measured with java.awt. */
public class Font {
    static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    private static final FontMetrics METRICS =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(AWT);

    /** width. */
    public int m_92895_(String s) { return METRICS.stringWidth(s); }

    /** plainSubstrByWidth: the longest prefix that fits maxWidth. */
    public String m_92834_(String s, int maxWidth) {
        int end = 0;
        while (end < s.length() && m_92895_(s.substring(0, end + 1)) <= maxWidth) end++;
        return s.substring(0, end);
    }
}
