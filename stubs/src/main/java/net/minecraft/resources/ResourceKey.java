// Stand-in for Minecraft 1.20.1 (SRG names): ResourceKey, to run the mod here.
package net.minecraft.resources;

public final class ResourceKey<T> {
    /**
     * Unlike the game's keys, holds no registry name.
     */
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }

    public static <T> ResourceKey<T> of(String id) { return new ResourceKey<>(new ResourceLocation(id)); }

    @Override public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.location.equals(location); }
    @Override public int hashCode() { return location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + location + "]"; }
}
