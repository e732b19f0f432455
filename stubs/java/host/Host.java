// The stand-in host (not shipped): does for the mod what Forge and the game do, and no more. It
// loads the mod as FML does, reads the mod's data (world preset, placed and configured features,
// biome modifiers) as the game and Forge do, starts a server whose levels the preset describes,
// places structures, and opens the Mods list's config screen.
package host;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Loads the mod, builds a server from the mod's world preset, and places structures, in place of
 * FML and the game. loadMod must run first, because it sets modRoot and modId, and
 * applyBiomeModifiers and findModClass read both. startServer reads the preset's flat layers, then
 * adds the mod's add_features modifiers to biomes, and only then fires the server-started event.
 * placeStructure writes a structure's pieces chunk by chunk, clipped to each chunk's full height.
 */
public final class Host {
    private static final String WORLD_PRESET = "data/renlato/worldgen/world_preset/renlato.json";
    // Minimum Y and height of each dimension type, as the game's dimension types give them.
    private static final Map<String, int[]> DIMENSION_TYPES = Map.of(
            "minecraft:overworld", new int[] {-64, 384},
            "minecraft:the_nether", new int[] {0, 256},
            "minecraft:the_end", new int[] {0, 256});
    // The game's biome tags, for the biomes that the host's levels use.
    private static final Map<String, Set<String>> BIOME_TAGS = Map.of(
            "#minecraft:is_overworld", Set.of("minecraft:plains"),
            "#minecraft:is_nether", Set.of("minecraft:nether_wastes"));

    private static Path modRoot;
    private static String modId;

    private Host() {
    }

    // What FML does: finds the class that mods.toml's mod id names with @Mod, constructs it, fires
    // the registry event on the mod bus, loads the mod's configs and reads the lang files.
    public static synchronized void loadMod(Path gameDir) throws Exception {
        if (modId != null) {
            return;
        }
        modRoot = Paths.get(Host.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        CommentedConfig modsToml = TomlFormat.instance().createParser().parse(Files.readString(modRoot.resolve("META-INF/mods.toml")));
        // Only the first [[mods]] entry is read, where FML loads every mod a mods.toml lists.
        modId = modsToml.<List<CommentedConfig>>get("mods").get(0).get("modId");
        Class.forName(findModClass(), true, Host.class.getClassLoader()).getConstructor().newInstance();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent(ForgeRegistries.FEATURES));
        loadConfigs(gameDir);
        Language.load(List.of("minecraft", modId));
    }

