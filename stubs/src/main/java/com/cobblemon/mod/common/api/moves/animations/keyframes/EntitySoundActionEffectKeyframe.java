// Stand-in for Cobblemon: EntitySoundActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import com.cobblemon.mod.common.api.molang.ExpressionLike;

/**
 * Data only, with no play method, which Cobblemon's keyframes have.
 */
public class EntitySoundActionEffectKeyframe implements ActionEffectKeyframe {
    private final String sound;
    private final ExpressionLike entityCondition, delay;

    public EntitySoundActionEffectKeyframe(String sound, ExpressionLike entityCondition, ExpressionLike delay) {
        this.sound = sound;
        this.entityCondition = entityCondition;
        this.delay = delay;
    }

    public String getSound() { return sound; }

    public ExpressionLike getEntityCondition() { return entityCondition; }

    public ExpressionLike getDelay() { return delay; }
}
