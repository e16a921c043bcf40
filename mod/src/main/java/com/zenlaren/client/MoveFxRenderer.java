/*
 * Draws a projectile as one of three configured shapes, all tinted by a color derived from its
 * elemental type, its cached client data and its damage: a spinning two-layer cube, a rotating
 * block model, or a translucent sphere with an optional inner core. The main render method gets a
 * Visual from VisualResolver, shrinks it for bullets, splits the packed color into channels and
 * dispatches on the configured render mode. Spin and pulse are driven by tick count plus partial
 * tick, so animation stays smooth between ticks. Once m_213877_ reports true, the entity's
 * ClientFxCache entry is dropped.
 */
package com.zenlaren.client;

import com.zenlaren.FxConfig;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.rufia.fightorflight.entity.projectile.AbstractPokemonProjectile;
import me.rufia.fightorflight.entity.projectile.PokemonBullet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renderiza el proyectil como cubo brillante, bloque o burbuja según la configuración.
 * Usa la textura blanca con vertex color (se tiñe perfecto con el color del tipo).
 */
public class MoveFxRenderer extends EntityRenderer<AbstractPokemonProjectile> {

    private static final ResourceLocation WHITE = new ResourceLocation("zenlaren", "textures/entity/white.png");
    /**
     * Sphere tessellation: SLICES longitude segments by STACKS latitude bands gives 16*12 = 192
     * quads, or 768 vertices, per sphere per frame.
     */
    private static final int SLICES = 16;
    private static final int STACKS = 12;

    public MoveFxRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(AbstractPokemonProjectile entity, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // Client effect data is keyed by the entity's numeric id, the same key removed at the end
        // of this method.
        ClientFxCache.FxData fx = ClientFxCache.get(entity.m_19879_());
        // For bullets the Visual is rebuilt keeping color and block and multiplying only the
        // scale, e.g. scale 1.2 with a multiplier of 0.5 gives 0.6.
        VisualResolver.Visual base = VisualResolver.resolve(entity.getElementalType(), fx, entity.getDamage());
        // Bala pequeña: multiplica la escala resuelta
        VisualResolver.Visual visual = entity instanceof PokemonBullet
                ? new VisualResolver.Visual(base.color(), base.scale() * FxConfig.CLIENT.bulletScaleMultiplier.get().floatValue(), base.block())
                : base;

        // Time is in ticks with a fractional part: tick 40 at partialTick 0.25 gives 40.25.
        float time = entity.f_19797_ + partialTick;

        // Color del tipo (vertex color)
        float cr = ((visual.color() >> 16) & 0xFF) / 255f;
        // The color is read as 0xRRGGBB and each byte is divided by 255, e.g. 0xFF8000 gives cr 1,
        // cg about 0.502, cb 0; any bits above the red byte are ignored.
        float cg = ((visual.color() >> 8) & 0xFF) / 255f;
        float cb = (visual.color() & 0xFF) / 255f;

        poseStack.m_85836_();
        // Posición base a media altura de la entidad
        poseStack.m_252880_(0f, entity.m_20206_() * 0.5f, 0f);

        // Any mode other than BLOCK or BUBBLE falls through to the glow cube. Only the block and
        // the bubble shell use the world packedLight; the cubes and the bubble core use the fixed
        // value 0xF000F0.
        switch (FxConfig.CLIENT.renderMode.get()) {
            case BLOCK -> renderBlock(entity, visual, time, poseStack, buffer, packedLight);
            case BUBBLE -> renderBubble(visual, time, cr, cg, cb, poseStack, buffer, packedLight);
            default -> renderGlowCube(visual, time, cr, cg, cb, poseStack, buffer);
        }

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);

