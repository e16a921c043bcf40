/*
 * Boots the mod through Game.start and checks what ended up registered: the zenlaren sound events
 * against sounds.json and the shipped .ogg files, the two config specs with two defaults, the
 * channel's message types, the key mappings against the English lang file, and the renderers bound
 * to three fightorflight entity types. Everything sits in one test, so the first failed assertion
 * hides every later check.
 */
package com.zenlaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zenlaren.client.MoveFxRenderer;
import com.zenlaren.network.FxNetwork;
import com.zenlaren.network.ProjectileMovePacket;
import com.zenlaren.network.SelectorPackets;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

import standin.Game;
import standin.Loader;

/** What Forge holds once it has built the mod, and the resources it ships for that. */
class StartTest {

    @Test
    void loadingTheModRegistersSoundsConfigsChannelKeysAndRenderers() throws IOException {
        Game.start();

        // Only ids in the zenlaren namespace count, so the exact total of 20 changes whenever a
        // mod sound is added or removed.
        Set<ResourceLocation> sounds = ForgeRegistries.SOUND_EVENTS.getKeys().stream()
                .filter(id -> id.m_135827_().equals("zenlaren")).collect(Collectors.toSet());
        assertEquals(20, sounds.size());
        assertTrue(sounds.contains(new ResourceLocation("zenlaren", "attack.pokemon_hit")));
        assertEquals(new ResourceLocation("zenlaren", "move.icebeam"), FxSounds.MOVE_ICEBEAM.get().m_11660_());
        String soundsJson = resource("assets/zenlaren/sounds.json");
        for (ResourceLocation id : sounds) {
            // Finds the entry by its quoted path, then reads from just past the first 'zenlaren:'
            // after it (9 characters) up to the next quote. For example, zenlaren:foo/bar maps to
            // assets/zenlaren/sounds/foo/bar.ogg; this needs that first reference to belong to the
            // same entry.
            int entry = soundsJson.indexOf("\"" + id.m_135815_() + "\"");
            assertTrue(entry >= 0, "sounds.json entry for " + id);
            String file = soundsJson.substring(soundsJson.indexOf("zenlaren:", entry) + 9, soundsJson.indexOf('"', soundsJson.indexOf("zenlaren:", entry)));
            assertNotNull(getClass().getClassLoader().getResource("assets/zenlaren/sounds/" + file + ".ogg"), file);
        }

        // Collectors.toMap throws on a duplicate key, so two registered configs of one type fail
        // here before the comparison.
        Map<ModConfig.Type, Object> specs = ModLoadingContext.get().configs.stream()
                .collect(Collectors.toMap(ModConfig::type, ModConfig::spec));
        assertEquals(Map.of(ModConfig.Type.COMMON, FxConfig.COMMON_SPEC, ModConfig.Type.CLIENT, FxConfig.CLIENT_SPEC), specs);
        assertEquals(32.0, FxConfig.COMMON.selectorRange.get(), 1e-9);
        assertTrue(FxConfig.CLIENT.replaceBullets.get());

        // Compared as a list, so the order in which messageTypes().values() yields the types
        // matters, not just the set.
        assertEquals(List.of(ProjectileMovePacket.class, SelectorPackets.RequestMoves.class, SelectorPackets.MovesResponse.class,
                SelectorPackets.ExecuteMove.class, SelectorPackets.SetBehavior.class),
                List.copyOf(FxNetwork.CHANNEL.messageTypes().values()));

        // Both strings, from m_90860_ and from m_90858_, must appear quoted in en_us.json for
        // every one of the six mappings.
        assertEquals(6, Loader.KEY_MAPPINGS.size());
        String lang = resource("assets/zenlaren/lang/en_us.json");
        for (KeyMapping key : Loader.KEY_MAPPINGS) {
            assertTrue(lang.contains("\"" + key.m_90860_() + "\""), key.m_90860_());
            assertTrue(lang.contains("\"" + key.m_90858_() + "\""), key.m_90858_());
        }

        // Builds the renderer map from a fresh context; each of the three fightorflight projectile
        // types must map to a MoveFxRenderer.
        var renderers = EntityRenderers.m_174049_(new EntityRendererProvider.Context());
        for (String name : List.of("bullet_projectile", "tracing_bullet", "arrow_projectile")) {
            var type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("fightorflight", name));
            assertInstanceOf(MoveFxRenderer.class, renderers.get(type), name);
        }
    }

    /**
     * Reads a classpath resource whole as UTF-8 text; a missing resource fails with its path as
     * the message.
     */
    private String resource(String path) throws IOException {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            assertNotNull(in, path);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
