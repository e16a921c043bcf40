// Stand-in for Minecraft 1.20.1 (SRG names): MobEffect, to run the mod here.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    public final ResourceLocation id;

    MobEffect(String id) { this.id = new ResourceLocation(id); }

    @Override public String toString() { return id.toString(); }
}
