/*
 * Shows a move selector: a centred targeting reticle over the world plus a bottom-left panel with
 * four move slots in a plus layout, a cancel box, a detail line and a row of behaviour modes. The
 * target is captured once by pickTarget before the screen is built; each frame m_88315_
 * re-resolves it, optionally turns the camera toward it, lays out the panel, picks the slot under
 * the mouse or the mouse gesture, then advances the animations and draws. Moves, attacker id, mode
 * and display name are read from the static ClientSelectorState, and m_7379_ resets that state on
 * every close. A move is sent to the server when the selector key is released, pressed again after
 * a release, or a slot is clicked; a mode click sends a behaviour change instead.
 */
package com.zenlaren.client;

import com.zenlaren.FxConfig;
import com.zenlaren.network.FxNetwork;
import com.zenlaren.network.SelectorPackets;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class MoveSelectorScreen extends Screen {

    /** Layout "+" de cuatro slots. */
    private static final int SLOT_W = 96;
    private static final int SLOT_H = 24;
    /**
     * With OFF_X 62 and half a slot 48, the side slots start 14 units from the centre, clear of
     * the 10-unit cancel box, so a point can hit at most one of the five boxes.
     */
    private static final int OFF_X = 62;       // centro horizontal -> centro del slot lateral
    /**
     * Top and bottom slots end 25 units from the centre while the side slots reach only 12, so
     * vertical and side slots never overlap.
     */
    private static final int OFF_Y = 37;       // centro vertical -> centro del slot vertical
    private static final int CANCEL_HALF = 10;
    /**
     * 62 * 2 + 96 = 220: the distance between the outer edges of the left and right slots.
     */
    private static final int CROSS_W = OFF_X * 2 + SLOT_W;   // 220
    /**
     * 37 * 2 + 24 = 98: from the top edge of the upper slot to the bottom edge of the lower one.
     */
    private static final int CROSS_H = OFF_Y * 2 + SLOT_H;   // 98

    /** Márgenes y bandas del panel (coordenadas locales, antes del escalado). */
    private static final int PAD = 6;
    private static final int HEADER_H = 11;
    private static final int DETAIL_H = 12;
    private static final int MODES_H = 13;
    private static final int GAP = 5;
    /**
     * 6 + 220 + 6 = 232, the cross plus padding on both sides.
     */
    private static final int PANEL_W = PAD * 2 + CROSS_W;                           // 232
    private static final int PANEL_H = 160;
    private static final int MARGIN = 8;

    /** El cruce queda centrado en el panel. */
    private static final int DIAL_CX = PANEL_W / 2;
    /**
     * 6 + 11 + 5 + 49 = 71, so the cross starts just under the header and gap.
     */
    private static final int DIAL_CY = PAD + HEADER_H + GAP + CROSS_H / 2;
    /**
     * 6 + 11 + 5 + 98 + 5 = 125: the detail line sits one gap under the cross.
     */
    private static final int DETAIL_Y = PAD + HEADER_H + GAP + CROSS_H + GAP;
    /**
     * Set directly rather than derived; 141 + MODES_H (13) = 154 leaves PAD (6) before PANEL_H
     * (160).
     */
    private static final int MODES_Y = 141;

    /** Zona muerta del gesto direccional (px desde el centro). */
    private static final int GESTURE_DEADZONE = 14;

    /** Dónde apuntaba el jugador al abrir: entidad viva o bloque, o nada. */
    public record TargetPick(int entityId, boolean hasBlock, long blockPos, int face) {}

    /**
     * The array index is the mode value stored in ClientSelectorState.mode and sent in
     * SetBehavior, so reordering these labels changes which mode each segment sends.
     */
    private static final String[] MODE_LABELS = {"Seguir", "Quieto", "Defensa", "Ataque", "Neutral"};

    /** Orden visual: 0=Arriba, 1=Derecha, 2=Abajo, 3=Izquierda. */
    private static final int[][] SLOT_DIR = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};

    /**
     * Fixed for the screen's lifetime; liveTarget re-resolves its entity id every frame, while the
     * block data is used as captured.
     */
    private final TargetPick pick;

    /**
     * -1 means nothing chosen; updateSelection rewrites it each frame and forces -1 for slots
     * beyond the move list.
     */
    private int selected = -1;       // 0-3 por gesto o hover
    private boolean overCancel = false;
    /** The selector key opened this screen held down; a release must be seen before a press counts. */
    private boolean selectorKeyReleased = false;

    // --- Estado de animación (coeficientes por segundo) ---
    private long lastFrameNanos = 0L;
    /**
     * Drives the panel's fade and slide-in; it eases toward 1 at rate 16 from the first frame.
     */
    private float open = 0f;          // entrada del panel, 0..1
    /**
     * Tends to 1 while a live target exists and to 0 otherwise; it tightens the reticle and fades
     * in the target name and health bar.
     */
    private float lock = 0f;          // retícula <-> cruce, 0..1
    /**
     * Per-slot highlight amount, indexed like SLOT_DIR; also reused by the reticle arrows and the
     * detail line.
     */
    private final float[] hover = new float[4];
    private float cancelHover = 0f;
    private final float[] modeHover = new float[MODE_LABELS.length];
    /**
     * Negative until the first frame, which snaps it straight to the current mode so the pill
     * doesn't slide in from segment 0.
     */
    private float modeSlide = -1f;    // índice del modo bajo el pill deslizante

    /** Cache de nombres truncados (no truncar cada frame). */
    private List<SelectorPackets.MoveEntry> cachedMoves = null;
    /**
     * Ellipsized labels for the four slots, null where there is no move; rebuilt only when
     * refreshNameCache sees a different list object.
     */
    private final String[] cachedNames = new String[4];

    /** Rectángulo del panel: esquina superior izquierda y factor de escala. */
    private float panelX, panelY;
    /**
     * Written by layout each frame and used both to draw the panel and to map mouse positions back
     * into panel coordinates.
     */
    private float panelScale = 1f;

    /**
     * The pick must be taken before the screen is built, since the reticle, the label and the
     * ExecuteMove packet all use it.
     */
    public MoveSelectorScreen(TargetPick pick) {
        super(Component.m_237113_("Selector de ataque"));
        this.pick = pick;
    }

    /**
     * Captura la mirada del jugador: primero entidades vivas a lo largo del
     * haz, luego el bloque bajo el haz. La raycast de entidades salta la
     * cadena de vehículos del propio jugador para no "apuntarse" a uno
     * mismo al ir montado.
     */
    public static TargetPick pickTarget() {
        // Returns entityId -1 and face -1 when nothing is hit; hasBlock tells whether blockPos and
        // face hold a real block.
        Minecraft mc = Minecraft.m_91087_();
        Entity cam = mc.m_91288_();
        if (cam == null) {
            return new TargetPick(-1, false, 0, -1);
        }
        // The configured range bounds both the entity search and the block ray.
        double range = FxConfig.COMMON.selectorRange.get();
        Vec3 eye = cam.m_20299_(1f);
        Vec3 look = cam.m_20252_(1f);
        // End of the ray: eye + look * range; e.g. range 20 gives a point 20 blocks ahead of the
        // eye.
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        // Candidate box: the camera's box stretched along the look vector and grown by 1 in every
        // direction, so entities near the end of the ray are still tested.
        AABB box = cam.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
        Set<Entity> excluded = new HashSet<>();
        excluded.add(cam);
        // The loop body is empty: the condition adds each vehicle in turn and stops on null or
        // when add returns false because that entity is already in the set, which also ends a
        // looping chain.
        for (Entity vehicle = cam.m_20202_(); vehicle != null && excluded.add(vehicle);
                vehicle = vehicle.m_20202_()) {
            // excluir toda la cadena de vehículos
        }
        // The last argument is the squared range, matching the distance squared this search
        // compares against; the filter keeps only living entities outside the excluded set that
        // pass two more entity checks.
        EntityHitResult hit = ProjectileUtil.m_37287_(cam, eye, end, box,
                entity -> entity instanceof LivingEntity && !excluded.contains(entity)
                        && entity.m_6087_() && !entity.m_5833_(),
                range * range);
        // Entities win: the block ray below runs only when no entity was hit.
        if (hit != null) {
            return new TargetPick(hit.m_82443_().m_19879_(), false, 0, -1);
        }
        // Uses the blocks' outline shapes and treats only source fluid blocks as hits.
        BlockHitResult blockHit = cam.m_9236_().m_45547_(new ClipContext(eye, end,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, cam));
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            // The block position is sent as one packed long and the face as its index, ready for
            // the ExecuteMove packet.
            return new TargetPick(-1, true, blockHit.m_82425_().m_121878_(),
                    blockHit.m_82434_().m_122411_());
        }
        return new TargetPick(-1, false, 0, -1);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /** Mantener pulsada + soltar = ejecutar: detectamos el soltado a mano. */
    @Override
    public void m_86600_() {
        // Polls the physical state of the selector key rather than waiting for a release event, so
        // letting go of the key always confirms, even if that event never reaches this screen.
        long window = Minecraft.m_91087_().m_91268_().m_85439_();
        int key = ClientSelectorState.SELECTOR_KEY.getKey().m_84873_();
        if (!InputConstants.m_84830_(window, key)) {
            confirmAndClose();
        }
    }

    /**
     * Every path ends in m_7379_, which resets ClientSelectorState; the move and attacker id are
     * read before that call.
     */
    private void confirmAndClose() {
        // Releasing over the cancel box or with no slot chosen closes without sending anything.
        if (overCancel || selected < 0) {
            m_7379_();
            return;
        }
        List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        // attackerId below 0 means the moves haven't arrived yet (the panel shows skeleton slots
        // then); the size check guards against the list changing after selection.
        if (selected >= moves.size() || ClientSelectorState.attackerId < 0) {
            m_7379_();
            return;
        }
        SelectorPackets.MoveEntry move = moves.get(selected);
        // A move with no PP is refused only when consumePP is on; otherwise it is sent even at 0
        // PP.
        if (move.currentPp() <= 0 && FxConfig.COMMON.consumePP.get()) {
            Minecraft.m_91087_().f_91074_.m_5661_(
                    Component.m_237113_("¡Sin PP!").m_130940_(ChatFormatting.RED), true);
            m_7379_();
            return;
        }
        // Sends the slot index, not the move itself, along with the target captured at open: an
        // entity id of -1 plus block data when a block was picked.
        FxNetwork.CHANNEL.sendToServer(new SelectorPackets.ExecuteMove(
                ClientSelectorState.attackerId, selected,
                pick.entityId(), pick.hasBlock(), pick.blockPos(), pick.face()));
        // The name HUD is shown locally right away, before any server reply.
        AttackNameHud.show(move.display(), move.type());
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // dt is 0 on the first frame and capped at 0.1 s, so after a stall the animations advance
        // at most a tenth of a second; at 60 fps it is about 0.0167.
        long now = System.nanoTime();
        float dt = lastFrameNanos == 0L ? 0f
                : Math.min(0.1f, (now - lastFrameNanos) / 1_000_000_000f);
        lastFrameNanos = now;

        // Order matters: the target feeds both lock-on and the lock animation, and selection must
        // be updated before the hover targets that depend on selected.
        Entity target = liveTarget();
        updateLockOn(target, partialTick, dt);
        layout();
        updateSelection(mouseX, mouseY);

        open = FxTheme.approach(open, 1f, dt, 16f);
        lock = FxTheme.approach(lock, target != null ? 1f : 0f, dt, 14f);
        for (int i = 0; i < 4; i++) {
            hover[i] = FxTheme.approach(hover[i], i == selected ? 1f : 0f, dt, 24f);
        }
        cancelHover = FxTheme.approach(cancelHover, overCancel ? 1f : 0f, dt, 24f);
        // Clamped so an out-of-range mode can't index MODE_LABELS or push the pill outside the
        // row.
        int mode = Mth.m_14045_(ClientSelectorState.mode, 0, MODE_LABELS.length - 1);
        modeSlide = modeSlide < 0f ? mode : FxTheme.approach(modeSlide, mode, dt, 20f);

        float a = FxTheme.easeOut(open);
        // -18 units when the panel has just opened (a = 0), 0 once fully open.
        int slide = Math.round((1f - a) * -18f); // desliza desde la izquierda

        renderReticle(g, target, a);
        renderPanel(g, mouseX, mouseY, slide, a, dt);

        // Super's drawing runs last, on top of the reticle and panel.
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    // ================================================================
    // Geometría del panel
    // ================================================================

    /**
     * Escala ENTERA acotada por una fracción de la ventana y la esquina
     * izquierda libre (el hotbar central está reservado): el panel crece
     * en resoluciones altas sin invadirlo.
     */
    private void layout() {
        // Example: a 1920x1080 window at GUI scale 3 gives maxW 729.6 and maxH 648, so fit =
        // floor(min(3.14, 4.05)) = 3 and panelScale = 3 / 3 = 1.
        Window window = f_96541_.m_91268_();
        double gui = window.m_85449_();
        double maxW = window.m_85441_() * 0.38;
        double maxH = window.m_85442_() * 0.60;
        int fit = (int) Math.floor(Math.min(maxW / PANEL_W, maxH / PANEL_H));
        // Capped at the rounded GUI scale, so with a whole-number GUI scale panelScale never
        // exceeds 1; a tiny window still gets fit 1, e.g. 800x600 at scale 2 gives 1 / 2 = 0.5.
        fit = Mth.m_14045_(fit, 1, Math.max(1, (int) Math.round(gui)));
        panelScale = (float) (fit / gui);
        float panelPx = PANEL_W * panelScale;
        float panelPy = PANEL_H * panelScale;
        // If the panel's right edge (MARGIN + panelPx) passes f_96543_ / 2 - 121, it is lifted by
        // a 30-unit bottom margin instead of 8.
        int bottomMargin = MARGIN + panelPx > f_96543_ / 2f - 91f - 30f ? 30 : MARGIN;
        panelX = MARGIN;
        // The panel is anchored to the bottom-left corner, with its top computed from the chosen
        // bottom margin.
        panelY = f_96544_ - bottomMargin - panelPy;
    }

    /** Coordenadas locales (dentro del panel) de un punto de pantalla. */
    private float localX(double screenX) {
        // Inverts the translate and scale used in renderPanel; the entry slide offset isn't
        // included, so hit tests use the panel's final position during the slide-in.
        return (float) ((screenX - panelX) / panelScale);
    }

    private float localY(double screenY) {
        return (float) ((screenY - panelY) / panelScale);
    }

    private boolean isInPanel(double mouseX, double mouseY) {
        float lx = localX(mouseX);
        float ly = localY(mouseY);
        // Half-open bounds: the right and bottom edges fall outside the panel.
        return lx >= 0 && lx < PANEL_W && ly >= 0 && ly < PANEL_H;
    }

    /**
     * Inside the panel the mouse picks by hovering a slot or the cancel box; outside it, the
     * direction from the screen centre picks a slot, so a short flick toward a direction is
     * enough.
     */
    private void updateSelection(int mouseX, int mouseY) {
        List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        int sel = -1;
        boolean cancel = false;
        if (isInPanel(mouseX, mouseY)) {
            float lx = localX(mouseX);
            float ly = localY(mouseY);
            for (int i = 0; i < 4; i++) {
                int sx = DIAL_CX + SLOT_DIR[i][0] * OFF_X;
                int sy = DIAL_CY + SLOT_DIR[i][1] * OFF_Y;
                // Edges are inclusive; since the four slot boxes are disjoint at most one matches.
                if (Math.abs(lx - sx) <= SLOT_W / 2f && Math.abs(ly - sy) <= SLOT_H / 2f) {
                    sel = i;
                }
            }
            // The cancel box can be hit only inside the panel; a gesture never sets overCancel.
            cancel = Math.abs(lx - DIAL_CX) <= CANCEL_HALF
                    && Math.abs(ly - DIAL_CY) <= CANCEL_HALF;
        } else {
            // Gesto direccional sobre el mundo, con zona muerta
            int dx = mouseX - f_96543_ / 2;
            int dy = mouseY - f_96544_ / 2;
            // Squared comparison against 14 * 14 = 196; within that radius nothing is selected.
            if (dx * dx + dy * dy >= GESTURE_DEADZONE * GESTURE_DEADZONE) {
                // Example: dx 30, dy -10 passes the dead zone (1000 >= 196) and |dy| < |dx|, so dx
                // > 0 gives slot 1 (right); equal magnitudes resolve horizontally.
                sel = Math.abs(dy) > Math.abs(dx) ? (dy < 0 ? 0 : 2) : (dx > 0 ? 1 : 3);
            }
        }
        // With only two moves, a downward gesture (slot 2) ends up selecting nothing.
        if (sel >= moves.size()) {
            sel = -1;
        }
        selected = sel;
        overCancel = cancel;
    }

    // ================================================================
    // Renderizado del panel
    // ================================================================

    private void renderPanel(GuiGraphics g, int mouseX, int mouseY, int slide, float a, float dt) {
        // Pushes the pose first; the matching pop at the end keeps the slide, translate and scale
        // from leaking into later drawing.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(panelX + slide, panelY, 0);
        g.m_280168_().m_85841_(panelScale, panelScale, 1f);

        int x0 = 0;
        int y0 = 0;
        int x1 = PANEL_W;
        int y1 = PANEL_H;
        int cx = DIAL_CX;
        int cy = DIAL_CY;
        List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;

        // Must run before the slots read cachedNames.
        refreshNameCache(moves);

        FxTheme.panel(g, x0, y0, x1, y1, a);
        if (FxConfig.CLIENT.themeScanlines.get()) {
            FxTheme.scanlines(g, x0 + 1, y0 + 2, x1 - 1, y1 - 1,
                    FxTheme.fade(0x08FFFFFF, a));
        }

        // --- Cabecera: barra acento + nombre del portador + tecla de cierre ---
        int hx = x0 + PAD;
        int hy = y0 + PAD;
        g.m_280509_(hx, hy + HEADER_H - 1, hx + 18, hy + HEADER_H, FxTheme.fade(FxTheme.accent(), a));
        // An empty name shows an ellipsis, and long names are cut to 120 units.
        String name = ClientSelectorState.pokemonName.isEmpty() ? "…" : ClientSelectorState.pokemonName;
        FxTheme.text(g, f_96547_, FxTheme.ellipsize(f_96547_, name, 120),
                hx, hy, FxTheme.textPrimary(), a);
        String hint = "Soltar " + ClientSelectorState.SELECTOR_KEY.m_90863_().getString();
        // Right-aligned: its x is the panel's right edge minus padding minus the hint's width.
        FxTheme.text(g, f_96547_, hint, x1 - PAD - f_96547_.m_92895_(hint), hy, FxTheme.textDim(), a);

        // While loading, all four slots show skeletons whatever the move list holds.
        boolean loading = ClientSelectorState.attackerId < 0;
        boolean hotkeys = FxConfig.CLIENT.enableMoveHotkeys.get();
        for (int i = 0; i < 4; i++) {
            int sx = cx + SLOT_DIR[i][0] * OFF_X;
            int sy = cy + SLOT_DIR[i][1] * OFF_Y;
            if (loading) {
                renderSkeleton(g, sx, sy, a);
            } else if (i < moves.size()) {
                renderSlot(g, moves.get(i), cachedNames[i], i, sx, sy, a, hotkeys);
            } else {
                renderEmptySlot(g, sx, sy, a);
            }
        }
        renderCancel(g, cx, cy, a);

        renderDetail(g, moves, PAD, DETAIL_Y, a);
        // Passes panel-local mouse coordinates, since the mode row hit-tests inside the scaled
        // pose.
        renderModes(g, localX(mouseX), localY(mouseY), PAD, MODES_Y, a, dt);

        g.m_280168_().m_85849_();
    }

    private void renderSlot(GuiGraphics g, SelectorPackets.MoveEntry m, String label, int i,
                            int sx, int sy, float a, boolean hotkeys) {
        // The slot rises one unit once the eased hover reaches 0.5; the shadow adds lift back so
        // it stays put.
        float h = FxTheme.easeOut(hover[i]);
        int lift = Math.round(h);
        int x0 = sx - SLOT_W / 2;
        int y0 = sy - SLOT_H / 2 - lift;
        int x1 = x0 + SLOT_W;
        int y1 = y0 + SLOT_H;

        boolean noPp = m.currentPp() <= 0;
        // A move with no PP is drawn in a flat grey instead of its type colour.
        int base = noPp ? 0xFF4A5059 : FxTheme.typeColor(m.type());

        // Sombra, borde de tipo, relleno vertical, rail superior
        FxTheme.roundRect(g, x0 + 1, y0 + 1 + lift, x1 + 1, y1 + 1 + lift,
                FxTheme.fade(0x80000000, a));
        // Hover outlines are skipped once the highlight has almost faded.
        if (h > 0.01f) {
            if (FxConfig.CLIENT.themeGlow.get()) {
                FxTheme.roundBorder(g, x0 - 2, y0 - 2, x1 + 2, y1 + 2,
                        FxTheme.fade(FxTheme.withAlpha(base, 60), a * h));
            }
            FxTheme.roundBorder(g, x0 - 1, y0 - 1, x1 + 1, y1 + 1,
                    FxTheme.fade(0xD0FFFFFF, a * h));
        }
        // Top and bottom colours blend from the darker shade to the lighter one as hover goes from
        // 0 to 1.
        int top = FxTheme.mix(FxTheme.darken(base, 0.58f), FxTheme.darken(base, 0.22f), h);
        int bottom = FxTheme.mix(FxTheme.darken(base, 0.76f), FxTheme.darken(base, 0.46f), h);
        FxTheme.roundGradient(g, x0, y0, x1, y1,
                FxTheme.fade(FxTheme.withAlpha(top, 240), a),
                FxTheme.fade(FxTheme.withAlpha(bottom, 240), a));
        FxTheme.roundBorder(g, x0, y0, x1, y1,
                FxTheme.fade(FxTheme.mix(FxTheme.darken(base, 0.25f),
                        FxTheme.lighten(base, 0.35f), h), a));
        // Rail superior blanco; más luminoso al resaltar
        g.m_280509_(x0 + 2, y0 + 1, x1 - 2, y0 + 2,
                FxTheme.fade(FxTheme.withAlpha(0xFFFFFFFF, 0x1A + Math.round(0x22 * h)), a));

        FxTheme.typeIcon(g, m.type(), x0 + 3, y0 + 3, noPp ? a * 0.5f : a);

        int textColor = noPp ? 0xFFA9AEB5 : 0xFFFFFFFF;
        FxTheme.text(g, f_96547_, label, x0 + 25, y0 + 5, textColor, a);

        // Barra de PP del color del tipo, con ámbar ≤50 % y danger ≤25 %
        float frac = m.maxPp() > 0 ? (float) m.currentPp() / m.maxPp() : 1f;
        // Example with maxPp 20: 5 PP (0.25) uses danger, 10 PP (0.5) amber, 15 PP (0.75) a
        // lighter type colour.
        int ppColor = frac <= 0.25f ? FxTheme.danger()
                : frac <= 0.5f ? 0xFFFFC04D : FxTheme.lighten(base, 0.45f);
        FxTheme.bar(g, x0 + 25, y1 - 6, 65, 2, frac, ppColor, a);

        if (hotkeys) {
            // Flecha de la dirección de este slot
            FxTheme.arrow(g, x1 - 6, y0 + 5, i, 2,
                    FxTheme.fade(FxTheme.withAlpha(0xFFFFFFFF,
                            90 + Math.round(120 * h)), a));
        }
    }

    private void renderEmptySlot(GuiGraphics g, int sx, int sy, float a) {
        int x0 = sx - SLOT_W / 2;
        int y0 = sy - SLOT_H / 2;
        int x1 = x0 + SLOT_W;
        int y1 = y0 + SLOT_H;
        FxTheme.roundRect(g, x0, y0, x1, y1, FxTheme.fade(0x66000000, a));
        FxTheme.roundBorder(g, x0, y0, x1, y1, FxTheme.fade(0x1FFFFFFF, a));
        FxTheme.textCentered(g, f_96547_, "—", sx, sy - 4, FxTheme.textDim(), a * 0.7f);
    }

    /** Ranura de carga con barrido, mientras llegan los ataques. */
    private void renderSkeleton(GuiGraphics g, int sx, int sy, float a) {
        int x0 = sx - SLOT_W / 2;
        int y0 = sy - SLOT_H / 2;
        int x1 = x0 + SLOT_W;
        int y1 = y0 + SLOT_H;
        FxTheme.roundRect(g, x0, y0, x1, y1, FxTheme.fade(0x70202833, a));
        FxTheme.roundBorder(g, x0, y0, x1, y1, FxTheme.fade(0x1FFFFFFF, a));
        int period = SLOT_W + 40;
        // The band position counts one unit every 6 ms through a 136-unit cycle and is shifted by
        // -20, so the 20-wide band enters from the left edge and exits past the right one.
        int band = (int) (System.currentTimeMillis() / 6 % period) - 20;
        int bx0 = Math.max(x0 + 1, x0 + band);
        int bx1 = Math.min(x1 - 1, x0 + band + 20);
        // Skipped while the clamped band is entirely outside the slot.
        if (bx1 > bx0) {
            g.m_280509_(bx0, y0 + 1, bx1, y1 - 1, FxTheme.fade(0x14FFFFFF, a));
        }
        g.m_280509_(x0 + 25, y0 + 6, x0 + 70, y0 + 10, FxTheme.fade(0x22FFFFFF, a));
        g.m_280509_(x0 + 4, y0 + 4, x0 + 20, y0 + 20, FxTheme.fade(0x18FFFFFF, a));
    }

    private void renderCancel(GuiGraphics g, int cx, int cy, float a) {
        float h = FxTheme.easeOut(cancelHover);
        int x0 = cx - CANCEL_HALF;
        int y0 = cy - CANCEL_HALF;
        int x1 = cx + CANCEL_HALF;
        int y1 = cy + CANCEL_HALF;
        // Background blends from a dark neutral to a darkened danger colour as cancel hover grows.
        int bg = FxTheme.mix(0xE01A212B,
                FxTheme.withAlpha(FxTheme.darken(FxTheme.danger(), 0.35f), 240), h);
        FxTheme.roundRect(g, x0 + 1, y0 + 1, x1 + 1, y1 + 1, FxTheme.fade(0x80000000, a));
        FxTheme.roundRect(g, x0, y0, x1, y1, FxTheme.fade(bg, a));
        FxTheme.roundBorder(g, x0, y0, x1, y1,
                FxTheme.fade(FxTheme.mix(0x33FFFFFF, FxTheme.danger(), h), a));
        FxTheme.textCentered(g, f_96547_, "×", cx + 1, cy - 4,
                FxTheme.mix(FxTheme.textDim(), 0xFFFFFFFF, h), a);
    }

    /** Línea de detalle: píldora de tipo + PP del ataque bajo el cursor. */
    private void renderDetail(GuiGraphics g, List<SelectorPackets.MoveEntry> moves,
                              int x, int y, float a) {
        // Priority: the cancel label, then the selected move, then the help text.
        if (overCancel) {
            FxTheme.text(g, f_96547_, "Cancelar", x, y + 2, FxTheme.danger(), a);
            return;
        }
        if (selected >= 0 && selected < moves.size()) {
            SelectorPackets.MoveEntry m = moves.get(selected);
            // Tied to the slot's hover, so the pill and PP fade in along with the slot highlight.
            float hv = hover[selected];
            int col = FxTheme.typeColor(m.type());
            String typeLabel = FxTheme.typeName(m.type()).toUpperCase();
            int pillW = f_96547_.m_92895_(typeLabel) + 8;
            FxTheme.roundRect(g, x, y, x + pillW, y + 12,
                    FxTheme.fade(FxTheme.darken(col, 0.15f), a * hv));
            FxTheme.text(g, f_96547_, typeLabel, x + 4, y + 2, 0xFFFFFFFF, a * hv);

            boolean noPp = m.currentPp() <= 0;
            String pp = noPp ? "Sin PP" : "PP " + m.currentPp() + "/" + m.maxPp();
            FxTheme.text(g, f_96547_, pp, x + pillW + 6, y + 2,
                    noPp ? FxTheme.danger() : FxTheme.textPrimary(), a * hv);
            return;
        }
        String help = ClientSelectorState.attackerId < 0
                ? "Cargando ataques…" : "Mueve el ratón hacia un ataque y suelta";
        FxTheme.text(g, f_96547_, help, x, y + 2, FxTheme.textDim(), a);
    }

    /** Fila de modos con un pill que desliza hacia el modo activo. */
    private void renderModes(GuiGraphics g, float mouseX, float mouseY, int x, int y, float a, float dt) {
        int n = MODE_LABELS.length;
        int modesW = PANEL_W - PAD * 2;
        // 220 / 5 = 44 units per segment; the same division is used by the click test in m_6375_.
        int segW = modesW / n;
        int w = segW * n;
        FxTheme.roundRect(g, x, y, x + w, y + MODES_H, FxTheme.fade(0x70000000, a));

        // modeSlide can be fractional, so the pill is drawn between segments while it moves.
        int ix = x + Math.round(modeSlide * segW);
        FxTheme.roundRect(g, ix + 1, y + 1, ix + segW - 1, y + MODES_H - 1,
                FxTheme.fade(FxTheme.withAlpha(FxTheme.darken(FxTheme.accentAlt(), 0.10f), 230), a));

        for (int i = 0; i < n; i++) {
            int sx = x + i * segW;
            boolean over = mouseX >= sx && mouseX < sx + segW && mouseY >= y && mouseY < y + MODES_H;
            modeHover[i] = FxTheme.approach(modeHover[i], over ? 1f : 0f, dt, 24f);
            // Compares against the raw ClientSelectorState.mode, so the active segment gets no
            // hover tint.
            if (modeHover[i] > 0.01f && i != ClientSelectorState.mode) {
                FxTheme.roundRect(g, sx + 1, y + 1, sx + segW - 1, y + MODES_H - 1,
                        FxTheme.fade(0x22FFFFFF, a * modeHover[i]));
            }
            // How much the pill covers segment i; e.g. modeSlide 2.3 gives 0.7 to segment 2 and
            // 0.3 to segment 3.
            float active = 1f - Math.min(1f, Math.abs(modeSlide - i));
            // Text blends toward dark as the pill covers it, to stay readable on the accent fill.
            int color = FxTheme.mix(FxTheme.mix(FxTheme.textDim(), 0xFFFFFFFF, modeHover[i]),
                    0xFF1A1206, active);
            int tx = sx + segW / 2 - f_96547_.m_92895_(MODE_LABELS[i]) / 2;
            int c = FxTheme.fade(color, a);
            // Text whose faded alpha is under 5 is skipped; the final flag is true only for
            // segments less than half under the pill.
            if ((c >>> 24 & 0xFF) >= 5) {
                g.m_280056_(f_96547_, MODE_LABELS[i], tx, y + 3, c, active < 0.5f);
            }
        }
    }

    // ================================================================
    // Retícula: espera, bloqueo y cuatro flechas direccionales
    // ================================================================

    private void renderReticle(GuiGraphics g, Entity target, float a) {
        int cx = f_96543_ / 2;
        int cy = f_96544_ / 2;
        float l = FxTheme.easeOut(lock);
        int r = Math.round(Mth.m_14179_(l, 20f, 11f));

        List<SelectorPackets.MoveEntry> moves = ClientSelectorState.moves;
        int focus = selected >= 0 && selected < moves.size()
                ? FxTheme.typeColor(moves.get(selected).type()) : FxTheme.accent();
        // Blend toward the focus colour and the alpha both grow with l: alpha factor 0.45 with no
        // lock, 1.0 at full lock.
        int color = FxTheme.fade(FxTheme.mix(0xFFFFFFFF, focus, 0.35f + 0.65f * l),
                a * (0.45f + 0.55f * l));

        // Sombra de 1 px + esquinas
        int shadow = FxTheme.fade(0x90000000, a * l);
        // The shadow copy goes first, one unit down-right, so the coloured brackets land on top.
        drawBrackets(g, cx + 1, cy + 1, r, shadow);
        drawBrackets(g, cx, cy, r, color);

        // Cuatro flechas: la del ataque seleccionado resalta con el gesto
        for (int i = 0; i < 4; i++) {
            // Arrows appear only for slots that hold a move, pushed out by up to 2 more units as
            // the slot is hovered.
            if (i < moves.size()) {
                float h = hover[i];
                int c = FxTheme.fade(FxTheme.mix(0x66FFFFFF, FxTheme.typeColor(moves.get(i).type()), h), a);
                int d = r + 6 + Math.round(h * 2f);
                FxTheme.arrow(g, cx + SLOT_DIR[i][0] * d, cy + SLOT_DIR[i][1] * d, i, 2, c);
            }
        }

        int ly = cy + r + 12;
        if (target != null) {
            String name = FxTheme.ellipsize(f_96547_, target.m_5446_().getString(), 120);
            FxTheme.textCentered(g, f_96547_, name, cx, ly, FxTheme.textPrimary(), a * l);
            // The bar is drawn only when m_21233_ is positive; the fraction is m_21223_ divided by
            // it, green above 0.5, amber above 0.2, danger otherwise.
            if (target instanceof LivingEntity living && living.m_21233_() > 0) {
                float hp = living.m_21223_() / living.m_21233_();
                int hpColor = hp > 0.5f ? 0xFF55D66B : hp > 0.2f ? 0xFFFFC04D : FxTheme.danger();
                FxTheme.bar(g, cx - 22, ly + 11, 44, 3, hp, hpColor, a * l);
            }
        } else if (pick.hasBlock()) {
            FxTheme.textCentered(g, f_96547_, "Bloque", cx, ly, FxTheme.textDim(), a);
        } else {
            FxTheme.textCentered(g, f_96547_, "Sin objetivo", cx, ly, FxTheme.danger(), a);
        }
    }

    /**
     * Each corner is one horizontal and one vertical strip of length arm; the vertical strips
     * start one row away from the horizontal ones so the corner pixel isn't drawn twice with
     * translucent colours.
     */
    private static void drawBrackets(GuiGraphics g, int cx, int cy, int r, int color) {
        final int arm = 4;
        g.m_280509_(cx - r, cy - r, cx - r + arm, cy - r + 1, color);
        g.m_280509_(cx - r, cy - r + 1, cx - r + 1, cy - r + arm, color);
        g.m_280509_(cx + r - arm + 1, cy - r, cx + r + 1, cy - r + 1, color);
        g.m_280509_(cx + r, cy - r + 1, cx + r + 1, cy - r + arm, color);
        g.m_280509_(cx - r, cy + r, cx - r + arm, cy + r + 1, color);
        g.m_280509_(cx - r, cy + r - arm + 1, cx - r + 1, cy + r, color);
        g.m_280509_(cx + r - arm + 1, cy + r, cx + r + 1, cy + r + 1, color);
        g.m_280509_(cx + r, cy + r - arm + 1, cx + r + 1, cy + r, color);
    }

    /** La entidad capturada, o null si ya no existe o murió durante el selector. */
    private Entity liveTarget() {
        // No entity was picked, or the client or world isn't available.
        if (pick.entityId() < 0 || f_96541_ == null || f_96541_.f_91073_ == null) {
            return null;
        }
        Entity e = f_96541_.f_91073_.m_6815_(pick.entityId());
        // A removed or dead entity returns null, which stops lock-on and fades the lock animation
        // back out.
        if (e == null || e.m_213877_()) {
            return null;
        }
        if (e instanceof LivingEntity living && living.m_21224_()) {
            return null;
        }
        return e;
    }

    /**
     * Lock-on opcional: gira la vista del jugador hacia el objetivo con
     * amortiguación exponencial (smoothing independiente del framerate).
     */
    private void updateLockOn(Entity target, float partialTick, float dt) {
        // Runs only with a live target and lockOnTracking enabled.
        if (target == null || !FxConfig.CLIENT.lockOnTracking.get()) {
            return;
        }
        LocalPlayer player = f_96541_.f_91074_;
        if (player == null) {
            return;
        }
        Vec3 eye = player.m_20299_(partialTick);
        // Aims at 55 % of m_20206_ above the target's position.
        Vec3 aim = target.m_20318_(partialTick).m_82520_(0.0, target.m_20206_() * 0.55, 0.0);
        double dx = aim.f_82479_ - eye.f_82479_;
        double dy = aim.f_82480_ - eye.f_82480_;
        double dz = aim.f_82481_ - eye.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Target practically at the eye: the angles would be meaningless, so the view is left
        // unchanged.
        if (horizontal < 1.0E-4 && Math.abs(dy) < 1.0E-4) {
            return;
        }
        // Yaw 0 faces +Z: a target straight ahead on +Z gives atan2(1, 0) = 90 degrees, minus 90 =
        // 0; pitch is negative when looking up.
        float wantYaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90f;
        float wantPitch = (float) -(Math.atan2(dy, horizontal) * (180.0 / Math.PI));

        // Frame-rate independent smoothing: speed 10 at dt 0.0167 gives k ≈ 1 - e^-0.167 ≈ 0.15 of
        // the remaining angle per frame; with animations off k is 1 and the view snaps.
        float k = FxConfig.CLIENT.uiAnimations.get()
                ? 1f - (float) Math.exp(-FxConfig.CLIENT.lockOnSpeed.get() * dt) : 1f;
        float yaw = player.m_146908_() + Mth.m_14177_(wantYaw - player.m_146908_()) * k;
        // Pitch is clamped to [-90, 90] after easing.
        float pitch = Mth.m_14036_(player.m_146909_() + (wantPitch - player.m_146909_()) * k, -90f, 90f);
        player.m_146922_(yaw);
        // The fields f_19859_ and f_19860_ receive the same values as yaw and pitch, so both stay
        // in agreement.
        player.f_19859_ = yaw;
        player.m_146926_(pitch);
        player.f_19860_ = pitch;
    }

    // ================================================================
    // Entrada
    // ================================================================

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Only the left button is handled here; all other clicks, and left clicks that hit
        // nothing, go to super.
        if (button == 0) {
            // Clicking confirms only inside the panel; a gesture selection made outside it is
            // confirmed by releasing the key instead.
            if (selected >= 0 && isInPanel(mouseX, mouseY)) {
                confirmAndClose();
                return true;
            }
            if (overCancel) {
                m_7379_();
                return true;
            }
            // Mirrors the mode row geometry of renderModes: example local x 100 gives relX 94 and
            // segment 94 / 44 = 2.
            int segW = (PANEL_W - PAD * 2) / MODE_LABELS.length;
            float relX = localX(mouseX) - PAD;
            float relY = localY(mouseY);
            if (relY >= MODES_Y && relY < MODES_Y + MODES_H
                    && ClientSelectorState.attackerId >= 0) {
                int i = (int) (relX / segW);
                // relX >= 0 is needed because the int cast truncates toward zero, so -0.5 would
                // otherwise map to segment 0.
                if (relX >= 0 && i >= 0 && i < MODE_LABELS.length) {
                    // Set locally before the packet so the pill starts sliding at once.
                    ClientSelectorState.mode = i;
                    FxNetwork.CHANNEL.sendToServer(new SelectorPackets.SetBehavior(
                            ClientSelectorState.attackerId, i));
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7920_(int keyCode, int scanCode, int modifiers) {
        // Pulsar de nuevo la tecla del selector también ejecuta (además del soltado).
        // Repeats of the held key arrive here too; only a press after a release executes.
        if (ClientSelectorState.SELECTOR_KEY.m_90832_(keyCode, scanCode)) {
            if (selectorKeyReleased) confirmAndClose();
            // The selector key is consumed here in either case, so early repeats don't reach
            // super.
            return true;
        }
        return super.m_7920_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Marks that the key that opened the screen has been let go, enabling a second press to
        // confirm.
        if (ClientSelectorState.SELECTOR_KEY.m_90832_(keyCode, scanCode)) selectorKeyReleased = true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /** Cualquier cierre pasa por aquí: el estado del selector siempre se limpia. */
    @Override
    public void m_7379_() {
        // Reset runs before super, so the selector state is already cleared on every close path.
        ClientSelectorState.reset();
        super.m_7379_();
    }

    /** Recalcula los nombres visibles solo al cambiar la lista de ataques. */
    private void refreshNameCache(List<SelectorPackets.MoveEntry> moves) {
        // Identity comparison: a new list object triggers a rebuild even with identical contents.
        if (moves == cachedMoves) {
            return;
        }
        cachedMoves = moves;
        // 96 - 35 = 61 units, since the label starts 25 units into the slot and the hotkey arrow
        // sits near the right edge.
        int maxW = SLOT_W - 35;
        for (int i = 0; i < 4; i++) {
            cachedNames[i] = i < moves.size()
                    ? FxTheme.ellipsize(f_96547_, moves.get(i).display(), maxW) : null;
        }
    }
}
