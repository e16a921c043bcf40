// Stand-in for Minecraft 1.20.1 (SRG names): GameRules, to run the mod here.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final class Key {
        final boolean defaultValue;
        Key(boolean defaultValue) { this.defaultValue = defaultValue; }
    }

    public static final Key f_46132_ = new Key(true); // mobGriefing

    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean m_46207_(Key key) { return values.getOrDefault(key, key.defaultValue); }
    public void set(Key key, boolean value) { values.put(key, value); }
}
