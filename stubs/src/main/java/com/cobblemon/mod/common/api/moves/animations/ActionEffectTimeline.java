// Stand-in for Cobblemon: ActionEffectTimeline, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations;

import com.cobblemon.mod.common.api.moves.animations.keyframes.ActionEffectKeyframe;
import java.util.List;

/**
 * Only holds keyframes; Cobblemon's timeline also runs them.
 */
public class ActionEffectTimeline {
    private final List<ActionEffectKeyframe> timeline;

    public ActionEffectTimeline(List<ActionEffectKeyframe> timeline) { this.timeline = timeline; }

    public List<ActionEffectKeyframe> getTimeline() { return timeline; }
}
