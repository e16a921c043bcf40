// Stand-in for Mojang blaze3d: InputConstants, to run the mod here.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.network.chat.Component;

public class InputConstants {
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);
    /**
     * isKeyDown reads this set and ignores its window argument, where Minecraft asks GLFW for the
     * key state of that window.
     */
    private static final Set<Integer> DOWN = new HashSet<>();

    /** isKeyDown: the state the stand-in's input calls (standin.Client press/release) feed. */
    public static boolean m_84830_(long window, int key) { return DOWN.contains(key); }

    public static void setKeyDown(int key, boolean down) { if (down) DOWN.add(key); else DOWN.remove(key); }
    public static void releaseKeys() { DOWN.clear(); }

    /** getKey(keysym, scancode). */
    public static Key m_84827_(int keysym, int scancode) {
        return keysym == -1 ? Type.SCANCODE.m_84895_(scancode) : Type.KEYSYM.m_84895_(keysym);
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** getOrCreate: one Key per value, so keys compare by identity. */
        public Key m_84895_(int value) { return keys.computeIfAbsent(value, v -> new Key(this, v)); }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) { this.type = type; this.value = value; }

        public Type m_84868_() { return type; }
        public int m_84873_() { return value; }

        /** getDisplayName, as the controls screen shows it. */
        public Component m_84875_() { return Component.m_237113_(name()); }

        /**
         * Names come from this fixed English table rather than Minecraft's translated key names,
         * so other keys read as "Key" plus the code.
         */
        private String name() {
            if (value == -1) return "Not bound";
            if (type == Type.MOUSE) return "Button " + (value + 1);
            if (value >= 32 && value <= 96) return String.valueOf((char) value);
            return switch (value) {
                case 256 -> "Escape"; case 257 -> "Enter"; case 258 -> "Tab";
                case 262 -> "Right Arrow"; case 263 -> "Left Arrow"; case 264 -> "Down Arrow"; case 265 -> "Up Arrow";
                case 340 -> "Left Shift"; case 341 -> "Left Control"; case 342 -> "Left Alt";
                default -> "Key " + value;
            };
        }
    }
}