        // Al impactar/despawnear, limpiamos la caché del cliente
        if (entity.m_213877_()) {
            // This check runs after drawing, so the last rendered frame still uses the cached
            // data.
            ClientFxCache.remove(entity.m_19879_());
        }
    }

    // =========================================================
    // Modo GLOW_CUBE: cubo brillante girando
    // =========================================================
    private void renderGlowCube(VisualResolver.Visual visual, float time, float cr, float cg, float cb,
                                PoseStack poseStack, MultiBufferSource buffer) {
        // Spin grows linearly with time times the configured speed. Tilt turns at 0.6 of that rate
        // plus a 20 offset, so the two axes never move in step, e.g. spin 100 gives tilt 80.
        float spin = time * FxConfig.CLIENT.rotationSpeed.get().floatValue();
        float tilt = spin * 0.6f + 20f;
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(tilt));

        // Pulso sutil del tamaño
        float pulse = 1f + 0.05f * Mth.m_14031_(time * 0.5f);
        // The pulse swings between 0.95 and 1.05, so at scale 1 the half edge length ranges from
        // 0.209 to 0.231.
        float half = 0.22f * visual.scale() * pulse;

        VertexConsumer vc = buffer.m_6299_(RenderType.m_234338_(WHITE));
        // The inner cube is nearly opaque (alpha 0.95) and uses a fixed light value, so its
        // brightness does not depend on its surroundings.
        renderCube(poseStack, vc, half, cr, cg, cb, 0.95f, 0xF000F0);

        // Capa externa (más grande y translúcida) para efecto "glow"
        VertexConsumer glowVc = buffer.m_6299_(RenderType.m_234338_(WHITE));
        // Each glow channel moves 40% of the way toward white, e.g. 0 becomes 0.4 and 0.5 becomes
        // 0.7. The outer shell is 1.35 times larger with alpha 0.28.
        float gr = Math.min(1f, cr * 0.6f + 0.4f);
        float gg = Math.min(1f, cg * 0.6f + 0.4f);
        float gb = Math.min(1f, cb * 0.6f + 0.4f);
        renderCube(poseStack, glowVc, half * 1.35f, gr, gg, gb, 0.28f, 0xF000F0);
    }

    /** Cubo de 6 caras con UV 0..1 (textura blanca ignora el UV). */
    private static void renderCube(PoseStack poseStack, VertexConsumer vc, float h, float r, float g, float b, float a, int light) {
        // Both matrices are read after the caller's rotations, so vertex positions and normals
        // follow them.
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        // 6 caras, una llamada a quad por cara
        quad(pose, normal, vc, light, r, g, b, a,  h,-h,-h,  h, h,-h,  h, h, h,  h,-h, h,  1,0,0);   // +x
        // Each call passes a face's four corners in order, followed by that face's outward unit
        // normal.
        quad(pose, normal, vc, light, r, g, b, a, -h,-h, h, -h, h, h, -h, h,-h, -h,-h,-h, -1,0,0);   // -x
        quad(pose, normal, vc, light, r, g, b, a, -h, h,-h, -h, h, h,  h, h, h,  h, h,-h,  0,1,0);   // +y
        quad(pose, normal, vc, light, r, g, b, a, -h,-h, h, -h,-h,-h,  h,-h,-h,  h,-h, h,  0,-1,0);  // -y
        quad(pose, normal, vc, light, r, g, b, a, -h,-h, h,  h,-h, h,  h, h, h, -h, h, h,  0,0,1);   // +z
        quad(pose, normal, vc, light, r, g, b, a,  h,-h,-h, -h,-h,-h, -h, h,-h,  h, h,-h,  0,0,-1);  // -z
    }

    private static void quad(Matrix4f pose, Matrix3f nml, VertexConsumer vc, int light,
                             float r, float g, float b, float a,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float x4, float y4, float z4,
                             float nx, float ny, float nz) {
        // All four vertices share the same color, light and normal; UVs go (0,0), (1,0), (1,1),
        // (0,1) around the quad.
        vc.m_252986_(pose, x1, y1, z1).m_85950_(r, g, b, a).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(nml, nx, ny, nz).m_5752_();
        vc.m_252986_(pose, x2, y2, z2).m_85950_(r, g, b, a).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(nml, nx, ny, nz).m_5752_();
        vc.m_252986_(pose, x3, y3, z3).m_85950_(r, g, b, a).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(nml, nx, ny, nz).m_5752_();
        vc.m_252986_(pose, x4, y4, z4).m_85950_(r, g, b, a).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(nml, nx, ny, nz).m_5752_();
    }

    // =========================================================
    // Modo BLOCK: bloque del tipo rotando
    // =========================================================
    private void renderBlock(AbstractPokemonProjectile entity, VisualResolver.Visual visual, float time,
                             PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // This matches the cube's first-axis spin, but the second axis turns at 0.7 of the spin
        // plus a 30 offset.
        float spin = time * FxConfig.CLIENT.rotationSpeed.get().floatValue();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(spin * 0.7f + 30f));

        // The block model spans the unit cube from 0 to 1. Rotating first, then scaling, then
        // shifting by -0.5 in scaled units puts its center on the pivot, so it spins about its
        // middle.
        float s = 0.35f * visual.scale();
        poseStack.m_85841_(s, s, s);
        poseStack.m_252880_(-0.5f, -0.5f, -0.5f); // centrar el bloque

        // The block receives the world light, so unlike the cube and the core it is shaded by its
        // surroundings.
        Minecraft.m_91087_().m_91289_().m_110912_(
                visual.block(), poseStack, buffer, packedLight, OverlayTexture.f_118083_);
    }

    // =========================================================
    // Modo BUBBLE: esfera translúcida con el color del tipo
    // =========================================================
    private void renderBubble(VisualResolver.Visual visual, float time, float cr, float cg, float cb,
                              PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The pulse ranges from 0.93 to 1.07 at a slower rate than the cube's.
        float pulse = 1f + 0.07f * Mth.m_14031_(time * 0.45f);
        float radius = 0.22f * visual.scale() * pulse;
        // The configured alpha applies only to the shell; the core uses a fixed 0.85.
        float alpha = FxConfig.CLIENT.bubbleAlpha.get().floatValue();

        // Cáscara translúcida
        VertexConsumer shell = buffer.m_6299_(RenderType.m_110473_(WHITE));
        // The shell uses a different render type from the core and is lit by packedLight.
        renderSphere(poseStack, shell, radius, cr, cg, cb, alpha, packedLight);

        // Núcleo sólido opcional, más pequeño y un poco más claro
        if (FxConfig.CLIENT.bubbleCore.get()) {
            VertexConsumer core = buffer.m_6299_(RenderType.m_234338_(WHITE));
            // Core channels move halfway toward white, e.g. 0.2 becomes 0.6. The core's radius is
            // half the shell's.
            float mr = Math.min(1f, cr * 0.5f + 0.5f);
            float mg = Math.min(1f, cg * 0.5f + 0.5f);
            float mb = Math.min(1f, cb * 0.5f + 0.5f);
            renderSphere(poseStack, core, radius * 0.5f, mr, mg, mb, 0.85f, 0xF000F0);
        }
    }

    /** Esfera UV simple por latitud/longitud con vertex color. */
    private static void renderSphere(PoseStack poseStack, VertexConsumer vc, float r,
                                      float cr, float cg, float cb, float a, int light) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f nml = poseStack.m_85850_().m_252943_();
        // Latitude runs from 0 at the top pole (y = cos 0 = 1) to PI at the bottom. Each band
        // spans PI/12, or 15 degrees, and each slice 2PI/16, or 22.5 degrees.
        for (int i = 0; i < STACKS; i++) {
            float t0 = (float) Math.PI * i / STACKS;          // 0..PI
            float t1 = (float) Math.PI * (i + 1) / STACKS;
            for (int j = 0; j < SLICES; j++) {
                float p0 = (float) (Math.PI * 2) * j / SLICES; // 0..2PI
                float p1 = (float) (Math.PI * 2) * (j + 1) / SLICES;
                // 4 vértices del quad (cuadrilátero degenerado en los polos -> tolera bien)
                putVertex(pose, nml, vc, r, t0, p0, cr, cg, cb, a, light);
                // Corners go (t0,p0), (t1,p0), (t1,p1), (t0,p1). At a pole the sine is 0, so two
                // corners coincide.
                putVertex(pose, nml, vc, r, t1, p0, cr, cg, cb, a, light);
                putVertex(pose, nml, vc, r, t1, p1, cr, cg, cb, a, light);
                putVertex(pose, nml, vc, r, t0, p1, cr, cg, cb, a, light);
            }
        }
    }

    private static void putVertex(Matrix4f pose, Matrix3f nml, VertexConsumer vc, float r,
                                   float lat, float lon, float cr, float cg, float cb, float a, int light) {
        // This is a point on the unit sphere. The same vector is passed as the normal, because for
        // a sphere centered at the origin the normal points radially; only the position is
        // multiplied by r.
        float sinLat = Mth.m_14031_(lat);
        float x = sinLat * Mth.m_14089_(lon);
        float y = Mth.m_14089_(lat);
        float z = sinLat * Mth.m_14031_(lon);
        // Longitude and latitude map to 0 to 1, e.g. lon = PI gives u = 0.5. The texture is white,
        // so these only fill the UV slot.
        float u = lon / (float) (Math.PI * 2), v = lat / (float) Math.PI;
        vc.m_252986_(pose, x * r, y * r, z * r).m_85950_(cr, cg, cb, a).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(nml, x, y, z).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(AbstractPokemonProjectile entity) {
        // The same white texture is returned for every entity.
        return WHITE;
    }
}
