// Stand-in for Minecraft 1.20.1 (SRG names): KeyMapping, to run the mod here.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();
    // Forge lets several mappings share a key: a press clicks all of them.
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();

    private final String name, category;
    private InputConstants.Key key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name; this.category = category; this.key = type.m_84895_(keyCode);
        ALL.put(name, this);
        MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    /** A press (KeyboardHandler, no screen open). */
    public static void click(InputConstants.Key key) { for (KeyMapping m : MAP.getOrDefault(key, List.of())) m.clickCount++; }

    public static void set(InputConstants.Key key, boolean held) { for (KeyMapping m : MAP.getOrDefault(key, List.of())) m.down = held; }

    /** Opening a screen releases every mapping and drops its pending clicks. */
    public static void releaseAll() { for (KeyMapping m : ALL.values()) { m.down = false; m.clickCount = 0; } }

    /** resetMapping: rebuilds the key lookup after setKey. */
    public static void m_90854_() {
        MAP.clear();
        for (KeyMapping m : ALL.values()) MAP.computeIfAbsent(m.key, k -> new ArrayList<>()).add(m);
    }

    /** consumeClick. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() { return down; }

    public void m_90848_(InputConstants.Key key) { this.key = key; }

    public InputConstants.Key getKey() { return key; }

    /** matches(keysym, scancode). */
    public boolean m_90832_(int keysym, int scancode) {
        return keysym == -1 ? key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == scancode
                : key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keysym;
    }

    /** getTranslatedKeyMessage. */
    public Component m_90863_() { return key.m_84875_(); }

    public String m_90860_() { return name; } // getName
    public String m_90858_() { return category; } // getCategory
}
