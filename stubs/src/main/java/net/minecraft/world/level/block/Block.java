// Stand-in for Minecraft 1.20.1 (SRG names): Block, to run the mod here.
package net.minecraft.world.level.block;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    /** How the block behaves: a full solid cube, air, a fluid, or a thin cover that needs a solid block below. */
    public enum Shape { SOLID, AIR, FLUID, COVER }

    public final ResourceLocation id;
    public final Shape shape;
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState = new BlockState(this);

    Block(String id, Shape shape, Set<TagKey<Block>> tags) { this.id = new ResourceLocation(id); this.shape = shape; this.tags = tags; }

    public BlockState m_49966_() { return defaultState; }
    public boolean isIn(TagKey<Block> tag) { return tags.contains(tag); }

    @Override public String toString() { return "Block{" + id + "}"; }
}
