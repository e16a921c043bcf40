// Stand-in for Minecraft 1.20.1 (SRG names): ClipContext, to run the mod here.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    /** Every block here is a full cube, so all shapes count alike. */
    public enum Block { COLLIDER, OUTLINE, VISUAL }
    public enum Fluid { NONE, SOURCE_ONLY, ANY }

    final Vec3 from, to;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) { this.from = from; this.to = to; this.fluid = fluid; }

    boolean hits(BlockState s) { return s.m_60713_(Blocks.f_49990_) ? fluid != Fluid.NONE : !s.m_60795_(); }
}
