package com.zenlaren.client;

import com.zenlaren.FxConfig;
import com.zenlaren.network.FxNetwork;
import com.zenlaren.network.SelectorPackets;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * UI de selección de ataque por mouse.
 *
 * Selección por área alrededor del centro:
 *   - cursor muy cerca del centro = sin selección
 *   - fuera de la zona muerta y cerca del centro = CANCELAR
 *   - cuadrante arriba/derecha/abajo/izquierda = ataque 1/2/3/4
 * La fila inferior de botones cambia el comportamiento del Pokémon.
 */
public class MoveSelectorScreen extends Screen {

    /**
     * entityId is -1 when no entity is picked. blockPos and face only matter when hasBlock is
     * true. (-1,false,0,-1) means no target.
     */
    public record TargetPick(int entityId, boolean hasBlock, long blockPos, int face) {}

    /**
     * Distances are compared squared: 196 for the dead zone and 900 for the cancel radius. The
     * ring from 14 to 30 pixels is CANCELAR.
     */
    private static final int DEADZONE = 14;   // píxeles desde el centro antes de elegir ranura
    private static final int CANCEL_RADIUS = 30; // radio del botón central CANCELAR
    /**
     * The label index is the behaviour id sent in SetBehavior and compared with
     * ClientSelectorState.mode, so reordering changes the meaning.
     */
    private static final String[] MODE_LABELS = {"Seguir", "Quieto", "Defensivo", "Ataque", "Neutral"};
    private static final int MODE_BTN_W = 52;
    private static final int MODE_BTN_H = 14;

    private final TargetPick pick;
    /**
     * The slot index matches both the order of offs and the index into the move list.
     */
    private int selected = -1; // 0 top, 1 right, 2 bottom, 3 left, -1 none
    private boolean overCancel = false;

    public MoveSelectorScreen(TargetPick pick) {
        super(Component.m_237113_("Selector de ataque"));
        this.pick = pick;
    }

    /** Raycast rápido al abrir: una ENTIDAD viva bajo la mira tiene prioridad; si no
     *  hay ninguna, se apunta al BLOQUE que se está mirando. Solo cuando no hay nada
     *  válido el objetivo queda vacío (sin objetivo). */
    public static TargetPick pickTarget() {
        Minecraft mc = Minecraft.m_91087_();
        Entity cam = mc.m_91288_();
        // With no camera entity, the result is the empty pick.
        if (cam == null) return new TargetPick(-1, false, 0, -1);
        double range = FxConfig.COMMON.selectorRange.get();

        Vec3 eye = cam.m_20299_(1f);
        Vec3 look = cam.m_20252_(1f);
        Vec3 end = eye.m_82549_(look.m_82490_(range));

        // 1) Entidad viva bajo la mira (raycast por los ojos).
        AABB box = cam.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0D);
        // The range is passed squared. Only living entities other than the camera itself qualify.
        EntityHitResult hit = ProjectileUtil.m_37287_(
                cam, eye, end, box,
                e -> e instanceof LivingEntity && e != cam && e.m_6087_() && !e.m_5833_(),
                range * range);
        // An entity takes priority; the block ray runs only when no entity was found.
        if (hit != null) {
            Entity target = hit.m_82443_();
            return new TargetPick(target.m_19879_(), false, 0, -1);
        }

