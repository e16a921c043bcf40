// Stand-in for Minecraft 1.20.1 (SRG names): Level, to run the mod here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.PlayLevelSoundEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import standin.Recorder;

public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.of("minecraft:overworld");

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    /** What a server level and its client view share. */
    private static final class World {
        final List<Entity> entities = new ArrayList<>();
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final GameRules rules = new GameRules();
        long time;
    }

    private final World world;
    public final RandomSource f_46441_;
    public final boolean f_46443_;

    protected Level(boolean clientSide) { this(new World(), clientSide); }
    protected Level(Level shared, boolean clientSide) { this(shared.world, clientSide); }
    private Level(World world, boolean clientSide) {
        this.world = world; this.f_46443_ = clientSide;
        f_46441_ = RandomSource.m_216335_(clientSide ? 1 : 0);
    }

    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return world.time; }
    public GameRules m_46469_() { return world.rules; }
    public ResourceKey<Level> m_46472_() { return f_46428_; }

    /** Advances game time, ticks every entity and drops the removed ones. */
    public void tickLevel() {
        Recorder.time = ++world.time;
        for (Entity e : new ArrayList<>(world.entities)) if (!e.m_213877_()) e.m_8119_();
        world.entities.removeIf(e -> {
            if (e.m_213877_()) Recorder.record("remove", e.desc());
            return e.m_213877_();
        });
    }

    // ---- entities
    public boolean m_7967_(Entity e) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        // Duplicate UUIDs are accepted here. A vanilla server level refuses an entity whose UUID
        // it already holds.
        world.entities.add(e);
        Recorder.record("spawn", e.desc());
        return true;
    }
    public Entity m_6815_(int id) {
        for (Entity e : world.entities) if (e.m_19879_() == id) return e;
        return null;
    }
    public LevelEntityGetter<Entity> m_142646_() { return () -> new ArrayList<>(world.entities); }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : world.entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
    public Player m_46003_(UUID id) {
        for (Entity e : world.entities) if (e instanceof Player p && p.m_20148_().equals(id)) return p;
        return null;
    }

    // ---- blocks
    public BlockState m_8055_(BlockPos pos) { return world.blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }
    /** Places a block without recording it (world building). */
    public void setBlockQuiet(BlockPos pos, BlockState state) {
        if (state.m_60795_()) world.blocks.remove(pos); else world.blocks.put(pos, state);
    }
    /**
     * The flags are ignored, so no neighbour updates or client sync happen. Vanilla drives both
     * from these flags.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        setBlockQuiet(pos, state);
        Recorder.record("block", pos + " " + old.m_60734_().id + " -> " + state.m_60734_().id);
        return true;
    }
    /**
     * drop and breaker are ignored, so no items drop and no break effect plays, unlike vanilla.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** First block the segment runs into (voxel walk); a miss when none. */
    public BlockHitResult m_45547_(ClipContext ctx) { return clip(ctx.from, ctx.to, ctx::hits); }
    public BlockHitResult clip(Vec3 from, Vec3 to, Predicate<BlockState> hits) {
        Vec3 d = to.m_82546_(from);
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(d.f_82479_), sy = (int) Math.signum(d.f_82480_), sz = (int) Math.signum(d.f_82481_);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82479_), tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82480_),
                tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82481_);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - from.f_82479_ : from.f_82479_ - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - from.f_82480_ : from.f_82480_ - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - from.f_82481_ : from.f_82481_ - z);
        double t = 0;
        Direction face = d.f_82480_ > 0 ? Direction.DOWN : Direction.UP;
        while (t <= 1) {
            BlockPos pos = new BlockPos(x, y, z);
            if (hits.test(m_8055_(pos))) return new BlockHitResult(from.m_82549_(d.m_82490_(t)), face, pos, false);
            if (tx <= ty && tx <= tz) { t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        // A miss faces the horizontal direction of travel here. Vanilla takes the nearest
        // direction of the full motion, vertical included.
        Direction miss = Direction.m_122364_(Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        return BlockHitResult.m_82426_(to, miss, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    // ---- sounds
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // No PlayLevelSoundEvent.AtPosition is posted here, though Forge posts one for positional
        // sounds.
        Recorder.record("sound", sound.m_11660_() + " at " + Recorder.at(x, y, z) + " vol=" + Recorder.num(volume) + " pitch=" + Recorder.num(pitch));
    }
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    public void m_6269_(Player except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (MinecraftForge.EVENT_BUS.post(new PlayLevelSoundEvent.AtEntity(at, sound, source, volume, pitch))) return;
        // The original sound, volume and pitch play even if a listener changed them on the event.
        // Forge plays the event's values instead.
        m_6263_(except, at.m_20185_(), at.m_20186_(), at.m_20189_(), sound, source, volume, pitch);
    }

    // ---- explosions: damage falls off to 0 at twice the power; air and water are not broken
    public void m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        // No ExplosionEvent is posted, and blocks break in a plain sphere whatever their blast
        // resistance. Vanilla casts rays that resistance can stop.
        boolean breaks = interaction != ExplosionInteraction.NONE
                && (interaction != ExplosionInteraction.MOB || world.rules.m_46207_(GameRules.f_46132_));
        Recorder.record("explosion", "at " + Recorder.at(x, y, z) + " power=" + Recorder.num(power) + " breaks=" + breaks);
        Vec3 c = new Vec3(x, y, z);
        double reach = power * 2.0;
        DamageSource src = new DamageSource("explosion", source, source);
        for (LivingEntity e : m_45976_(LivingEntity.class, AABB.m_165882_(c, reach * 2, reach * 2, reach * 2))) {
            if (e == source) continue;
            // This uses vanilla's falloff but with full exposure, so blocks between the blast and
            // an entity never shield it.
            double f = 1.0 - Math.sqrt(e.m_20275_(x, y, z)) / reach;
            if (f > 0) e.m_6469_(src, (float) ((f * f + f) / 2.0 * 7.0 * reach + 1.0));
        }
        if (!breaks) return;
        int r = (int) Math.ceil(power);
        for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockPos p = BlockPos.m_274561_(x + dx, y + dy, z + dz);
            BlockState s = m_8055_(p);
            if (Vec3.m_82512_(p).m_82557_(c) <= power * power && !s.m_60795_() && !s.m_60713_(Blocks.f_49990_))
                m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        }
    }
}
