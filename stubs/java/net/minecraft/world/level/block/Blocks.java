// Stand-in for Minecraft 1.20.1's Blocks (not shipped): the blocks the mod and the stand-in world use.
// Fields the mod names keep their SRG names; the few only the stand-ins use have plain names.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;

public final class Blocks {
    private static final Map<ResourceLocation, Block> BY_ID = new HashMap<>();

    public static final Block f_50016_ = register(new Block("air", Set.of(), true, null));
    public static final Block f_49990_ = register(new Block("water", Set.of(), true, null));
    public static final Block f_49991_ = register(new Block("lava", Set.of(), true, null));
    public static final Block f_50034_ = register(new Block("grass", Set.of(), true, null));
    public static final Block f_50359_ = register(new Block("tall_grass", Set.of(), true, null));
    /**
     * Dandelion and poppy are marked replaceable here, unlike Minecraft, where flowers are not.
     */
    public static final Block f_50111_ = register(new Block("dandelion", Set.of(BlockTags.f_13041_), true, null));
    public static final Block f_50112_ = register(new Block("poppy", Set.of(BlockTags.f_13041_), true, null));
    public static final Block f_49992_ = block("sand");
    public static final Block f_49994_ = block("gravel");
    public static final Block f_49995_ = block("gold_ore");
    public static final Block f_49996_ = block("iron_ore");
    public static final Block f_49997_ = block("coal_ore");
    public static final Block f_50059_ = block("lapis_ore");
    public static final Block f_50069_ = block("stone");
    public static final Block f_50080_ = block("obsidian");
    /**
     * A chest gets a generic randomizable container entity here, whereas Minecraft's chest creates
     * a ChestBlockEntity.
     */
    public static final Block f_50087_ = register(new Block("chest", Set.of(), false, RandomizableContainerBlockEntity::new));
    public static final Block f_50089_ = block("diamond_ore");
    public static final Block f_50122_ = block("granite");
    public static final Block f_50129_ = block("clay");
    public static final Block f_50130_ = block("sugar_cane");
    public static final Block f_50134_ = block("netherrack");
    public static final Block f_50135_ = block("soul_sand");
    public static final Block f_50136_ = block("soul_soil");
    public static final Block f_50173_ = block("redstone_ore");
    public static final Block f_50183_ = register(new IronBarsBlock("iron_bars"));
    public static final Block f_50228_ = block("diorite");
    public static final Block f_50334_ = block("andesite");
    public static final Block f_50440_ = block("grass_block");
    public static final Block f_50570_ = block("bamboo_sapling");
    public static final Block f_50571_ = block("bamboo");
    public static final Block f_50690_ = block("warped_nylium");
    public static final Block f_50699_ = block("crimson_nylium");
    public static final Block f_50752_ = block("bedrock");
    /**
     * Sculk sensor and sculk shrieker carry no block entity here, though Minecraft's do.
     */
    public static final Block f_152500_ = block("sculk_sensor");
    public static final Block f_152505_ = block("copper_ore");
    public static final Block f_152550_ = block("deepslate");
    public static final Block f_152551_ = block("cobbled_deepslate");
    public static final Block f_152555_ = block("polished_deepslate");
    public static final Block f_152559_ = block("deepslate_tiles");
    public static final Block f_152589_ = block("deepslate_bricks");
    public static final Block f_152594_ = block("cracked_deepslate_bricks");
    public static final Block f_152595_ = block("cracked_deepslate_tiles");
    public static final Block f_220855_ = block("sculk");
    public static final Block f_220856_ = register(new MultifaceBlock("sculk_vein"));
    public static final Block f_220858_ = block("sculk_shrieker");
    public static final Block f_220863_ = block("reinforced_deepslate");
    public static final Block DIRT = block("dirt");
    public static final Block END_STONE = block("end_stone");
    public static final Block CHORUS_PLANT = block("chorus_plant");
    public static final Block CHORUS_FLOWER = block("chorus_flower");
    public static final Block END_GATEWAY = register(new Block("end_gateway", Set.of(), false, TheEndGatewayBlockEntity::new));
    public static final Block JUNGLE_LOG = register(new Block("jungle_log", Set.of(BlockTags.f_13106_), false, null));
    public static final Block JUNGLE_LEAVES = register(new Block("jungle_leaves", Set.of(BlockTags.f_13035_), false, null));

    private Blocks() {
    }

    /**
     * Blocks made here have no tags, though in Minecraft many of them, such as stone, belong to
     * several tags.
     */
    private static Block block(String id) {
        return register(new Block(id, Set.of(), false, null));
    }

    private static Block register(Block block) {
        BY_ID.put(block.id(), block);
        return block;
    }

    // The block a data file names, such as a flat layer's "minecraft:bedrock".
    public static Block byId(ResourceLocation id) {
        Block block = BY_ID.get(id);
        // An unknown id throws here, whereas Minecraft's block registry gives air for an id it
        // does not hold.
        if (block == null) {
            throw new IllegalArgumentException("Unknown block " + id);
        }
        return block;
    }
}
