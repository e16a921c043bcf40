package com.zenlaren.client;

import com.zenlaren.FxConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Resuelve la apariencia del projectile (color, escala, bloque visual) a partir
 * del tipo elemental y de los overrides por move de la config.
 *
 * Si ningún override aplica, usa el color/bloque configurado para el tipo.
 * La escala puede crecer con la potencia del move.
 */
public final class VisualResolver {

    /**
     * Result of resolve. The scale is already clamped to the configured minimum and maximum.
     */
    public record Visual(int color, float scale, BlockState block) {}

    // Caches de lectura (se reconstruyen si cambia la config).
    private static Map<String, Integer> typeColorCache;
    private static Map<String, BlockState> typeBlockCache;
    private static Map<String, String[]> moveOverrideCache;
    private static int lastConfigHash = 0;

    private VisualResolver() {}

    /**
     * Steps run in this order: type defaults, power scaling, per-move override, then the final
     * clamp. A null type is treated as "normal", and type lookups use the lowercased name.
     */
    public static Visual resolve(String elementalType, ClientFxCache.FxData fx, float syncedDamage) {
        refreshIfNeeded();

        String type = elementalType == null ? "normal" : elementalType.toLowerCase(Locale.ROOT);
        // Valores por defecto si el tipo no está configurado.
        int color = typeColorCache.getOrDefault(type, 0x9FA19F);
        BlockState block = typeBlockCache.getOrDefault(type, Blocks.f_50472_.m_49966_());
        float scale = FxConfig.CLIENT.defaultScale.get().floatValue();

        // Escala según la potencia del move (o el daño sincronizado si no hay datos del move).
        if (FxConfig.CLIENT.scaleFromPower.get()) {
            // Without move data, power comes from the synced damage. For example, 10 damage gives
            // 80, and the result always stays between 40 and 150.
            float power = fx != null ? fx.movePower() : Mth.m_14036_(syncedDamage * 8f, 40f, 150f);
            // Power 90 keeps the default scale. 45 gives 0.5, which is raised to 0.55, and 180
            // gives 2.0, which is capped at 1.8.
            scale *= Mth.m_14036_(power / 90f, 0.55f, 1.8f);
        }

        // Overrides por move
        if (fx != null && !fx.moveName().isBlank()) {
            String[] override = moveOverrideCache.get(fx.moveName());
            if (override != null) {
                if (override.length > 0 && !override[0].isBlank()) {
                    // If the value fails to parse, the type color is kept. Eight-digit hex above
                    // 7FFFFFFF does not fit an int, so it fails too.
                    try { color = Integer.parseInt(override[0].replace("#", ""), 16); }
                    catch (NumberFormatException ignored) {}
                }
                if (override.length > 1 && !override[1].isBlank()) {
                    // An override scale replaces the power-based scale rather than multiplying it.
                    // With a default of 1.0 and "1.5", the result is 1.5 for any power.
                    try { scale = FxConfig.CLIENT.defaultScale.get().floatValue() * Float.parseFloat(override[1]); }
                    catch (NumberFormatException ignored) {}
                }
                if (override.length > 2 && !override[2].isBlank()) {
                    BlockState s = parseBlock(override[2]);
                    if (s != null) block = s;
                }
            }
        }

        // This clamp runs last, so override scales are bounded as well.
        scale = Mth.m_14036_(scale, FxConfig.CLIENT.minScale.get().floatValue(),
                FxConfig.CLIENT.maxScale.get().floatValue());
        return new Visual(color, scale, block);
    }

    private static void refreshIfNeeded() {
        int hash = FxConfig.CLIENT.typeColors.get().hashCode()
                ^ FxConfig.CLIENT.typeBlocks.get().hashCode()
                ^ FxConfig.CLIENT.moveOverrides.get().hashCode();
        // The null check forces a build on the first call, even if the combined hash happens to be
        // 0.
        if (typeColorCache != null && hash == lastConfigHash) return;
        lastConfigHash = hash;

        typeColorCache = new HashMap<>();
        for (String entry : FxConfig.CLIENT.typeColors.get()) {
            String[] kv = split(entry);
            if (kv == null) continue;
            try { typeColorCache.put(kv[0], Integer.parseInt(kv[1].replace("#", ""), 16)); }
            catch (NumberFormatException ignored) {}
        }

        typeBlockCache = new HashMap<>();
        for (String entry : FxConfig.CLIENT.typeBlocks.get()) {
            String[] kv = split(entry);
            if (kv == null) continue;
            BlockState s = parseBlock(kv[1]);
            if (s != null) typeBlockCache.put(kv[0], s);
        }

        // Splitting on ',' keeps inner empty fields: "FF0000,,stone" gives an empty scale, which
        // resolve skips as blank.
        moveOverrideCache = new HashMap<>();
        for (String entry : FxConfig.CLIENT.moveOverrides.get()) {
            String[] kv = split(entry);
            if (kv == null) continue;
            // valor: color[,escala[,bloque]] -> lo guardamos separado por ','
            moveOverrideCache.put(kv[0], kv[1].split(","));
        }
    }

    /** "clave=valor" -> {clave, valor}; null si malformado. */
    private static String[] split(String entry) {
        int eq = entry.indexOf('=');
        // Rejects entries with no '=', nothing before it, or nothing after it. "fire=#FF4500"
        // gives {"fire", "#FF4500"}, and the key is lowercased.
        if (eq <= 0 || eq >= entry.length() - 1) return null;
        return new String[]{
                entry.substring(0, eq).trim().toLowerCase(Locale.ROOT),
                entry.substring(eq + 1).trim()
        };
    }

    private static BlockState parseBlock(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id.trim());
        if (rl == null) return null;
        Block b = ForgeRegistries.BLOCKS.getValue(rl);
        // Unknown ids and the excluded block both return null, so callers keep their previous
        // block.
        return (b == null || b == Blocks.f_50016_) ? null : b.m_49966_();
    }
}
