// Stand-in for Cobblemon: SequenceActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

import java.util.List;

public class SequenceActionEffectKeyframe implements ActionEffectKeyframe {
    private final List<ActionEffectKeyframe> keyframes;

    public SequenceActionEffectKeyframe(List<ActionEffectKeyframe> keyframes) { this.keyframes = keyframes; }

    public List<ActionEffectKeyframe> getKeyframes() { return keyframes; }
}
