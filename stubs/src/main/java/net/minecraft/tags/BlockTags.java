// Stand-in for Minecraft 1.20.1 (SRG names): BlockTags, to run the mod here.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

/**
 * Holds only five block tags, unlike the game's many.
 */
public final class BlockTags {
    public static final TagKey<Block> f_144274_ = TagKey.of("minecraft:dirt");
    public static final TagKey<Block> f_13029_ = TagKey.of("minecraft:sand");
    public static final TagKey<Block> f_13061_ = TagKey.of("minecraft:base_stone_overworld");
    public static final TagKey<Block> f_13062_ = TagKey.of("minecraft:base_stone_nether");
    public static final TagKey<Block> f_13106_ = TagKey.of("minecraft:logs");

    private BlockTags() {}
}
