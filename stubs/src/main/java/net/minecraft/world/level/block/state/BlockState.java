// Stand-in for Minecraft 1.20.1 (SRG names): BlockState, to run the mod here.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_204336_(TagKey<Block> tag) { return block.isIn(tag); }
    public boolean m_60795_() { return block.shape == Block.Shape.AIR; }
    /** Solid full cube (isSolidRender). */
    public boolean m_60804_(Level level, BlockPos pos) { return block.shape == Block.Shape.SOLID; }
    /** Replaceable by placing: air, fluids and thin covers. */
    public boolean m_247087_() { return block.shape != Block.Shape.SOLID; }
    /** A cover (snow, fire) survives only on a solid block that is not ice. */
    public boolean m_60710_(Level level, BlockPos pos) {
        if (block.shape != Block.Shape.COVER) return true;
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60804_(level, pos.m_7495_()) && !below.m_60713_(Blocks.f_50126_);
    }

    @Override public String toString() { return block.id.toString(); }
}
