// Stand-in for Cobblemon: ElementalTypes, to run the mod here.
package com.cobblemon.mod.common.api.types;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();
    private final Map<String, ElementalType> byName = new LinkedHashMap<>();

    private ElementalTypes() {
        Object[] table = {"normal", 0xDDDDCF, "fire", 0xFF6A3D, "water", 0x4A9BFF, "grass", 0x4CC94A, "electric", 0xFFD43B,
                "ice", 0x8FE6F0, "fighting", 0xD0453E, "poison", 0xB25FD8, "ground", 0xD9A04B, "flying", 0x9DB7F5,
                "psychic", 0xFF5C9E, "bug", 0xA8C820, "rock", 0xB8A05A, "ghost", 0x7B62A3, "dragon", 0x6F45F5,
                "dark", 0x5E4B43, "steel", 0xA8B4C8, "fairy", 0xF2A3D8};
        for (int i = 0; i < table.length; i += 2)
            byName.put((String) table[i], new ElementalType((String) table[i], (Integer) table[i + 1], i / 2));
    }

    /**
     * Lookup here is by exact, case-sensitive name, unlike Cobblemon's ElementalTypes.get, which
     * ignores case when matching.
     */
    public ElementalType get(String name) { return byName.get(name); }
}
