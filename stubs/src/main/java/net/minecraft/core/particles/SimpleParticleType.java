// Stand-in for Minecraft 1.20.1 (SRG names): SimpleParticleType, to run the mod here.
package net.minecraft.core.particles;

public record SimpleParticleType(String id) implements ParticleOptions {}
