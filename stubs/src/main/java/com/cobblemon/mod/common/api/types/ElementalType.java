// Stand-in for Cobblemon: ElementalType, to run the mod here.
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.Component;

public final class ElementalType {
    private final String name;
    private final int hue, textureXMultiplier;

    ElementalType(String name, int hue, int textureXMultiplier) {
        this.name = name;
        this.hue = hue;
        this.textureXMultiplier = textureXMultiplier;
    }

    public String getName() { return name; }

    public int getHue() { return hue; }

    public int getTextureXMultiplier() { return textureXMultiplier; }

    /**
     * A literal capitalized name, "fire" giving "Fire"; Cobblemon's type display name is
     * translatable.
     */
    public Component getDisplayName() { return Component.m_237113_(Character.toUpperCase(name.charAt(0)) + name.substring(1)); }
}
