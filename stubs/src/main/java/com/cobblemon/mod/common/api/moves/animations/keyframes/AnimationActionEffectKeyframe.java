// Stand-in for Cobblemon: AnimationActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.ExpressionLike;
import java.util.Set;

/**
 * Data only, with no play method, which Cobblemon's keyframes have.
 */
public class AnimationActionEffectKeyframe implements ActionEffectKeyframe {
    private final Set<String> animation;
    private final ExpressionLike entityCondition, delay;

    public AnimationActionEffectKeyframe(Set<String> animation, ExpressionLike entityCondition, ExpressionLike delay) {
        this.animation = animation;
        this.entityCondition = entityCondition;
        this.delay = delay;
    }

    public Set<String> getAnimation() { return animation; }

    public ExpressionLike getEntityCondition() { return entityCondition; }

    public ExpressionLike getDelay() { return delay; }
}