    private static String findModClass() throws IOException {
        try (Stream<Path> files = Files.walk(modRoot)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    // ASM keeps annotation values as name/value pairs, so index 1 is the first
                    // element's value; the match holds only while value is the @Mod annotation's
                    // first element.
                    if (annotation.desc.equals("Lnet/minecraftforge/fml/common/Mod;") && annotation.values.get(1).equals(modId)) {
                        return node.name.replace('/', '.');
                    }
                }
            }
        }
        throw new IllegalStateException("No @Mod class for " + modId);
    }

    // Each registered config's file under gameDir/config, written with its defaults when missing.
    public static void loadConfigs(Path gameDir) throws IOException {
        for (ModConfig modConfig : ModLoadingContext.get().getConfigs()) {
            // Every config, including server ones, goes to gameDir/config; Forge puts server
            // configs in each world's serverconfig folder.
            Path file = gameDir.resolve("config").resolve(modConfig.fileName());
            Files.createDirectories(file.getParent());
            CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
            config.load();
            modConfig.spec().acceptConfig(config);
        }
    }

    // The Mods list, and its Config button for the mod.
    public static Screen openModConfig(Minecraft minecraft) {
        Screen modList = new Screen(Component.m_237113_("Mods")) {
        };
        minecraft.m_91152_(modList);
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get()
                .getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow();
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, modList));
        return modList;
    }

    // A server with the levels of the mod's world preset; Forge's biome modifiers are applied and
    // every generator's features refreshed before the server-started event.
    public static MinecraftServer startServer(long seed) {
        RegistryAccess registries = new RegistryAccess();
        Structures.register(registries);
        MinecraftServer server = new MinecraftServer(registries, seed);
        Registry<Biome> biomes = registries.m_175515_(Registries.BIOME);
        for (Map.Entry<String, JsonElement> dimension : json(WORLD_PRESET).getAsJsonObject("dimensions").entrySet()) {
            JsonObject type = dimension.getValue().getAsJsonObject();
            JsonObject generator = type.getAsJsonObject("generator");
            // Only flat generators are built; the game also builds noise and debug generators from
            // a preset.
            if (!generator.get("type").getAsString().equals("minecraft:flat")) {
                throw new IllegalArgumentException("The stand-in builds flat levels only: " + dimension.getKey());
            }
            JsonObject settings = generator.getAsJsonObject("settings");
            ResourceLocation biomeId = new ResourceLocation(settings.get("biome").getAsString());
            Biome biome = biomes.m_7745_(biomeId) != null ? biomes.m_7745_(biomeId) : biomes.register(biomeId, new Biome());
            List<FlatLayerInfo> layers = new ArrayList<>();
            for (JsonElement layer : settings.getAsJsonArray("layers")) {
                layers.add(new FlatLayerInfo(layer.getAsJsonObject().get("height").getAsInt(),
                        Blocks.byId(new ResourceLocation(layer.getAsJsonObject().get("block").getAsString())).m_49966_()));
            }
            FlatLevelSource source = new FlatLevelSource(new FlatLevelGeneratorSettings(
                    new Holder<>(ResourceKey.m_135785_(Registries.BIOME, biomeId), biome), layers,
                    settings.has("features") && settings.get("features").getAsBoolean()));
            // Only the three vanilla dimension types are known here; the game reads a dimension
            // type from its registry.
            int[] heights = DIMENSION_TYPES.get(type.get("type").getAsString());
            server.addLevel(new ServerLevel(server, ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation(dimension.getKey())),
                    source, heights[0], heights[1]));
        }
        applyBiomeModifiers(biomes);
        server.getAllLevels().forEach(level -> level.m_7726_().m_8481_().refreshFeaturesPerStep());
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    // Forge's add_features biome modifiers in the mod's data, applied to the biomes they name in the
    // step they name.
    private static void applyBiomeModifiers(Registry<Biome> biomes) {
        try (Stream<Path> files = Files.list(modRoot.resolve("data/" + modId + "/forge/biome_modifier"))) {
            for (Path file : files.sorted().toList()) {
                JsonObject modifier = json(modRoot.relativize(file).toString().replace('\\', '/'));
                // Only forge:add_features is handled; Forge also has remove_features, add_spawns
                // and remove_spawns.
                if (!modifier.get("type").getAsString().equals("forge:add_features")) {
                    throw new IllegalArgumentException("Unknown biome modifier " + modifier.get("type"));
                }
                String step = modifier.get("step").getAsString();
                List<String> named = new ArrayList<>();
                // Each tag maps to the one biome these levels use, not the game's full tag; other
                // names are taken as biome ids, and biomes not in the registry are skipped.
                strings(modifier.get("biomes")).forEach(id -> named.addAll(BIOME_TAGS.getOrDefault(id, Set.of(id))));
                for (String biomeId : named) {
                    Biome biome = biomes.m_7745_(new ResourceLocation(biomeId));
                    if (biome != null) {
                        for (String feature : strings(modifier.get("features"))) {
                            PlacedFeature placed = placedFeature(feature);
                            biome.features().add(placed);
                            biome.steps().put(placed, step);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static PlacedFeature placedFeature(String id) {
        ResourceLocation location = new ResourceLocation(id);
        JsonObject placed = json("data/" + location.m_135827_() + "/worldgen/placed_feature/" + location.m_135815_() + ".json");
        ResourceLocation configuredId = new ResourceLocation(placed.get("feature").getAsString());
        JsonObject configured = json("data/" + configuredId.m_135827_() + "/worldgen/configured_feature/" + configuredId.m_135815_() + ".json");
        Feature<?> feature = ForgeRegistries.FEATURES.m_7745_(new ResourceLocation(configured.get("type").getAsString()));
        List<PlacementModifier> placement = new ArrayList<>();
        for (JsonElement element : placed.getAsJsonArray("placement")) {
            placement.add(placementModifier(element.getAsJsonObject()));
        }
        return new PlacedFeature(id, configure(feature, configured.get("config")), placement);
    }

    private static <FC> ConfiguredFeature<FC, Feature<FC>> configure(Feature<FC> feature, JsonElement config) {
        return new ConfiguredFeature<>(feature, feature.codec().parse(config));
    }

    private static PlacementModifier placementModifier(JsonObject modifier) {
        switch (modifier.get("type").getAsString()) {
            case "minecraft:rarity_filter": {
                int chance = modifier.get("chance").getAsInt();
                return (random, pos) -> random.m_188503_(chance) == 0 ? Stream.of(pos) : Stream.empty();
            }
            case "minecraft:in_square":
                return (random, pos) -> Stream.of(pos.m_7918_(random.m_188503_(16), 0, random.m_188503_(16)));
            case "minecraft:height_range": {
                // Only a fixed absolute Y is read; the game's height_range takes any height
                // provider.
                int y = modifier.getAsJsonObject("height").get("absolute").getAsInt();
                return (random, pos) -> Stream.of(new BlockPos(pos.m_123341_(), y, pos.m_123343_()));
            }
            case "minecraft:biome":
                // Every position passes here; the game drops a position when its biome does not
                // list the feature.
                return (random, pos) -> Stream.of(pos);
            default:
                throw new IllegalArgumentException("Unknown placement " + modifier.get("type"));
        }
    }

    // Generates the structure in the chunk as the game does, keeps its start in the level, and
    // writes its pieces into every chunk they reach.
    public static StructureStart placeStructure(ServerLevel level, String id, ChunkPos chunk) {
        Structure structure = level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation(id));
        ChunkGenerator generator = level.m_7726_().m_8481_();
        StructureStart start = structure.m_226596_(level.m_9598_(), generator, generator.getBiomeSource(), new RandomState(),
                new StructureTemplateManager(), level.m_7328_(), chunk, 0, level, biome -> true);
        if (start.m_73603_()) {
            level.m_215010_().addStart(start);
            BoundingBox box = start.m_73601_();
            for (int chunkX = box.m_162395_() >> 4; chunkX <= box.m_162399_() >> 4; chunkX++) {
                for (int chunkZ = box.m_162398_() >> 4; chunkZ <= box.m_162401_() >> 4; chunkZ++) {
                    BoundingBox chunkBox = new BoundingBox(chunkX << 4, level.getMinBuildHeight(), chunkZ << 4,
                            (chunkX << 4) + 15, level.getMaxBuildHeight() - 1, (chunkZ << 4) + 15);
                    for (StructurePiece piece : start.m_73602_()) {
                        if (piece.m_73547_().intersects(chunkBox)) {
                            piece.m_213694_(new WorldGenRegion(level), level.m_215010_(), generator, level.f_46441_, chunkBox,
                                    new ChunkPos(chunkX, chunkZ), new BlockPos(chunk.m_45604_(), 0, chunk.m_45605_()));
                        }
                    }
                }
            }
        }
        return start;
    }

    private static List<String> strings(JsonElement element) {
        List<String> values = new ArrayList<>();
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(value -> values.add(value.getAsString()));
        } else {
            values.add(element.getAsString());
        }
        return values;
    }

    public static JsonObject json(String resource) {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("Missing " + resource);
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
