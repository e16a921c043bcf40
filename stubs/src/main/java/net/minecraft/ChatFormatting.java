// Stand-in for Minecraft 1.20.1 (SRG names): ChatFormatting, to run the mod here.
package net.minecraft;

public enum ChatFormatting {
    AQUA(0x55FFFF), GRAY(0xAAAAAA), RED(0xFF5555);

    /** Text colour as 0xRRGGBB. */
    public final int color;

    ChatFormatting(int color) { this.color = color; }
}
