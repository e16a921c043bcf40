// Stand-in for Minecraft 1.20.1 (SRG names): ParticleOptions, to run the mod here.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** Registry id of the particle type, e.g. "minecraft:flame". */
    String id();
}
