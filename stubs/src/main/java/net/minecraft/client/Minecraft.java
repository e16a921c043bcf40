// Stand-in for Minecraft 1.20.1 (SRG names): Minecraft, to run the mod here.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

/** The one client of the stand-in game; standin.Client joins it to a world and feeds its input. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;        // player
    public ClientLevel f_91073_;        // level
    public Screen f_91080_;             // screen
    public final Font f_91062_ = new Font();
    private final Window window = new Window(1L, 854, 480, 2.0);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public static Minecraft m_91087_() { return INSTANCE; }

    public Window m_91268_() { return window; }
    public Entity m_91288_() { return f_91074_; } // camera entity
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }

    /** setScreen: opening a screen releases the held key mappings and lays it out on the gui-scaled window. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen == null) return;
        KeyMapping.releaseAll();
        screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }
}
