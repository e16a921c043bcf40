// Stand-in for Cobblemon: PauseActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.ExpressionLike;

public class PauseActionEffectKeyframe implements ActionEffectKeyframe {
    private final ExpressionLike pause;

    public PauseActionEffectKeyframe(ExpressionLike pause) { this.pause = pause; }

    public ExpressionLike getPause() { return pause; }
}
