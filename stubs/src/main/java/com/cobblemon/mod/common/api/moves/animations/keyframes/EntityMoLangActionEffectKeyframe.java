// Stand-in for Cobblemon: EntityMoLangActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.ExpressionLike;
import java.util.Set;

public class EntityMoLangActionEffectKeyframe implements ActionEffectKeyframe {
    private final Set<String> expressions;
    private final ExpressionLike entityCondition, delay;

    public EntityMoLangActionEffectKeyframe(Set<String> expressions, ExpressionLike entityCondition, ExpressionLike delay) {
        this.expressions = expressions;
        this.entityCondition = entityCondition;
        this.delay = delay;
    }

    public Set<String> getExpressions() { return expressions; }

    public ExpressionLike getEntityCondition() { return entityCondition; }

    public ExpressionLike getDelay() { return delay; }
}
