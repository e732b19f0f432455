// The stand-in host's example (not shipped): starts the mod as Forge does, then plays through its
// jobs on the stand-in client and server, printing what came back.
package host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import com.renlato.RenlatoConfig;
import com.renlato.RenlatoConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.TheEndGatewayBlockEntity;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.SpikeFeature;
import net.minecraft.world.level.levelgen.feature.configurations.EndGatewayConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public final class Example {
    private static final long SEED = 20_201L;

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : ".");
        Host.loadMod(gameDir);
        System.out.println("== Start: the mod constructed, its registry event fired and its config loaded");
        ForgeRegistries.FEATURES.keySet().forEach(id -> System.out.println("feature registered: " + id));
        System.out.println("config " + gameDir.resolve("config/renlato-common.toml").normalize() + ": slimeChunkDivisor "
                + RenlatoConfig.SLIME_CHUNK_DIVISOR.get() + ", batSpawnRules " + RenlatoConfig.BAT_SPAWN_RULES.get()
                + ", striderSpawnIntervalSeconds " + RenlatoConfig.STRIDER_SPAWN_INTERVAL_SECONDS.get());
        client(gameDir);
        MinecraftServer server = Host.startServer(SEED);
        for (ServerLevel level : server.getAllLevels()) {
            FlatLevelGeneratorSettings settings = ((FlatLevelSource) level.m_7726_().m_8481_()).m_64191_();
            StringBuilder layers = new StringBuilder();
            settings.m_70401_().forEach(layer -> layers.append(' ').append(layer.m_70337_()).append(" x ").append(layer.m_70344_()));
            System.out.println("level " + level.m_46472_().location() + " in " + settings.m_204921_().key().location() + ":" + layers
                    + "; floor top at Y " + (level.m_7726_().m_8481_().getBaseHeight(level) - 1));
        }
        end(server);
        structures(server);
        spawnsAndFeatures(server);
        server.stopServer();
    }

    private static void client(Path gameDir) throws Exception {
        System.out.println("== Config screen, from the Mods list");
        Minecraft minecraft = new Minecraft(400, 240);
        Screen modList = Host.openModConfig(minecraft);
        RenlatoConfigScreen screen = (RenlatoConfigScreen) minecraft.screen;
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0);
        graphics.drawn().forEach(text -> System.out.println("  drawn at (" + text.x() + ", " + text.y() + "): " + text.text()));
        Button reset = (Button) screen.children().get(screen.children().size() - 2);
        Button done = (Button) screen.children().get(screen.children().size() - 1);
        EditBox divisor = (EditBox) screen.children().get(0);
        reset.onPress();
        divisor.m_94144_("");
        "20000".chars().forEach(c -> divisor.charTyped((char) c));
        System.out.printf("typed 20000 into Slime Chunk Divisor: Done active %s, text colour %06X%n", done.f_93623_, divisor.getTextColor());
        divisor.backspace();
        System.out.printf("mended to %s: Done active %s, text colour %06X%n", divisor.m_94155_(), done.f_93623_, divisor.getTextColor());
        done.onPress();
        System.out.println("Done returned to the Mods list: " + (minecraft.screen == modList) + "; the file now holds "
                + Files.readAllLines(gameDir.resolve("config/renlato-common.toml")).stream()
                        .filter(line -> line.contains("slimeChunkDivisor =")).findFirst().orElseThrow().trim());
        System.out.println("== Create World, opened fresh");
        CreateWorldScreen.m_232896_(minecraft, modList);
        String worldType = ((CreateWorldScreen) minecraft.screen).m_267748_().getWorldType().toString();
        System.out.println("selected world type: " + worldType + ", shown as " + Language.getOrDefault("generator." + worldType.replace(':', '.')));
    }

    private static void end(MinecraftServer server) {
        ServerLevel end = server.m_129880_(Level.f_46430_);
        System.out.println("== The flat End");
        StringBuilder heights = new StringBuilder();
        SpikeFeature.m_66858_(end).forEach(spike -> heights.append(' ').append(spike.m_66899_()).append(spike.m_66902_() ? " (caged)" : "")
                .append(end.m_8055_(new BlockPos(spike.m_66886_(), spike.m_66899_(), spike.m_66893_())).m_60713_(Blocks.f_50752_) ? "" : " (no bedrock)"));
        long crystals = end.entities().stream().filter(entity -> entity instanceof EndCrystal crystal && !crystal.isInvulnerable()).count();
        System.out.println("pillars at server start, heights:" + heights + "; destroyable crystals: " + crystals);
        ServerPlayer player = new ServerPlayer(server.m_129880_(Level.f_46428_));
        player.fallDistance = 40;
        player.changeDimension(end);
        System.out.println("a player entered the End at " + player + " on " + end.m_8055_(new BlockPos(100, 3, 0))
                + ", fall distance " + player.fallDistance + "; vanilla platform block at (100, 48, 0): " + end.m_8055_(new BlockPos(100, 48, 0)));
        BlockPos asked = end.getDragonFight().spawnNewGateway();
        BlockPos gateway = new BlockPos(asked.m_123341_(), 12, asked.m_123343_());
        System.out.println("the dragon fight asked for a gateway at " + asked + "; it stands at " + gateway + ": " + end.m_8055_(gateway));
        TheEndGatewayBlockEntity entry = (TheEndGatewayBlockEntity) end.getBlockEntity(gateway);
        TheEndGatewayBlockEntity.m_155828_(end, gateway, end.m_8055_(gateway), player, entry);
        BlockPos exit = entry.getExitPortal();
        System.out.println("a player used it: exit gateway at " + exit + " (" + end.m_8055_(exit) + "), player now at " + player);
        RandomSource random = RandomSource.m_216335_(SEED);
        for (BlockPos pos : new BlockPos[] {new BlockPos(120, 4, 40), new BlockPos(620, 4, 40)}) {
            boolean placed = new ConfiguredFeature<>(Feature.CHORUS_PLANT, NoneFeatureConfiguration.INSTANCE).m_224953_(end, end.m_7726_().m_8481_(), random, pos);
            System.out.println("chorus plant at " + pos + (placed ? ": placed" : ": refused"));
        }
        ConfiguredFeature<EndGatewayConfiguration, ?> returnGateway = new ConfiguredFeature<>(Feature.END_GATEWAY, EndGatewayConfiguration.knownExit(new BlockPos(0, 64, 0)));
        System.out.println("gateway with an exit at (200, 12, 0): " + (returnGateway.m_224953_(end, end.m_7726_().m_8481_(), random, new BlockPos(200, 12, 0)) ? "placed" : "refused"));
        int refused = 0;
        for (int chunkX = 27; chunkX < 54; chunkX++) {
            for (int chunkZ = 0; chunkZ < 27; chunkZ++) {
                BlockPos pos = new BlockPos(chunkX * 16 + 8, 12, chunkZ * 16 + 8);
                if (returnGateway.m_224953_(end, end.m_7726_().m_8481_(), random, pos)) {
                    System.out.println("gateway with an exit placed at " + pos);
                } else {
                    refused++;
                }
            }
        }
        System.out.println("... and refused in the other " + refused + " chunks of that 27x27-chunk cell");
    }

    private static void structures(MinecraftServer server) {
        System.out.println("== Structures in the flat levels");
        place(server.m_129880_(Level.f_46430_), "end_city", new ChunkPos(5, 0));
        place(server.m_129880_(Level.f_46430_), "end_city", new ChunkPos(40, 3));
        place(server.m_129880_(Level.f_46429_), "fortress", new ChunkPos(-8, 8));
        StructureStart bastion = place(server.m_129880_(Level.f_46429_), "bastion_remnant", new ChunkPos(8, -8));
        PoolElementStructurePiece jigsaw = (PoolElementStructurePiece) bastion.m_73602_().get(0);
        System.out.println("  bastion ground at Y " + (jigsaw.m_73547_().m_162396_() + jigsaw.m_72647_()));
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        StructureStart portal = place(nether, "ruined_portal_nether", new ChunkPos(-8, -8));
        ChunkPos portalChunk = new ChunkPos(portal.m_73601_().m_162395_() >> 4, portal.m_73601_().m_162398_() >> 4);
        int bedrock = 0;
        for (int x = portalChunk.m_45604_(); x <= portalChunk.m_45608_(); x++) {
            for (int z = portalChunk.m_45605_(); z <= portalChunk.m_45609_(); z++) {
                bedrock += nether.m_8055_(new BlockPos(x, 0, z)).m_60713_(Blocks.f_50752_) ? 1 : 0;
            }
        }
        System.out.println("  the portal's chunk " + portalChunk + " has bedrock in " + bedrock + " of 256 blocks at Y 0; under the portal at Y 1: "
                + nether.m_8055_(new BlockPos(portal.m_73601_().m_162395_(), 1, portal.m_73601_().m_162398_())));
        place(server.m_129880_(Level.f_46428_), "stronghold", new ChunkPos(-20, -20));
        for (ServerLevel level : new ServerLevel[] {nether, server.m_129880_(Level.f_46428_)}) {
            BlockPos pos = new BlockPos(30, level.m_7726_().m_8481_().getBaseHeight(level) - 1, 30);
            new WorldGenRegion(level).m_7740_(pos, true, null, 512);
            long drops = level.entities().stream().filter(ItemEntity.class::isInstance).count();
            System.out.println("world generation broke " + pos + " in " + level.m_46472_().location() + ": " + drops + " item(s) dropped so far");
        }
    }

    private static StructureStart place(ServerLevel level, String id, ChunkPos chunk) {
        StructureStart start = Host.placeStructure(level, "minecraft:" + id, chunk);
        System.out.println(id + " in chunk " + chunk + " of " + level.m_46472_().location() + ": "
                + (start.m_73603_() ? "Y " + start.m_73601_().m_162396_() + " to " + start.m_73601_().m_162400_() : "no start"));
        return start;
    }

    private static void spawnsAndFeatures(MinecraftServer server) {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        System.out.println("== Spawn rules in the flat Overworld");
        StructureStart stronghold = overworld.m_215010_().m_220477_(new ChunkPos(-20, -20), structure -> true).get(0);
        BlockPos nearStronghold = new BlockPos(-312, -60, -312);
        System.out.println("stronghold " + stronghold.m_73601_());
        for (RenlatoConfig.BatSpawnRules rules : RenlatoConfig.BatSpawnRules.values()) {
            RenlatoConfig.BAT_SPAWN_RULES.set(rules);
            System.out.println("bats under " + rules + ": near the stronghold " + spawn(overworld, EntityType.f_20549_, nearStronghold)
                    + ", far away " + spawn(overworld, EntityType.f_20549_, new BlockPos(400, -60, 400))
                    + ", in the open sky " + spawn(overworld, EntityType.f_20549_, new BlockPos(400, 70, 400)));
        }
        RenlatoConfig.BAT_SPAWN_RULES.set(RenlatoConfig.BatSpawnRules.RENLATO);
        StructureStart outpost = Host.placeStructure(overworld, "minecraft:pillager_outpost", new ChunkPos(30, 4));
        BlockPos nearOutpost = new BlockPos(488, -60, 72);
        System.out.println("outpost " + outpost.m_73601_());
        for (int count = 7; count <= 8; count++) {
            while (overworld.m_45976_(Pillager.class, AABB.EVERYWHERE).size() < count) {
                Entity pillager = EntityType.f_20513_.m_20615_(overworld);
                pillager.m_6034_(488.5, -60, 72.5);
                overworld.m_7967_(pillager);
            }
            System.out.println("pillager with " + count + " near the outpost (cap " + RenlatoConfig.OUTPOST_PILLAGER_LIMIT.get() + "): "
                    + spawn(overworld, EntityType.f_20513_, nearOutpost));
        }
        Host.placeStructure(overworld, "minecraft:village_plains", new ChunkPos(-10, 10));
        BlockPos inVillage = new BlockPos(-152, -60, 200);
        BlockPos farFromVillage = new BlockPos(-152, -60, 300);
        RenlatoConfig.SLIME_CHUNK_DIVISOR.set(1);
        System.out.println("slimes with divisor 1 (every chunk): in the village safe zone " + spawn(overworld, EntityType.f_20526_, inVillage)
                + ", outside it " + spawn(overworld, EntityType.f_20526_, farFromVillage));
        RenlatoConfig.SLIME_CHUNK_DIVISOR.set(0);
        System.out.println("slimes with divisor 0: outside the safe zone " + spawn(overworld, EntityType.f_20526_, farFromVillage));
        for (int divisor : new int[] {10, 500}) {
            RenlatoConfig.SLIME_CHUNK_DIVISOR.set(divisor);
            int slimeChunks = 0;
            for (int i = 0; i < 10_000; i++) {
                slimeChunks += spawn(overworld, EntityType.f_20526_, new BlockPos(1000 + (i % 100) * 16, -60, 1000 + (i / 100) * 16)) ? 1 : 0;
            }
            System.out.println("slime chunks among 10000 with divisor " + divisor + ": " + slimeChunks);
        }
        RenlatoConfig.SLIME_CHUNK_DIVISOR.set(500);

        System.out.println("== Features, in the chunks round a player in each level");
        RenlatoConfig.RUINED_ANCIENT_PORTAL_RARITY.set(1);
        ServerPlayer player = new ServerPlayer(overworld);
        player.m_6034_(320, -60, 320);
        for (int chunkX = 0; chunkX < 40; chunkX++) {
            for (int chunkZ = 0; chunkZ < 40; chunkZ++) {
                overworld.m_6325_(chunkX, chunkZ);
            }
        }
        ServerPlayer traveller = new ServerPlayer(overworld);
        traveller.changeDimension(nether);
        for (int chunkX = -5; chunkX <= 5; chunkX++) {
            for (int chunkZ = -5; chunkZ <= 5; chunkZ++) {
                nether.m_6325_(chunkX, chunkZ);
            }
        }
        for (ServerLevel level : new ServerLevel[] {overworld, nether}) {
            Map<String, Integer> counts = new TreeMap<>();
            level.decorations().forEach(line -> counts.merge(line.substring(0, line.indexOf(' ')), 1, Integer::sum));
            System.out.println(level.m_46472_().location() + " (ruinedAncientPortalRarity 1): " + counts);
        }
        overworld.decorations().stream().filter(line -> line.startsWith("renlato:sculk_remnant")).forEach(line -> {
            BlockPos at = parse(line);
            for (int dx = 0; dx < 16; dx++) {
                for (int dz = 0; dz < 16; dz++) {
                    for (int dy = 0; dy <= 4; dy++) {
                        if (overworld.getBlockEntity(at.m_7918_(dx, dy, dz)) instanceof RandomizableContainerBlockEntity chest) {
                            System.out.println("remnant chest at " + at.m_7918_(dx, dy, dz) + " with loot table " + chest.getLootTable());
                        }
                    }
                }
            }
        });
        Map<String, Integer> underPools = new TreeMap<>();
        for (int x = 0; x < 640; x++) {
            for (int z = 0; z < 640; z++) {
                BlockPos pos = new BlockPos(x, -61, z);
                while (overworld.m_8055_(pos).m_60713_(Blocks.f_49990_) || overworld.m_8055_(pos).m_60713_(Blocks.f_49991_)) {
                    pos = pos.m_7495_();
                }
                if (pos.m_123342_() < -61) {
                    underPools.merge(overworld.m_8055_(pos).toString(), 1, Integer::sum);
                }
            }
        }
        System.out.println("blocks under the Overworld's water and lava: " + underPools);
        RenlatoConfig.RUINED_ANCIENT_PORTAL_RARITY.set(5);

        // A pond by the Overworld player, two blocks deep, as squid need.
        for (int x = 288; x < 352; x++) {
            for (int z = 288; z < 352; z++) {
                overworld.m_46597_(new BlockPos(x, -61, z), Blocks.f_49990_.m_49966_());
                overworld.m_46597_(new BlockPos(x, -62, z), Blocks.f_49990_.m_49966_());
            }
        }
        System.out.println("== Squid and striders: a pond dug by the Overworld player, then 2400 server ticks (squid every "
                + RenlatoConfig.SQUID_SPAWN_INTERVAL_SECONDS.get()
                + " s, striders every " + RenlatoConfig.STRIDER_SPAWN_INTERVAL_SECONDS.get() + " s)");
        for (int tick = 0; tick < 2400; tick++) {
            server.tickServer();
        }
        for (ServerLevel level : new ServerLevel[] {overworld, nether}) {
            level.entities().stream().filter(entity -> entity.getType() == EntityType.f_20480_ || entity.getType() == EntityType.f_20482_)
                    .forEach(entity -> {
                        BlockPos pos = new BlockPos(entity.m_146903_(), (int) Math.floor(entity.getY()), entity.m_146907_());
                        System.out.println(level.m_46472_().location() + ": " + entity + " in " + level.m_8055_(pos) + " over " + level.m_8055_(pos.m_7495_()));
                    });
        }
    }

    private static boolean spawn(ServerLevel level, EntityType<?> type, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(type, level, MobSpawnType.NATURAL, pos);
    }

    private static BlockPos parse(String decoration) {
        String[] xyz = decoration.substring(decoration.indexOf('(') + 1, decoration.indexOf(')')).split(", ");
        return new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
    }
}
