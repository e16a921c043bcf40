// Stand-in for Forge 47: ForgeRegistry, to run the mod here.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Function<ResourceLocation, V> vanilla;

    /** {@code vanilla} looks up the game's own entries, which are there before any mod registers. */
    ForgeRegistry(Function<ResourceLocation, V> vanilla) { this.vanilla = vanilla; }

    public void register(ResourceLocation id, V value) {
        if (getValue(id) != null) throw new IllegalStateException("Duplicate registration " + id);
        entries.put(id, value);
    }

    /** The ids registered by mods. */
    public Set<ResourceLocation> getKeys() { return entries.keySet(); }

    public V getValue(ResourceLocation id) {
        V v = entries.get(id);
        return v != null ? v : vanilla.apply(id);
    }
}
