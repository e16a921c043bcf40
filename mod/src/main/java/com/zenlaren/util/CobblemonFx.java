package com.zenlaren.util;

import com.zenlaren.FxConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Optional hooks that reuse Cobblemon's per-move sounds and Snowstorm particles.
 * Both are gated by config and any failure is swallowed so gameplay is never affected.
 */
public final class CobblemonFx {

    private CobblemonFx() {}

    // Server-side: plays the sound "<cobblemonSoundPrefix><move name>" at the given position,
    // if enabled in the config.
    public static void tryPlayMoveSound(ServerLevel level, Vec3 pos, String moveName) {
        if (moveName == null || moveName.isBlank()) return;
        // Locale.ROOT keeps lower-casing independent of the server locale; prefix "p:" and move
        // "Tackle" give "p:tackle".
        String id = FxConfig.COMMON.cobblemonSoundPrefix.get() + moveName.toLowerCase(Locale.ROOT);
        tryPlaySound(level, pos, id);
    }

    // Server-side: plays the sound with the given id at the position, if enabled in the config.
    public static void tryPlaySound(ServerLevel level, Vec3 pos, String id) {
        // The config switch is read on every call rather than cached.
        if (!FxConfig.COMMON.alsoPlayCobblemonSound.get()) return;
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null) return;
        try {
            SoundEvent event = SoundEvent.m_262824_(rl);
            level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, event, SoundSource.NEUTRAL, 1.0f, 1.0f);
        } catch (Throwable ignored) {
            // Cobblemon absent or sound not registered -> silently skip
        }
    }

    // ---- Snowstorm per-move particles, accessed via reflection (optional dep) ----
    private static Constructor<?> snowstormCtor;
    private static Method sendToPlayer;
    private static boolean snowstormBroken = false;

    // Server-side: sends Cobblemon's SpawnSnowstormParticlePacket for the effect
    // "<cobblemonEffectPrefix><move name>" to players near the given position.
    // After the first failure the reflective path is disabled for good.
    public static void tryPlayMoveEffect(ServerLevel level, Vec3 pos, String moveName) {
        if (!FxConfig.COMMON.useCobblemonMoveEffects.get()) return;
        if (moveName == null || moveName.isBlank()) return;
        String id = FxConfig.COMMON.cobblemonEffectPrefix.get() + moveName.toLowerCase(Locale.ROOT);
        playEffect(level, pos, id);
    }

    // Server-side: sends SpawnSnowstormParticlePacket for the effect id to players near the
    // position. After the first failure the reflective path is disabled for good.
    public static void playEffect(ServerLevel level, Vec3 pos, String id) {
        // Once set, this flag stays true for the life of the process; nothing resets it.
        if (snowstormBroken) return;
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        if (rl == null) return;
        try {
            // Resolution happens lazily on first use; if it throws, the catch below marks the path
            // broken.
            if (snowstormCtor == null) resolve();
            // Argument order must match the (ResourceLocation, Vec3) constructor chosen in
            // resolve.
            Object packet = snowstormCtor.newInstance(rl, pos);
            // Only players within a 96-block box around the position receive it.
            for (ServerPlayer player : level.m_6443_(ServerPlayer.class,
                    AABB.m_165882_(pos, 96, 96, 96), p -> true)) {
                // A failure for any one player aborts the rest of the loop and disables effects
                // for good.
                sendToPlayer.invoke(packet, player);
            }
        } catch (Throwable ignored) {
            // Packet class absent or API changed -> stop trying; never hurts gameplay
            snowstormBroken = true;
        }
    }

    private static void resolve() throws Exception {
        // Pinpoint the (ResourceLocation, Vec3) constructor by parameter types.
        Class<?> cls = Class.forName(
                "com.cobblemon.mod.common.net.messages.client.effect.SpawnSnowstormParticlePacket");
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] t = c.getParameterTypes();
            // Only an exact type match counts, and the first matching constructor wins.
            if (t.length == 2 && t[0] == ResourceLocation.class && t[1] == Vec3.class) {
                snowstormCtor = c;
                break;
            }
        }
        // Throwing here lets the caller's catch set the broken flag.
        if (snowstormCtor == null) throw new NoSuchMethodException("ctor");
        sendToPlayer = cls.getMethod("sendToPlayer", ServerPlayer.class);
    }
}
