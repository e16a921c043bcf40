// Stand-in for Minecraft 1.20.1 (SRG names): TagKey, to run the mod here.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation f_203868_) {
    public static <T> TagKey<T> of(String id) { return new TagKey<>(new ResourceLocation(id)); }
}
