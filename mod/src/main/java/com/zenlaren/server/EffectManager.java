package com.zenlaren.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraftforge.event.TickEvent;

/**
 * Server-side timed effects. Each scheduled effect receives onTick(0) .. onTick(ticks - 1), one call
 * per server tick starting with the next tick, then its optional onFinish once.
 */
public final class EffectManager {

    private EffectManager() {}

    private static final class Running {
        final int ticks;
        final IntConsumer onTick;
        final Runnable onFinish;
        int next = 0;

        Running(int ticks, IntConsumer onTick, Runnable onFinish) {
            this.ticks = ticks;
            this.onTick = onTick;
            this.onFinish = onFinish;
        }
    }

    private static final List<Running> ACTIVE = new ArrayList<>();
    /** Effects scheduled while tick() runs wait here and start on the following tick. */
    private static final List<Running> PENDING = new ArrayList<>();

    public static void schedule(int ticks, IntConsumer onTick) {
        schedule(ticks, onTick, null);
    }

    public static synchronized void schedule(int ticks, IntConsumer onTick, Runnable onFinish) {
        PENDING.add(new Running(ticks, onTick, onFinish));
    }

    /** Advances every effect by one tick; called once per server tick (END phase). */
    public static void tick(TickEvent.ServerTickEvent event) {
        List<Running> now;
        synchronized (EffectManager.class) {
            ACTIVE.addAll(PENDING);
            PENDING.clear();
            now = new ArrayList<>(ACTIVE);
        }
        for (Running r : now) {
            boolean done;
            try {
                if (r.next < r.ticks) r.onTick.accept(r.next);
                r.next++;
                done = r.next >= r.ticks;
                if (done && r.onFinish != null) r.onFinish.run();
            } catch (Throwable ignored) {
                // A failing effect ends alone; FX never break gameplay.
                done = true;
            }
            if (done) {
                synchronized (EffectManager.class) { ACTIVE.remove(r); }
            }
        }
    }
}
