// Stand-in for Minecraft 1.20.1 (SRG names): RenderType, to run the mod here.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;

    public RenderType(String name) { this.name = name; }

    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType("entity_translucent_emissive"); }
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent"); }

    @Override public String toString() { return name; }
}
