package com.zenlaren;

import com.zenlaren.network.FxNetwork;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FOF - Move FX.
 *
 * Complemento para Fight or Flight: registra los sonidos, la configuración
 * (común y de cliente) y la red del mod.
 */
@Mod(ZenlaRen.MODID)
public class ZenlaRen {
    public static final String MODID = "zenlaren";
    public static final Logger LOGGER = LoggerFactory.getLogger("FOF-MoveFX");

    public ZenlaRen() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        // The sound register is attached to the mod event bus here, in the constructor, so its
        // queued entries are created when the sound registry event fires later during loading.
        FxSounds.SOUNDS.register(bus);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, FxConfig.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, FxConfig.CLIENT_SPEC);

        FxNetwork.register();

        LOGGER.info("Fight or Flight: Move FX cargado");
    }
}
