package com.zenlaren;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registro de eventos de sonido del mod.
 *
 * Los nombres de evento DEBEN coincidir 1:1 con las claves de sounds.json
 * (zenlaren:<nombre>).
 */
public final class FxSounds {

    /**
     * This field must stay above every reg() call, because static fields initialize in source
     * order and an earlier reg() would find SOUNDS still null. Reading SOUNDS initializes the
     * whole class, so every entry below is queued before register(bus) attaches it.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ZenlaRen.MODID);

    private FxSounds() {}

    private static RegistryObject<SoundEvent> reg(String name) {
        // Each name becomes the registry id zenlaren:<name>. For example, "move.icebeam" gives
        // zenlaren:move.icebeam. Names must be unique within this register.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation(ZenlaRen.MODID, name)));
    }

    // ---- Por movimiento (ataques estilo Pokémon) ----
    public static final RegistryObject<SoundEvent> MOVE_VINEWHIP      = reg("move.vinewhip");
    public static final RegistryObject<SoundEvent> MOVE_FLAMETHROWER  = reg("move.flamethrower");
    public static final RegistryObject<SoundEvent> MOVE_HYDROPUMP     = reg("move.hydropump");
    public static final RegistryObject<SoundEvent> MOVE_ICEBEAM       = reg("move.icebeam");
    public static final RegistryObject<SoundEvent> MOVE_PSYCHIC       = reg("move.psychic");
    public static final RegistryObject<SoundEvent> MOVE_DRAGONPULSE   = reg("move.dragonpulse");
    public static final RegistryObject<SoundEvent> MOVE_ABSORB        = reg("move.absorb");
    public static final RegistryObject<SoundEvent> MOVE_GIGADRAIN     = reg("move.gigadrain");

    // ---- Genéricos por categoría/familia ----
    public static final RegistryObject<SoundEvent> CAT_BEAM    = reg("category.beam");
    public static final RegistryObject<SoundEvent> CAT_SOUND   = reg("category.sound");
    public static final RegistryObject<SoundEvent> CAT_MAGIC   = reg("category.magic");
    public static final RegistryObject<SoundEvent> CAT_VOLLEY  = reg("category.volley");
    public static final RegistryObject<SoundEvent> CAT_MELEE   = reg("category.melee");

    // ---- Bloques ----
    public static final RegistryObject<SoundEvent> BLOCK_DIG      = reg("block.dig");
    public static final RegistryObject<SoundEvent> BLOCK_ROCKSMASH = reg("block.rocksmash");
    public static final RegistryObject<SoundEvent> BLOCK_CUT      = reg("block.cut");
    public static final RegistryObject<SoundEvent> BLOCK_FREEZE   = reg("block.freeze");

    // ---- Lanzamiento ----
    public static final RegistryObject<SoundEvent> PROJECTILE_LAUNCH = reg("projectile.launch");

    // ---- Impacto de proyectil ----
    public static final RegistryObject<SoundEvent> PROJECTILE_IMPACT = reg("projectile.impact");
}
