// Stand-in for Cobblemon: ForkActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import java.util.List;

public class ForkActionEffectKeyframe implements ActionEffectKeyframe {
    private final List<ActionEffectKeyframe> ifTrue, ifFalse;

    public ForkActionEffectKeyframe(List<ActionEffectKeyframe> ifTrue, List<ActionEffectKeyframe> ifFalse) {
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    public List<ActionEffectKeyframe> getIfTrue() { return ifTrue; }

    public List<ActionEffectKeyframe> getIfFalse() { return ifFalse; }
}
