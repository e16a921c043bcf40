package com.zenlaren.client;

import com.zenlaren.ZenlaRen;
import com.zenlaren.FxConfig;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Setup de cliente: registra la tecla del selector y, según la configuración,
 * reemplaza los renderers de proyectiles de Fight or Flight por MoveFxRenderer.
 */
@Mod.EventBusSubscriber(modid = ZenlaRen.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(ClientSelectorState.SELECTOR_KEY);
    }

    @SubscribeEvent
    public static void onLoadComplete(FMLLoadCompleteEvent event) {
        // Each option is read once here at load completion, when the other mod's entity types are
        // already registered. Changing an option later has no effect until the next launch.
        event.enqueueWork(() -> {
            if (FxConfig.CLIENT.replaceBullets.get())        override("bullet_projectile");
            if (FxConfig.CLIENT.replaceTracingBullets.get()) override("tracing_bullet");
            if (FxConfig.CLIENT.replaceArrows.get())         override("arrow_projectile");
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void override(String bareName) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES
                .getValue(new ResourceLocation("fightorflight", bareName));
        if (type == null) {
            ZenlaRen.LOGGER.warn("No se encontro la entidad fightorflight:{} — ¿esta instalado Fight or Flight?", bareName);
            return;
        }
        // The raw cast lets MoveFxRenderer::new be registered for an entity type whose generic
        // parameter is unknown here.
        EntityRenderers.m_174036_((EntityType) type, MoveFxRenderer::new);
        ZenlaRen.LOGGER.info("Renderer de fightorflight:{} reemplazado por Move FX", bareName);
    }
}
