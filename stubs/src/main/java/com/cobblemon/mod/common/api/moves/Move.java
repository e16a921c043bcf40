// Stand-in for Cobblemon: Move, to run the mod here.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import net.minecraft.network.chat.Component;

/** One learned move: its template data from {@link Moves} plus its own PP. */
public class Move {
    private final String name, displayName;
    private final ElementalType type;
    private final DamageCategory category;
    private final double power;
    private final int maxPp;
    private int currentPp;

    Move(String name, String displayName, ElementalType type, DamageCategory category, double power, int maxPp) {
        this.name = name;
        this.displayName = displayName;
        this.type = type;
        this.category = category;
        this.power = power;
        this.maxPp = maxPp;
        this.currentPp = maxPp;
    }

    public String getName() { return name; }

    /**
     * A literal English name here; Cobblemon's move display name is a translatable text keyed by
     * the move.
     */
    public Component getDisplayName() { return Component.m_237113_(displayName); }

    public ElementalType getType() { return type; }

    public DamageCategory getDamageCategory() { return category; }

    public double getPower() { return power; }

    public int getCurrentPp() { return currentPp; }

    public void setCurrentPp(int pp) { currentPp = Math.max(0, Math.min(maxPp, pp)); }

    public int getMaxPp() { return maxPp; }
}
