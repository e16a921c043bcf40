// Stand-in for Cobblemon: ForkActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.ExpressionLike;
import java.util.List;

public class ForkActionEffectKeyframe implements ActionEffectKeyframe {
    private final ExpressionLike condition;
    private final List<ActionEffectKeyframe> ifTrue, ifFalse;

    public ForkActionEffectKeyframe(ExpressionLike condition, List<ActionEffectKeyframe> ifTrue, List<ActionEffectKeyframe> ifFalse) {
        this.condition = condition;
        this.ifTrue = ifTrue;
        this.ifFalse = ifFalse;
    }

    public ExpressionLike getCondition() { return condition; }

    public List<ActionEffectKeyframe> getIfTrue() { return ifTrue; }

    public List<ActionEffectKeyframe> getIfFalse() { return ifFalse; }
}
