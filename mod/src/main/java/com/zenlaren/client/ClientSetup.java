/*
 * Sets up the client when the mod loads. It registers the selector key, the four move keys and the
 * party-scroll key. After loading completes, it can swap the renderers of up to three Fight or
 * Flight projectile types for MoveFxRenderer, one for each client config flag that is enabled.
 * Keys must be registered in RegisterKeyMappingsEvent, or they never receive input.
 */
package com.zenlaren.client;

import com.zenlaren.ZenlaRen;
import com.zenlaren.FxConfig;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "zenlaren", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ClientSetup {

    private ClientSetup() {}

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        event.register(ClientSelectorState.SELECTOR_KEY);
        for (KeyMapping km : ClientSelectorState.MOVE_KEYS) event.register(km);
        event.register(ClientSelectorState.PARTY_SCROLL_KEY);
    }

    @SubscribeEvent
    public static void onLoadComplete(FMLLoadCompleteEvent event) {
        // enqueueWork runs the lambda on the main thread rather than a parallel loading worker,
        // which renderer registration needs.
        event.enqueueWork(() -> {
            if (FxConfig.CLIENT.replaceBullets.get()) override("bullet_projectile");
            if (FxConfig.CLIENT.replaceTracingBullets.get()) override("tracing_bullet");
            if (FxConfig.CLIENT.replaceArrows.get()) override("arrow_projectile");
        });
    }

    private static void override(String name) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(
                new ResourceLocation("fightorflight", name));
        if (type == null) {
            ZenlaRen.LOGGER.warn(
                    "No se encontro la entidad fightorflight:{} — ¿esta instalado Fight or Flight?", name);
            return;
        }
        // Replace the Fight or Flight projectile renderer with ours
        EntityRenderers.m_174036_((EntityType) type, MoveFxRenderer::new);
        ZenlaRen.LOGGER.info("Renderer de fightorflight:{} reemplazado por Move FX", name);
    }
}
