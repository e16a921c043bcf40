// Stand-in for Minecraft 1.20.1 (SRG names): Screen, to run the mod here.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_; // title
    protected Minecraft f_96541_;
    public int f_96543_, f_96544_;      // width, height (gui scaled)
    protected Font f_96547_;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** init(minecraft, width, height), when the screen is set. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
    }

    public Component m_96636_() { return f_96539_; } // getTitle

    public void m_86600_() {}                                                  // tick
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {} // render
    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; } // mouseClicked
    public boolean m_6348_(double mouseX, double mouseY, int button) { return false; } // mouseReleased
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; } // keyReleased

    /** keyPressed: escape closes. */
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 256) return false;
        m_7379_();
        return true;
    }

    public void m_7379_() { f_96541_.m_91152_(null); } // onClose
    public boolean m_7043_() { return true; }          // isPauseScreen
}
