// Stand-in for Minecraft 1.20.1 (SRG names): LevelEntityGetter, to run the mod here.
package net.minecraft.world.level.entity;

public interface LevelEntityGetter<T> {
    Iterable<T> m_142273_();
}
