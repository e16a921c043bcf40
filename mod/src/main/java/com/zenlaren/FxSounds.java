/*
 * Registers a fixed set of sound events through a Forge deferred register: one per move, per move
 * category, and one each for a hit, four block interactions and projectile launch and impact. Each
 * public constant is made by reg while the class initialises, which only queues a supplier on
 * SOUNDS; the SoundEvent itself is built later, when SOUNDS fires its registration. Other code
 * reads the constants and calls get() once registration has run.
 */
package com.zenlaren;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Sound events live under the "zenlaren" namespace; each RegistryObject resolves only after
 * SOUNDS has fired its registration, so calling get() earlier fails.
 */
public final class FxSounds {

    /**
     * Must stay declared above the constants: static fields initialise in text order, so moving it
     * below them would make reg run against a null SOUNDS.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "zenlaren");

    private FxSounds() {}

    /**
     * The registry name and the sound location are the same string, e.g. "move.icebeam" becomes
     * zenlaren:move.icebeam. The supplier runs at registration time, not at class load.
     */
    private static RegistryObject<SoundEvent> reg(String name) {
        // Each name can be registered only once; a second register call with the same name is
        // rejected by the DeferredRegister.
        return SOUNDS.register(name,
                () -> SoundEvent.m_262824_(new ResourceLocation("zenlaren", name)));
    }

    /**
     * Move-specific sounds; all eight keep the "move." prefix in both the registry name and the
     * sound location.
     */
    public static final RegistryObject<SoundEvent> MOVE_VINEWHIP      = reg("move.vinewhip");
    public static final RegistryObject<SoundEvent> MOVE_FLAMETHROWER  = reg("move.flamethrower");
    public static final RegistryObject<SoundEvent> MOVE_HYDROPUMP     = reg("move.hydropump");
    public static final RegistryObject<SoundEvent> MOVE_ICEBEAM       = reg("move.icebeam");
    public static final RegistryObject<SoundEvent> MOVE_PSYCHIC       = reg("move.psychic");
    public static final RegistryObject<SoundEvent> MOVE_DRAGONPULSE   = reg("move.dragonpulse");
    public static final RegistryObject<SoundEvent> MOVE_ABSORB        = reg("move.absorb");
    public static final RegistryObject<SoundEvent> MOVE_GIGADRAIN     = reg("move.gigadrain");

    /**
     * Category sounds share the "category." prefix.
     */
    public static final RegistryObject<SoundEvent> CAT_BEAM   = reg("category.beam");
    public static final RegistryObject<SoundEvent> CAT_SOUND  = reg("category.sound");
    public static final RegistryObject<SoundEvent> CAT_MAGIC  = reg("category.magic");
    public static final RegistryObject<SoundEvent> CAT_VOLLEY = reg("category.volley");
    public static final RegistryObject<SoundEvent> CAT_MELEE  = reg("category.melee");

    /**
     * Each of these names also needs an entry of the same name in the resource pack's sounds.json
     * to be audible.
     */
    public static final RegistryObject<SoundEvent> ATTACK_POKEMON_HIT =
            reg("attack.pokemon_hit");

    public static final RegistryObject<SoundEvent> BLOCK_DIG =
            reg("block.dig");

    public static final RegistryObject<SoundEvent> BLOCK_ROCKSMASH =
            reg("block.rocksmash");

    public static final RegistryObject<SoundEvent> BLOCK_CUT =
            reg("block.cut");

    public static final RegistryObject<SoundEvent> BLOCK_FREEZE =
            reg("block.freeze");

    public static final RegistryObject<SoundEvent> PROJECTILE_LAUNCH =
            reg("projectile.launch");

    public static final RegistryObject<SoundEvent> PROJECTILE_IMPACT =
            reg("projectile.impact");
}
