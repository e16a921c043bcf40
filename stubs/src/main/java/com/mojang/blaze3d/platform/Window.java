// Stand-in for Mojang blaze3d: Window, to run the mod here.
package com.mojang.blaze3d.platform;

public final class Window {
    private final long handle;
    private final int width, height;
    private final double guiScale;

    /**
     * Size and scale stay fixed; Minecraft's window updates them on resize.
     */
    public Window(long handle, int width, int height, double guiScale) {
        this.handle = handle; this.width = width; this.height = height; this.guiScale = guiScale;
    }

    public long m_85439_() { return handle; }
    public int m_85441_() { return width; }
    public int m_85442_() { return height; }
    public double m_85449_() { return guiScale; }
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
