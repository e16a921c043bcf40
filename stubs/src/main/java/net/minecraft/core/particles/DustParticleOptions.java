// Stand-in for Minecraft 1.20.1 (SRG names): DustParticleOptions, to run the mod here.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    @Override public String id() { return "minecraft:dust"; }
}
