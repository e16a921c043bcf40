// Stand-in for Minecraft 1.20.1 (SRG names): Player, to run the mod here.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import standin.Recorder;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String m_6302_() { return name; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }
    /**
     * Eye height is fixed for every pose, unlike vanilla, where crouching or swimming lowers it.
     */
    @Override public float m_20192_() { return 1.62f; }

    public void m_5661_(Component message, boolean actionBar) {
        Recorder.record(actionBar ? "actionbar" : "chat", message.getString());
    }
}
