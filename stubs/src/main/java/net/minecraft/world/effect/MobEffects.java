// Stand-in for Minecraft 1.20.1 (SRG names): MobEffects, to run the mod here.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    private static final Map<ResourceLocation, MobEffect> BY_ID = new LinkedHashMap<>();

    private static MobEffect reg(String path) {
        MobEffect e = new MobEffect("minecraft:" + path);
        BY_ID.put(e.id, e);
        return e;
    }

    public static final MobEffect f_19602_ = reg("instant_damage");

    static {
        for (String p : new String[]{"speed", "slowness", "strength", "weakness", "resistance", "regeneration", "blindness"}) reg(p);
    }

    /** Registered effect by id, or null (for ForgeRegistries.MOB_EFFECTS). */
    public static MobEffect byId(ResourceLocation id) { return BY_ID.get(id); }

    private MobEffects() {}
}
