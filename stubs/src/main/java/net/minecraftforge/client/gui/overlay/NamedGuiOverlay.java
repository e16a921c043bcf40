// Stand-in for Forge 47: NamedGuiOverlay, to run the mod here.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id, IGuiOverlay overlay) {
    /** The HUD part's drawing, on the gui-scaled screen. */
    @FunctionalInterface
    public interface IGuiOverlay {
        void render(GuiGraphics g, float partialTick, int width, int height);
    }
}
