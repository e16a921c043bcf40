// Stand-in for Minecraft 1.20.1 (SRG names): Entity, to run the mod here.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import standin.Recorder;

public abstract class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    protected Level level;
    private int id = nextId++;
    /**
     * The UUID comes from the entity number, so it depends only on spawn order. Vanilla gives each
     * new entity a random UUID.
     */
    protected UUID uuid = new UUID(0x5EEDL, id);
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    public int f_19797_;
    private boolean removed, noGravity;
    protected int fireTicks;
    private Entity vehicle;
    protected final RandomSource random = RandomSource.m_216335_(id);

    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public RandomSource m_217043_() { return random; }
    public DamageSources m_269291_() { return DamageSources.INSTANCE; }
    /** Entity desc for the Recorder: {@code <type path>#<id>}. */
    public String desc() { return type.id.m_135815_() + "#" + id; }
    public Component m_7755_() { return Component.m_237113_(type.id.m_135815_()); }
    public Component m_5446_() { return m_7755_(); }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double m_20227_(double heightScale) { return y + m_20206_() * heightScale; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** Moves to a spot and forgets the previous one (no interpolation). */
    public void m_6027_(double x, double y, double z) { m_6034_(x, y, z); f_19854_ = x; f_19855_ = y; f_19856_ = z; }
    public Vec3 m_20318_(float partial) {
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial, f_19856_ + (z - f_19856_) * partial);
    }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 v) { deltaMovement = v; }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float v) { yRot = v; }
    public void m_146926_(float v) { xRot = v; }
    public Direction m_6350_() { return Direction.m_122364_(yRot); }
    /**
     * The partial tick is ignored and the current rotation is used. Vanilla interpolates from the
     * previous tick's rotation when partial is below 1.
     */
    public Vec3 m_20252_(float partial) {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }
    public Vec3 m_20154_() { return m_20252_(1f); }
    public float m_20192_() { return m_20206_() * 0.85f; }
    public Vec3 m_20299_(float partial) { return m_20318_(partial).m_82520_(0, m_20192_(), 0); }

    public float m_20205_() { return type.width; }
    public float m_20206_() { return type.height; }
    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20280_(Entity o) { return m_20275_(o.x, o.y, o.z); }

    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }
    public boolean m_6084_() { return !removed; }
    public boolean m_6087_() { return false; }
    public boolean m_5833_() { return false; }
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean v) { noGravity = v; }
    public Entity m_20202_() { return vehicle; }
    /**
     * This always mounts and returns true. Vanilla can refuse, for example when the entity already
     * rides that vehicle.
     */
    public boolean m_7998_(Entity v, boolean force) { vehicle = v; return true; }

    public void m_20254_(int seconds) {
        Recorder.record("fire", desc() + " " + seconds);
        fireTicks = Math.max(fireTicks, seconds * 20);
    }
    public boolean m_6060_() { return fireTicks > 0; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    /** Plays a sound at this entity (posts PlayLevelSoundEvent.AtEntity through the level). */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        level.m_6269_(null, this, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /**
     * Every entity moves by its whole velocity here, with no block collision. Vanilla Entity.tick
     * does no movement and leaves motion to the subclasses.
     */
    public void m_8119_() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
        f_19797_++;
        m_6034_(x + deltaMovement.f_82479_, y + deltaMovement.f_82480_, z + deltaMovement.f_82481_);
        if (fireTicks > 0) fireTicks--;
    }
}
