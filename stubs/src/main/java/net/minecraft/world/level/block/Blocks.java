// Stand-in for Minecraft 1.20.1 (SRG names): Blocks, to run the mod here.
package net.minecraft.world.level.block;

import static net.minecraft.world.level.block.Block.Shape.*;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;

public final class Blocks {
    private static final Map<ResourceLocation, Block> BY_ID = new LinkedHashMap<>();

    @SafeVarargs
    private static Block reg(String path, Block.Shape shape, TagKey<Block>... tags) {
        // Each block's tags are fixed here at registration; in Minecraft, block tags come from
        // loaded data and are not stored on the block.
        Block b = new Block("minecraft:" + path, shape, Set.of(tags));
        BY_ID.put(b.id, b);
        return b;
    }

    public static final Block f_50016_ = reg("air", AIR);
    public static final Block f_49990_ = reg("water", FLUID);
    public static final Block f_50083_ = reg("fire", COVER);
    public static final Block f_50125_ = reg("snow", COVER);
    public static final Block f_50126_ = reg("ice", SOLID);
    // Dig: soft ground (the dirt and sand tags, plus these).
    public static final Block f_49994_ = reg("gravel", SOLID);
    public static final Block f_50129_ = reg("clay", SOLID);
    public static final Block f_220864_ = reg("mud", SOLID, BlockTags.f_144274_);
    public static final Block f_50135_ = reg("soul_sand", SOLID);
    public static final Block f_50136_ = reg("soul_soil", SOLID);
    // Rock smash: stone that is not base stone.
    public static final Block f_50652_ = reg("cobblestone", SOLID);
    public static final Block f_50079_ = reg("mossy_cobblestone", SOLID);
    public static final Block f_152551_ = reg("cobbled_deepslate", SOLID);
    public static final Block f_152497_ = reg("calcite", SOLID);
    public static final Block f_152537_ = reg("dripstone_block", SOLID);
    public static final Block f_50472_ = reg("smooth_quartz", SOLID);
    // World building (harness).
    public static final Block STONE = reg("stone", SOLID, BlockTags.f_13061_);
    public static final Block GRASS_BLOCK = reg("grass_block", SOLID, BlockTags.f_144274_);
    public static final Block DIRT = reg("dirt", SOLID, BlockTags.f_144274_);
    public static final Block SAND = reg("sand", SOLID, BlockTags.f_13029_);
    public static final Block OAK_LOG = reg("oak_log", SOLID, BlockTags.f_13106_);

    static {
        for (String p : new String[]{"granite", "diorite", "andesite", "tuff", "deepslate"}) reg(p, SOLID, BlockTags.f_13061_);
        for (String p : new String[]{"netherrack", "basalt", "blackstone"}) reg(p, SOLID, BlockTags.f_13062_);
        for (String p : new String[]{"coarse_dirt", "podzol", "mycelium", "rooted_dirt", "moss_block"}) reg(p, SOLID, BlockTags.f_144274_);
        reg("red_sand", SOLID, BlockTags.f_13029_);
        for (String p : new String[]{"birch_log", "spruce_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log"})
            reg(p, SOLID, BlockTags.f_13106_);
        for (String p : new String[]{"amethyst_block", "blue_stained_glass", "gold_block", "green_terracotta", "iron_block",
                "magma_block", "pink_stained_glass", "purple_stained_glass", "purpur_block", "red_terracotta", "sculk",
                "white_wool"}) reg(p, SOLID);
    }

    /** Registered block by id, or null (for ForgeRegistries.BLOCKS). */
    public static Block byId(ResourceLocation id) { return BY_ID.get(id); }

    private Blocks() {}
}
