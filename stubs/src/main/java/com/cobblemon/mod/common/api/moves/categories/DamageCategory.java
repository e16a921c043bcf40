// Stand-in for Cobblemon: DamageCategory, to run the mod here.
package com.cobblemon.mod.common.api.moves.categories;

import java.util.Locale;

public enum DamageCategory {
    PHYSICAL, SPECIAL, STATUS;

    public String getName() { return name().toLowerCase(Locale.ROOT); }
}
