package com.zenlaren.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads Cobblemon's <i>native</i> move-effect data at runtime via reflection
 * and converts it into an ordered list of {@link Beat}s.
 *
 * <p>The reflection keeps zenlaren compiling and running against any Cobblemon
 * version: when Cobblemon's API is absent or its classes shift, lookups
 * return {@code null}.</p>
 *
 * <p>Signals extracted from the keyframes:</p>
 * <ul>
 *   <li>animation keyframes → {@link Kind#ANIMATION}</li>
 *   <li>particle keyframes → {@link Kind#PARTICLE}</li>
 *   <li>sound keyframes and {@code q.sound('...')} Molang calls → {@link Kind#SOUND}</li>
 *   <li>pauses and delays accumulate to mark beat times in seconds</li>
 * </ul>
 */
public final class CobblemonActionEffects {

    private CobblemonActionEffects() {}

    /** Beat types emitted by the parser. */
    public enum Kind { ANIMATION, PARTICLE, SOUND }

    /** Where a beat fires relative to the move's actor and target. */
    public enum Side { ACTOR, TARGET, BOTH }

    /** A single timestamped event. {@code offsetSeconds} is measured from the start of the timeline. */
    public record Beat(Kind kind, double offsetSeconds, Side side,
                       Set<String> animationNames,
                       String particleId, String locator,
                       String soundId) {}

    /** Reflection handles, resolved once on first use. */
    private static boolean initialized = false;
    /**
     * Set when any class or member fails to resolve; after that every lookup returns null.
     */
    private static boolean broken = false;

    private static Object actionEffectsInstance;
    private static Method getActionEffectsMethod;     // ActionEffects.getActionEffects()
    private static Method timelineGetTimeline;        // ActionEffectTimeline.getTimeline()

    private static Class<?> clsAnimation, clsParticles, clsMoLang, clsSound,
            clsPause, clsRemoveHolds, clsSequence, clsParallel, clsFork;

    /** Public entry point. Returns null when no native data or anything fails. */
    public static List<Beat> lookup(String moveName) {
        if (moveName == null || moveName.isBlank()) return null;
        init();
        if (broken) return null;
        try {
            // Returns the first registry key whose last path segment matches. If several
            // namespaces hold the same move name, the map's iteration order picks the winner.
            Map<?, ?> registry = (Map<?, ?>) getActionEffectsMethod.invoke(actionEffectsInstance);
            if (registry == null || registry.isEmpty()) return null;
            String wanted = moveName.toLowerCase(Locale.ROOT);
            Object timeline = null;
            for (Map.Entry<?, ?> e : registry.entrySet()) {
                if (matchesMoveKey(e.getKey(), wanted)) {
                    timeline = e.getValue();
                    break;
                }
            }
            if (timeline == null) return null;

            @SuppressWarnings("unchecked")
            List<Object> steps = (List<Object>) timelineGetTimeline.invoke(timeline);
            if (steps == null || steps.isEmpty()) return null;

            List<Beat> out = new ArrayList<>();
            walk(steps, 0.0, out, 0);
            // An empty result is reported as null, like every other failure, so callers check for
            // null only.
            return out.isEmpty() ? null : out;
        } catch (Throwable t) {
            // Best-effort path: any failure just yields no beats.
            return null;
        }
    }

    /**
     * These caps limit nesting depth and output size. Steps deeper than MAX_DEPTH add neither
     * beats nor time.
     */
    private static final int MAX_DEPTH = 6;
    private static final int MAX_BEATS = 64;

    /** Strips the namespace and any path segments from a registry key and
     *  compares the last segment with the wanted name. */
    private static boolean matchesMoveKey(Object key, String wanted) {
        // Example: "ns:a/b/tackle" reduces to "tackle". A key without a colon or slash is compared
        // whole.
        if (key == null) return false;
        String s = key.toString();
        int colon = s.indexOf(':');
        String path = colon >= 0 ? s.substring(colon + 1) : s;
        int slash = path.lastIndexOf('/');
        String last = slash >= 0 ? path.substring(slash + 1) : path;
        return last.equalsIgnoreCase(wanted);
    }

    // ─── Init ───────────────────────────────────────────────────────────────

    private static synchronized void init() {
        // The flag is set before the attempt, so a failed resolution is never retried.
        if (initialized) return;
        initialized = true;
        try {
            Class<?> actionEffectsCls = Class.forName(
                    "com.cobblemon.mod.common.api.moves.animations.ActionEffects");
            var instanceField = actionEffectsCls.getField("INSTANCE");
            actionEffectsInstance = instanceField.get(null);
            getActionEffectsMethod = actionEffectsCls.getMethod("getActionEffects");

            Class<?> tlCls = Class.forName(
                    "com.cobblemon.mod.common.api.moves.animations.ActionEffectTimeline");
            timelineGetTimeline = tlCls.getMethod("getTimeline");

            String kf = "com.cobblemon.mod.common.api.moves.animations.keyframes.";
            clsAnimation   = Class.forName(kf + "AnimationActionEffectKeyframe");
            clsParticles   = Class.forName(kf + "EntityParticlesActionEffectKeyframe");
            clsMoLang      = Class.forName(kf + "EntityMoLangActionEffectKeyframe");
            clsSound       = Class.forName(kf + "EntitySoundActionEffectKeyframe");
            clsPause       = Class.forName(kf + "PauseActionEffectKeyframe");
            clsRemoveHolds = Class.forName(kf + "RemoveHoldsActionEffectKeyframe");
            clsSequence    = Class.forName(kf + "SequenceActionEffectKeyframe");
            clsParallel    = Class.forName(kf + "ParallelActionEffectKeyframe");
            clsFork        = Class.forName(kf + "ForkActionEffectKeyframe");
        } catch (Throwable t) {
            broken = true; // don't retry.
        }
    }

    // ─── AST walker ─────────────────────────────────────────────────────────

    /** Walks a keyframe list, advancing {@code offset} for each pause/delay,
     *  emitting beats into {@code out}. @return updated offset (after the list). */
    @SuppressWarnings("unchecked")
    private static double walk(List<Object> steps, double offset, List<Beat> out, int depth) {
        if (depth > MAX_DEPTH) return offset;
        for (Object step : steps) {
            // Checked before each step and each step adds at most one beat, so the list never
            // exceeds MAX_BEATS.
            if (out.size() >= MAX_BEATS) break;
            if (step == null) continue;
            try {
                // A pause whose expression is missing or not a plain number adds 0 seconds.
                if (clsPause.isInstance(step)) {
                    Object pause = clsPause.getMethod("getPause").invoke(step);
                    offset += resolveSeconds(pause, 0.0);
                    continue;
                }
                if (clsSequence.isInstance(step)) {
                    List<Object> children = (List<Object>) clsSequence.getMethod("getKeyframes").invoke(step);
                    offset = walk(children, offset, out, depth + 1);
                    continue;
                }
                // Each child starts at the same offset. The list continues from the latest child
                // end, e.g. children ending at 0.5 and 1.2 after a start of 0 resume at 1.2.
                if (clsParallel.isInstance(step)) {
                    List<Object> children = (List<Object>) clsParallel.getMethod("getKeyframes").invoke(step);
                    double max = offset;
                    for (Object child : children) {
                        double end = walk(List.of(child), offset, out, depth + 1);
                        max = Math.max(max, end);
                    }
                    offset = max;
                    continue;
                }
                // Only the ifTrue branch is followed; the other branch is never walked.
                if (clsFork.isInstance(step)) {
                    List<Object> ifTrue = (List<Object>) clsFork.getMethod("getIfTrue").invoke(step);
                    offset = walk(ifTrue, offset, out, depth + 1);
                    continue;
                }
                if (clsAnimation.isInstance(step)) {
                    Set<String> names = (Set<String>) clsAnimation.getMethod("getAnimation").invoke(step);
                    Object condition = clsAnimation.getMethod("getEntityCondition").invoke(step);
                    Side side = resolveSide(condition, Side.ACTOR);
                    if (names != null && !names.isEmpty()) {
                        out.add(new Beat(Kind.ANIMATION, offset, side,
                                new java.util.LinkedHashSet<>(names), null, null, null));
                    }
                    // The beat is stamped before its own delay is added, so the delay shifts only
                    // the steps that follow.
                    offset += resolveSeconds(clsAnimation.getMethod("getDelay").invoke(step), 0.0);
                    continue;
                }
                if (clsParticles.isInstance(step)) {
                    String effect = (String) clsParticles.getMethod("getEffect").invoke(step);
                    String locator = (String) clsParticles.getMethod("getLocator").invoke(step);
                    Object condition = clsParticles.getMethod("getEntityCondition").invoke(step);
                    Side side = resolveSide(condition, Side.BOTH);
                    if (effect != null && !effect.isBlank()) {
                        out.add(new Beat(Kind.PARTICLE, offset, side,
                                null, effect, locator == null || locator.isBlank() ? "root" : locator, null));
                    }
                    offset += resolveSeconds(clsParticles.getMethod("getDelay").invoke(step), 0.0);
                    continue;
                }
                if (clsSound.isInstance(step)) {
                    String sound = (String) clsSound.getMethod("getSound").invoke(step);
                    Object condition = clsSound.getMethod("getEntityCondition").invoke(step);
                    Side side = resolveSide(condition, Side.BOTH);
                    if (sound != null && !sound.isBlank()) {
                        out.add(new Beat(Kind.SOUND, offset, side, null, null, null, normalizeSoundId(sound)));
                    }
                    offset += resolveSeconds(clsSound.getMethod("getDelay").invoke(step), 0.0);
                    continue;
                }
                if (clsMoLang.isInstance(step)) {
                    Set<String> expressions = (Set<String>) clsMoLang.getMethod("getExpressions").invoke(step);
                    Object condition = clsMoLang.getMethod("getEntityCondition").invoke(step);
                    Side side = resolveSide(condition, Side.BOTH);
                    String soundKey = extractSoundKey(expressions);
                    if (soundKey != null) {
                        out.add(new Beat(Kind.SOUND, offset, side, null, null, null, normalizeSoundId(soundKey)));
                    }
                    offset += resolveSeconds(clsMoLang.getMethod("getDelay").invoke(step), 0.0);
                    continue;
                }
                if (clsRemoveHolds.isInstance(step)) {
                    // RemoveHolds carries a numeric delay; only the time is advanced.
                    Object delay = clsRemoveHolds.getMethod("getDelay").invoke(step);
                    // Non-numeric delays are ignored and the offset is left unchanged.
                    if (delay instanceof Number n) offset += n.doubleValue();
                    continue;
                }
            } catch (Throwable ignored) {
                // Malformed step; continue walking the rest of the list.
            }
        }
        return offset;
    }

    // ─── Expression helpers ─────────────────────────────────────────────────

    /** Reads the original source string of a wrapped Molang expression
     *  ({@code getExpr().getOriginalString()}) via reflection. */
    private static String originalStringOf(Object expressionLike) {
        if (expressionLike == null) return null;
        try {
            Object expr = expressionLike.getClass().getMethod("getExpr").invoke(expressionLike);
            if (expr == null) return null;
            Object s = expr.getClass().getMethod("getOriginalString").invoke(expr);
            return (s instanceof String str) ? str : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Only a literal number parses, e.g. " 0.25 " gives 0.25. Any Molang expression, or null,
     * returns def.
     */
    private static double resolveSeconds(Object expressionLike, double def) {
        String raw = originalStringOf(expressionLike);
        if (raw == null) return def;
        try {
            return Double.parseDouble(raw.trim());
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    /** A user/target condition like "q.is_user==true" or "q.is_user==false" maps to ACTOR/TARGET. */
    private static Side resolveSide(Object expressionLike, Side def) {
        String raw = originalStringOf(expressionLike);
        if (raw == null) return def;
        // Spaces are stripped first, so "q.is_user == true" also matches. Any other condition
        // keeps the caller's default.
        String norm = raw.replace(" ", "");
        if (norm.contains("is_user==true")) return Side.ACTOR;
        if (norm.contains("is_user==false")) return Side.TARGET;
        return def;
    }

    private static final Pattern SOUND_CALL = Pattern.compile(
            "q\\.sound\\(\\s*'([^']+)'");

    /** Pulls a sound key out of a Molang expression: the key of the first
     *  {@code q.sound('<key>'} call found. */
    private static String extractSoundKey(Set<String> expressions) {
        if (expressions == null) return null;
        for (String expr : expressions) {
            if (expr == null) continue;
            Matcher m = SOUND_CALL.matcher(expr);
            if (m.find()) return m.group(1);
        }
        return null;
    }

    /** Adds the {@code cobblemon:} prefix when the key has no namespace. */
    private static String normalizeSoundId(String key) {
        return key.contains(":") ? key : "cobblemon:" + key;
    }
}
