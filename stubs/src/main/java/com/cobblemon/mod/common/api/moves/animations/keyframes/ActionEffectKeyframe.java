// Stand-in for Cobblemon: ActionEffectKeyframe, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations.keyframes;

public interface ActionEffectKeyframe {}
