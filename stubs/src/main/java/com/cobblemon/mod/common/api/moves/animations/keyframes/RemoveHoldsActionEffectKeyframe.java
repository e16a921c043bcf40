// Stand-in for Cobblemon: RemoveHoldsActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

public class RemoveHoldsActionEffectKeyframe implements ActionEffectKeyframe {
    private final float delay;

    public RemoveHoldsActionEffectKeyframe(float delay) { this.delay = delay; }

    public float getDelay() { return delay; }
}
