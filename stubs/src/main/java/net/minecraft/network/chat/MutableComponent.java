// Stand-in for Minecraft 1.20.1 (SRG names): MutableComponent, to run the mod here.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text) { this.text = text; }

    public MutableComponent m_130940_(ChatFormatting f) { style.add(f); return this; }
    /** Formatting applied so far (stand-in helper, e.g. for the text colour). */
    public List<ChatFormatting> style() { return style; }
    @Override public String getString() { return text; }
    @Override public String toString() { return text; }
}
