// Stand-in for Minecraft 1.20.1 (SRG names): GuiGraphics, to run the mod here.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

/** Draws in gui coordinates into a BufferedImage of the window's size (scaled by the gui scale). */
public class GuiGraphics {
    private final Graphics2D g;
    private final double scale;
    private final int width, height;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image, double guiScale) {
        this.g = image.createGraphics();
        this.scale = guiScale;
        this.width = (int) Math.ceil(image.getWidth() / guiScale);
        this.height = (int) Math.ceil(image.getHeight() / guiScale);
        g.setFont(Font.AWT);
    }

    public int m_280182_() { return width; }
    public int m_280206_() { return height; }
    public PoseStack m_280168_() { return pose; }

    /** fill. */
    public void m_280509_(int x0, int y0, int x1, int y1, int color) {
        transform();
        g.setColor(new Color(color, true));
        g.fill(rect(x0, y0, x1, y1));
    }

    /** fillGradient: top colour to bottom colour. */
    public void m_280024_(int x0, int y0, int x1, int y1, int top, int bottom) {
        transform();
        g.setPaint(new GradientPaint(0, Math.min(y0, y1), new Color(top, true), 0, Math.max(y0, y1), new Color(bottom, true)));
        g.fill(rect(x0, y0, x1, y1));
    }

    /** drawString; returns the x after the text. */
    public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        transform();
        if (shadow) {
            g.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            g.drawString(s, x + 1, y + 8);
        }
        g.setColor(new Color(color, true));
        g.drawString(s, x, y + 7);
        return x + font.m_92895_(s) + (shadow ? 1 : 0);
    }

    /** blit of a texture region: the stand-in has no textures, so a blank placeholder tinted by the shader colour. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
        float[] c = RenderSystem.getShaderColor();
        transform();
        g.setColor(new Color(0.8f * c[0], 0.8f * c[1], 0.8f * c[2], Math.max(0f, Math.min(1f, c[3]))));
        g.fill(rect(x, y, x + w, y + h));
    }

    private void transform() {
        Matrix4f m = pose.m_85850_().m_252922_();
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g.setTransform(t);
    }

    private static Rectangle2D rect(int x0, int y0, int x1, int y1) {
        return new Rectangle2D.Float(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
    }
}
