// Stand-in for the stand-in game's client: Client, to run the mod here.
package standin;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import javax.imageio.ImageIO;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** The one local client: joins a server level, gets ticked, takes keyboard and mouse input, draws frames. */
public final class Client {
    private static final long FRAME_NANOS = 1_000_000_000L / 60;
    private static ServerPlayer serverPlayer;
    private static double mouseX, mouseY;
    private static long lastFrame;

    private Client() {}

    /** Connects the client to the level as the given player (same id, name, position and rotation). */
    public static void join(ServerLevel level, ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        CobblemonClient.INSTANCE.onLogin();
        mc.m_91152_(null);
        InputConstants.releaseKeys();
        KeyMapping.releaseAll();
        mc.f_91073_ = new ClientLevel(level);
        LocalPlayer local = new LocalPlayer(mc.f_91073_, player.m_6302_());
        local.m_20234_(player.m_19879_());
        local.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        turn(local, player.m_146908_(), player.m_146909_());
        mc.f_91074_ = local;
        serverPlayer = player;
        Window w = mc.m_91268_();
        mouseX = w.m_85445_() / 2.0;
        mouseY = w.m_85446_() / 2.0;
    }

    /** One client tick; while a screen is open it is also drawn, as the game draws every frame. */
    public static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (mc.f_91080_ != null) mc.f_91080_.m_86600_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        sync();
        if (mc.f_91080_ != null) frame();
    }

    // ---- input (GLFW key codes; mouse in gui coordinates)
    public static void press(int key) {
        InputConstants.setKeyDown(key, true);
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) { screen.m_7920_(key, 0, 0); return; }
        InputConstants.Key k = InputConstants.m_84827_(key, 0);
        KeyMapping.set(k, true);
        KeyMapping.click(k);
    }

    public static void release(int key) {
        InputConstants.setKeyDown(key, false);
        KeyMapping.set(InputConstants.m_84827_(key, 0), false);
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen != null) screen.m_7933_(key, 0, 0);
    }

    /** Moves the cursor; an open screen gets a frame drawn, where it reads the cursor. */
    public static void mouseMove(double guiX, double guiY) {
        mouseX = guiX;
        mouseY = guiY;
        if (Minecraft.m_91087_().f_91080_ != null) frame();
    }

    /** Press and release of a mouse button (0 left, 1 right) on the open screen. */
    public static void click(int button) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null) mc.f_91080_.m_6375_(mouseX, mouseY, button);
        if (mc.f_91080_ != null) mc.f_91080_.m_6348_(mouseX, mouseY, button);
    }

    /** A wheel turn in the world (positive = up): Forge's event first, then the hotbar unless cancelled. */
    public static void scroll(double delta) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ != null || mc.f_91074_ == null) return;
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta))) return;
        mc.f_91074_.selectedSlot = Math.floorMod(mc.f_91074_.selectedSlot - (int) Math.signum(delta), 9);
    }

    /** Turns the player's view toward a point. */
    public static void lookAt(Vec3 target) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        Vec3 eye = p.m_20299_(1f);
        double dx = target.f_82479_ - eye.f_82479_, dy = target.f_82480_ - eye.f_82480_, dz = target.f_82481_ - eye.f_82481_;
        turn(p, (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f, (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
        sync();
    }

    // ---- drawing
    /** One frame at 60 fps: the HUD overlays (each followed by RenderGuiOverlayEvent.Post), then the open screen. */
    public static BufferedImage frame() {
        long wait = lastFrame + FRAME_NANOS - System.nanoTime();
        if (wait > 0) LockSupport.parkNanos(wait);
        lastFrame = System.nanoTime();
        Minecraft mc = Minecraft.m_91087_();
        Window w = mc.m_91268_();
        BufferedImage image = new BufferedImage(w.m_85441_(), w.m_85442_(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image, w.m_85449_());
        int gw = g.m_280182_(), gh = g.m_280206_();
        g.m_280509_(0, 0, gw, gh / 2, 0xFF7BA4F0);  // sky
        g.m_280509_(0, gh / 2, gw, gh, 0xFF5E8C3A); // ground
        for (VanillaGuiOverlay o : VanillaGuiOverlay.values()) {
            o.type().overlay().render(g, 1f, gw, gh);
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(g, o.type()));
        }
        if (mc.f_91080_ != null) mc.f_91080_.m_88315_(g, (int) mouseX, (int) mouseY, 1f);
        return image;
    }

    public static void saveFrame(Path file) {
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            ImageIO.write(frame(), "png", file.toFile());
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** Draws the entity with the renderer registered for its type; records and returns one `render` line per draw. */
    @SuppressWarnings("unchecked")
    public static List<String> renderEntity(Entity e) {
        var renderer = (EntityRenderer<Entity>) EntityRenderers.m_174049_(new EntityRendererProvider.Context()).get(e.m_6095_());
        if (renderer == null) return List.of();
        List<Draw> draws = new ArrayList<>();
        renderer.m_7392_(e, e.m_146908_(), 1f, new PoseStack(), type -> { Draw d = new Draw(type); draws.add(d); return d; }, 0xF000F0);
        List<String> lines = new ArrayList<>();
        for (Draw d : draws) if (!d.verts.isEmpty()) lines.add(d.line());
        lines.forEach(l -> Recorder.record("render", l));
        return lines;
    }

    private static void turn(LocalPlayer p, float yaw, float pitch) {
        p.m_146922_(yaw); p.f_19859_ = yaw;
        p.m_146926_(pitch); p.f_19860_ = pitch;
    }

    /** The server learns where the client player is and looks. */
    private static void sync() {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        if (p == null || serverPlayer == null) return;
        serverPlayer.m_6034_(p.m_20185_(), p.m_20186_(), p.m_20189_());
        serverPlayer.m_146922_(p.m_146908_()); serverPlayer.f_19859_ = p.m_146908_();
        serverPlayer.m_146926_(p.m_146909_()); serverPlayer.f_19860_ = p.m_146909_();
    }

    /** A recording vertex buffer: positions (after the pose) and the colour. */
    private static final class Draw implements VertexConsumer {
        private final RenderType type;
        private final List<Vector3f> verts = new ArrayList<>();
        private float[] rgba = {1f, 1f, 1f, 1f};

        Draw(RenderType type) { this.type = type; }

        public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { verts.add(pose.transformPosition(x, y, z, new Vector3f())); return this; }
        public VertexConsumer m_85950_(float r, float g, float b, float a) { rgba = new float[]{r, g, b, a}; return this; }
        public VertexConsumer m_7421_(float u, float v) { return this; }
        public VertexConsumer m_86008_(int overlay) { return this; }
        public VertexConsumer m_85969_(int light) { return this; }
        public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }
        public void m_5752_() {}

        /** `<render type> <n> verts rgba=<r,g,b,a> radius=<largest distance from the centre>`. */
        String line() {
            Vector3f c = new Vector3f();
            verts.forEach(c::add);
            c.div(verts.size());
            float radius = 0;
            for (Vector3f v : verts) radius = Math.max(radius, v.distance(c));
            return type + " " + verts.size() + " verts rgba=" + Recorder.num(rgba[0]) + "," + Recorder.num(rgba[1]) + ","
                    + Recorder.num(rgba[2]) + "," + Recorder.num(rgba[3]) + " radius=" + Recorder.num(radius);
        }
    }
}
