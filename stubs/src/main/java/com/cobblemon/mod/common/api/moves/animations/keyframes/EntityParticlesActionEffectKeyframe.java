// Stand-in for Cobblemon: EntityParticlesActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.ExpressionLike;

/**
 * Data only, with no play method, which Cobblemon's keyframes have.
 */
public class EntityParticlesActionEffectKeyframe implements ActionEffectKeyframe {
    private final String effect, locator;
    private final ExpressionLike entityCondition, delay;

    public EntityParticlesActionEffectKeyframe(String effect, String locator, ExpressionLike entityCondition, ExpressionLike delay) {
        this.effect = effect;
        this.locator = locator;
        this.entityCondition = entityCondition;
        this.delay = delay;
    }

    public String getEffect() { return effect; }

    public String getLocator() { return locator; }

    public ExpressionLike getEntityCondition() { return entityCondition; }

    public ExpressionLike getDelay() { return delay; }
}
