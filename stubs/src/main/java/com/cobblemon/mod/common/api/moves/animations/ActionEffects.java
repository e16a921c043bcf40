// Stand-in for Cobblemon: ActionEffects, to run the mod here.
package com.cobblemon.mod.common.api.moves.animations;

import com.cobblemon.mod.common.api.molang.ExpressionLike;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.AnimationActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.EntityMoLangActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.EntityParticlesActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.EntitySoundActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ForkActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.ParallelActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.PauseActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.RemoveHoldsActionEffectKeyframe;
import com.cobblemon.mod.common.api.moves.animations.keyframes.SequenceActionEffectKeyframe;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** The move action effects the stand-in ships: tackle, thunderbolt and ember. */
public final class ActionEffects {
    private static final ExpressionLike USER = x("q.is_user == true"), TARGET = x("q.is_user == false"), NOW = x("0");
    public static final ActionEffects INSTANCE = new ActionEffects();
    /**
     * Three hand-built timelines; Cobblemon's ActionEffects registry covers far more moves than
     * these.
     */
    private final Map<ResourceLocation, ActionEffectTimeline> actionEffects = new LinkedHashMap<>();

    private static ExpressionLike x(String source) { return new ExpressionLike(source); }

    private ActionEffects() {
        put("tackle",
                new AnimationActionEffectKeyframe(Set.of("physical"), USER, x("0.25")),
                new ParallelActionEffectKeyframe(List.of(
                        new EntitySoundActionEffectKeyframe("move.tackle.actor", USER, NOW),
                        new SequenceActionEffectKeyframe(List.of(
                                new PauseActionEffectKeyframe(x("0.1")),
                                new EntityParticlesActionEffectKeyframe("cobblemon:tackle_impact", "target", TARGET, x("0.3")))))),
                new RemoveHoldsActionEffectKeyframe(0.2f));
        put("thunderbolt",
                new AnimationActionEffectKeyframe(Set.of("special", "cast"), USER, x("0.2")),
                new EntityMoLangActionEffectKeyframe(Set.of("q.sound('move.thunderbolt.actor')"), USER, x("0.1")),
                new ForkActionEffectKeyframe(
                        List.of(new EntityParticlesActionEffectKeyframe("cobblemon:thunderbolt_bolt", "root", TARGET, x("0.4"))),
                        List.of(new EntitySoundActionEffectKeyframe("move.thunderbolt.miss", TARGET, NOW))),
                new PauseActionEffectKeyframe(x("q.duration")),
                new EntitySoundActionEffectKeyframe("cobblemon:move.thunderbolt.target", TARGET, NOW));
        put("ember",
                new EntityParticlesActionEffectKeyframe("cobblemon:ember_fire", "", x("q.has_target"), x("0.5")),
                new EntitySoundActionEffectKeyframe("move.ember.actor", null, null));
    }

    private void put(String move, ActionEffectKeyframe... keyframes) {
        actionEffects.put(new ResourceLocation("cobblemon", move), new ActionEffectTimeline(List.of(keyframes)));
    }

    public Map<ResourceLocation, ActionEffectTimeline> getActionEffects() { return actionEffects; }
}
