/*
 * Reads and lowers a Move's remaining PP without compiling against fixed accessor names, trying
 * candidate method names in order. consumeOne builds on getCurrent: it reads the current value,
 * refuses only at zero or below, then writes current minus one through a looked-up setter. The
 * three maps are keyed by the move's runtime class, so each class normally pays the reflection
 * search once.
 */
package com.zenlaren.util;

import com.cobblemon.mod.common.api.moves.Move;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reflection helpers around Cobblemon's per-move PP. Methods are cached per
 * class; if the accessors cannot be found or invoked, the current PP is
 * treated as unknown and consuming it never blocks a move.
 */
public final class MovePP {

    private MovePP() {}

    private static final ConcurrentHashMap<Class<?>, Method> GET_CURRENT = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, Method> GET_MAX = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Class<?>, Method> SET_CURRENT = new ConcurrentHashMap<>();

    private static final String[] CURRENT_GETTERS = {"getCurrentPp", "getCurrentPP", "getPp", "getPP", "currentPp"};
    private static final String[] MAX_GETTERS = {"getMaxPp", "getMaxPP", "getMaxpp", "maxPp"};
    private static final String[] CURRENT_SETTERS = {"setCurrentPp", "setCurrentPP", "setPp", "setPP"};

    // Integer.MAX_VALUE = unknown/unlimited
    public static int getCurrent(Move move) {
        if (move == null) return Integer.MAX_VALUE;
        // ConcurrentHashMap records no entry when the lookup returns null, so a class with no
        // matching getter repeats the search on every call.
        Method m = GET_CURRENT.computeIfAbsent(move.getClass(), c -> findGetter(c, CURRENT_GETTERS));
        if (m == null) return Integer.MAX_VALUE;
        try {
            Object v = m.invoke(move);
            // A null or non-numeric return value is also treated as unknown rather than as zero.
            return (v instanceof Number) ? ((Number) v).intValue() : Integer.MAX_VALUE;
        } catch (Throwable t) {
            return Integer.MAX_VALUE;
        }
    }

    public static int getMax(Move move) {
        // Unlike getCurrent, every failure here falls back to 0, so an unknown maximum reads as
        // zero.
        if (move == null) return 0;
        Method m = GET_MAX.computeIfAbsent(move.getClass(), c -> findGetter(c, MAX_GETTERS));
        if (m == null) return 0;
        try {
            Object v = m.invoke(move);
            return (v instanceof Number) ? ((Number) v).intValue() : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    // Returns false only when the move is known to have no PP left; otherwise
    // decrements the PP if possible and returns true.
    public static boolean consumeOne(Move move) {
        if (move == null) return true;
        int current = getCurrent(move);
        if (current == Integer.MAX_VALUE) return true;
        // With current 1 the setter receives 0 and true is returned; the next call reads 0 and
        // returns false.
        if (current <= 0) return false;
        Method setter = SET_CURRENT.computeIfAbsent(move.getClass(), MovePP::findSetter);
        if (setter == null) return true;
        try {
            // A failing setter is swallowed and true is still returned, so the move goes ahead
            // with its PP unchanged.
            setter.invoke(move, current - 1);
        } catch (Throwable ignored) {
        }
        return true;
    }

    private static Method findGetter(Class<?> cls, String[] names) {
        for (String name : names) {
            try {
                // getMethod finds only public methods, inherited ones included; the first name in
                // array order wins.
                Method m = cls.getMethod(name);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    private static Method findSetter(Class<?> cls) {
        for (String name : CURRENT_SETTERS) {
            // For each name the int form is tried before Integer, so name order takes priority
            // over parameter type.
            for (Class<?> paramType : new Class<?>[]{int.class, Integer.class}) {
                try {
                    Method m = cls.getMethod(name, paramType);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException ignored) {
                }
            }
        }
        return null;
    }
}
