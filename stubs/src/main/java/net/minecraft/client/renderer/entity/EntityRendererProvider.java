// Stand-in for Minecraft 1.20.1 (SRG names): EntityRendererProvider, to run the mod here.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context); // create

    class Context {}
}