        // 2) Bloque mirado como objetivo alternativo de mundo.
        BlockHitResult blockHit = cam.m_9236_().m_45547_(new ClipContext(
                eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, cam));
        // Anything other than a BLOCK hit leaves the pick empty.
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            return new TargetPick(-1, true,
                    blockHit.m_82425_().m_121878_(), blockHit.m_82434_().m_122411_());
        }

        return new TargetPick(-1, false, 0, -1);
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public void m_86600_() {
        // Checked on every call: the screen stays open while the key is held, and releasing it
        // confirms whatever is under the cursor.
        long handle = Minecraft.m_91087_().m_91268_().m_85439_();
        int code = ClientSelectorState.SELECTOR_KEY.getKey().m_84873_();
        // si la tecla ya no está pulsada, "confirmar"
        if (!InputConstants.m_84830_(handle, code)) {
            confirmAndClose();
        }
    }

    /**
     * Every path ends by closing, which also resets ClientSelectorState. The packet is sent only
     * with a valid slot, a known attacker, a target, and PP (or PP use disabled).
     */
    private void confirmAndClose() {
        // Si el cursor está sobre CANCELAR o sobre la zona muerta, mantiene el cancel.
        if (overCancel || selected < 0) {
            m_7379_();
            return;
        }
        List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        // There can be fewer than four moves. With no attacker id, the screen just closes
        // silently.
        if (selected < moves.size() && ClientSelectorState.attackerId >= 0) {
            SelectorPackets.MoveEntry m = moves.get(selected);
            boolean hasAnyTarget = pick.entityId() >= 0 || pick.hasBlock();
            if (!hasAnyTarget) {
                Minecraft.m_91087_().f_91074_.m_5661_(
                        Component.m_237113_("Apunta a un objetivo o bloque para atacar")
                                .m_130940_(ChatFormatting.RED), true);
            } else if (m.currentPp() <= 0 && FxConfig.COMMON.consumePP.get()) {
                Minecraft.m_91087_().f_91074_.m_5661_(
                        Component.m_237113_("¡Sin PP!").m_130940_(ChatFormatting.RED), true);
            } else {
                // The packet carries the slot index, not the move itself.
                FxNetwork.CHANNEL.sendToServer(new SelectorPackets.ExecuteMove(
                        ClientSelectorState.attackerId, selected,
                        pick.entityId(), pick.hasBlock(), pick.blockPos(), pick.face()));
                // Muestra el nombre del ataque en pantalla con el color de su tipo.
                com.zenlaren.client.AttackNameHud.show(m.display(), m.type());
            }
        }
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        long now = System.currentTimeMillis();
        boolean glow = FxConfig.CLIENT.themeGlow.get();
        int accent = FxTheme.accent();
        int accentAlt = FxTheme.accentAlt();
        float pulse = FxTheme.pulse(now, 1400f);
        // The glow alpha is 90 + 100 × pulse; for example, pulse 0.5 gives 140. The selected slot
        // uses a third of it.
        int glowA = glow ? (int)(90 + pulse * 100) : 0;

        int dx = mouseX - cx;
        int dy = mouseY - cy;
        // Example: dx 20 and dy 10 give 500, which falls between 196 and 900, so the cursor is
        // over CANCELAR.
        int dist2 = dx * dx + dy * dy;

        // Qué zona apunta el cursor: CANCELAR (centro chico), zona muerta, o ranura.
        overCancel = false;
        // Desde cy+72 hacia abajo (aviso de objetivo y botones de modo) no se elige ranura.
        int buttonZoneY = cy + 72;
        // The target hint and mode buttons sit below this line, so hovering them never arms a
        // slot.
        if (mouseY >= buttonZoneY) {
            selected = -1;
        } else if (dist2 < DEADZONE * DEADZONE) {
            selected = -1;
        } else if (dist2 < CANCEL_RADIUS * CANCEL_RADIUS) {
            selected = -1;
            overCancel = true;
        } else if (Math.abs(dy) > Math.abs(dx)) {
            // Screen y grows downward, so dy < 0 means the top slot. Ties where |dx| equals |dy|
            // go to left or right.
            selected = dy < 0 ? 0 : 2;
        } else {
            selected = dx > 0 ? 1 : 3;
        }

        List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        // A slot with no move counts as no selection: confirming closes without firing or
        // cancelling.
        if (selected >= moves.size()) selected = -1;

        // atenúa el juego detrás
        g.m_280024_(0, 0, f_96543_, f_96544_, 0x50000000, 0x90000000);
        if (FxConfig.CLIENT.themeScanlines.get()) FxTheme.scanlines(g, 0, 0, f_96543_, f_96544_, 6);

        // título (nombre)
        String title = ClientSelectorState.pokemonName.isEmpty() ? "..." : ClientSelectorState.pokemonName.toUpperCase();
        int tw = f_96547_.m_92895_(title) + 28;
        FxTheme.panel(g, cx - tw / 2, cy - 96, cx + tw / 2, cy - 78, FxTheme.withAlpha(accent, 160), false);
        FxTheme.cornerBrackets(g, cx - tw / 2, cy - 96, cx + tw / 2, cy - 78, accent, 6, 2);
        g.m_280653_(f_96547_, Component.m_237113_(title), cx, cy - 91, FxTheme.textPrimary());

        // objetivo: a entidad viva o al bloque mirado
        if (pick.entityId() < 0 && !pick.hasBlock()) {
            g.m_280653_(f_96547_, Component.m_237113_("◇ SIN OBJETIVO ◇"), cx, cy + 62, FxTheme.danger());
        } else if (pick.entityId() < 0) {
            g.m_280653_(f_96547_, Component.m_237113_("◇ OBJETIVO: BLOQUE ◇"), cx, cy + 62, FxTheme.textDim());
        }

        // ---- Rueda radial: 4 ranuras ----
        int[][] offs = {{0, -46}, {96, 0}, {0, 46}, {-96, 0}};
        // The order of offs is top, right, bottom, left, matching the slot indices.
        for (int i = 0; i < 4; i++) {
            int sx = cx + offs[i][0];
            int sy = cy + offs[i][1];
            boolean has = i < moves.size();
            boolean sel = (i == selected);
            int w = 88, h = 30;
            int x0 = sx - w / 2, y0 = sy - h / 2, x1 = sx + w / 2, y1 = sy + h / 2;

            if (!has) {
                FxTheme.panel(g, x0, y0, x1, y1, FxTheme.withAlpha(0xFF3A4652, 120), false);
                g.m_280137_(f_96547_, "—", sx, sy - 4, FxTheme.textDim());
                continue;
            }

            int col = sel ? accentAlt : accent;
            // panel con glow si seleccionado
            FxTheme.panel(g, x0, y0, x1, y1, FxTheme.withAlpha(col, sel ? 230 : 120), sel && glow);
            if (sel) {
                g.m_280509_(x0 + 1, y0 + 1, x1 - 1, y1 - 1, FxTheme.withAlpha(accentAlt, glowA / 3));
            }
            FxTheme.cornerBrackets(g, x0, y0, x1, y1, col, 7, sel ? 2 : 1);

            SelectorPackets.MoveEntry m = moves.get(i);
            // nombre del movimiento
            int txt = sel ? 0xFFFFFFFF : FxTheme.textPrimary();
            g.m_280137_(f_96547_, m.display(), sx, sy - 12, txt);
            // barra de PP
            boolean noPp = m.currentPp() <= 0;
            // A maxPp of 0 shows a full bar instead of dividing by zero; for example, 5/10 gives
            // 0.5.
            float frac = m.maxPp() > 0 ? (float) m.currentPp() / m.maxPp() : 1f;
            int ppColor = noPp ? FxTheme.danger() : FxTheme.withAlpha(col, 0xFF);
            FxTheme.progressBar(g, x0 + 6, y1 - 8, w - 12, 3, frac, ppColor);
            g.m_280653_(f_96547_, Component.m_237113_(m.currentPp() + "/" + m.maxPp()),
                    sx, y0 + 15, noPp ? FxTheme.danger() : FxTheme.textDim());
        }

        // ---- CANCELAR central ----
        int cancelCol = overCancel ? FxTheme.danger() : FxTheme.withAlpha(0xFF8FA6B8, 180);
        // The drawn button is 58×20, while the hit area is the 30-pixel circle and reaches beyond
        // it.
        int cx0 = cx - 29, cy0 = cy - 10, cx1 = cx + 29, cy1 = cy + 10;
        FxTheme.panel(g, cx0, cy0, cx1, cy1, cancelCol, overCancel && glow);
        FxTheme.cornerBrackets(g, cx0, cy0, cx1, cy1, cancelCol, 5, overCancel ? 2 : 1);
        g.m_280653_(f_96547_, Component.m_237113_(overCancel ? "▸ CANCELAR ◂" : "CANCELAR"),
                cx, cy - 4, overCancel ? 0xFFFFFFFF : FxTheme.textDim());

        // Diamante central indica la selección actual (o de cancel).
        int dotCol = selected < 0 ? (overCancel ? FxTheme.danger() : accent) : accentAlt;
        FxTheme.diamond(g, cx, cy - 22, 3, dotCol);

        // selector de comportamiento (fila inferior)
        int rowY = cy + 96;
        // Five buttons at 52 plus a 5-pixel gap, minus the last gap, gives 280, so startX is cx -
        // 140. The click handler repeats this layout and must stay in step.
        int totalW = MODE_LABELS.length * (MODE_BTN_W + 5) - 5;
        int startX = cx - totalW / 2;
        g.m_280653_(f_96547_, Component.m_237113_("— COMPORTAMIENTO —"), cx, rowY - 12, FxTheme.textDim());
        for (int i = 0; i < MODE_LABELS.length; i++) {
            int bx = startX + i * (MODE_BTN_W + 5);
            boolean current = i == ClientSelectorState.mode;
            // Half-open bounds match the click test, so adjacent buttons never both count as
            // hovered.
            boolean hover = mouseX >= bx && mouseX < bx + MODE_BTN_W && mouseY >= rowY && mouseY < rowY + MODE_BTN_H;
            int col = current ? accentAlt : (hover ? accent : FxTheme.withAlpha(0xFF5C7080, 160));
            if (current) {
                FxTheme.panel(g, bx, rowY, bx + MODE_BTN_W, rowY + MODE_BTN_H, col, glow);
                g.m_280509_(bx + 1, rowY + 1, bx + MODE_BTN_W - 1, rowY + MODE_BTN_H - 1, FxTheme.withAlpha(accentAlt, 60));
            } else {
                g.m_280509_(bx, rowY, bx + MODE_BTN_W, rowY + MODE_BTN_H, FxTheme.withAlpha(0xFF0A0E14, 160));
            }
            FxTheme.cornerBrackets(g, bx, rowY, bx + MODE_BTN_W, rowY + MODE_BTN_H, col, 4, current ? 2 : 1);
            g.m_280137_(f_96547_, MODE_LABELS[i], bx + MODE_BTN_W / 2, rowY + 3,
                    current ? 0xFFFFFFFF : (hover ? FxTheme.textPrimary() : FxTheme.textDim()));
        }

        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        // botones de modo
        int rowY = cy + 96;
        int totalW = MODE_LABELS.length * (MODE_BTN_W + 5) - 5;
        int startX = cx - totalW / 2;
        // Mode clicks are ignored without an attacker. The local mode changes before the server
        // acknowledges.
        if (mouseY >= rowY && mouseY < rowY + MODE_BTN_H && ClientSelectorState.attackerId >= 0) {
            for (int i = 0; i < MODE_LABELS.length; i++) {
                int bx = startX + i * (MODE_BTN_W + 5);
                if (mouseX >= bx && mouseX < bx + MODE_BTN_W) {
                    ClientSelectorState.mode = i;
                    FxNetwork.CHANNEL.sendToServer(new SelectorPackets.SetBehavior(ClientSelectorState.attackerId, i));
                    return true; // consume el click
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        // pulsar la tecla del selector confirma; ESC cierra sin disparar
        if (ClientSelectorState.SELECTOR_KEY.m_90832_(keyCode, scanCode)) {
            // Pressing the selector key again confirms, just like releasing it.
            confirmAndClose();
            return true;
        }
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_7379_() {
        // Reset runs on every close path, including ESC and confirm.
        ClientSelectorState.reset();
        super.m_7379_();
    }
}
