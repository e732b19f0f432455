// The stand-in host's structures (not shipped): the ids the game registers, each a plain
// structure whose pieces are boxes set on the level's floor at the chunk centre; the End city is
// the game's own (stand-in) class. Piece kinds follow the game: jigsaw pieces for bastions,
// outposts and villages, a ruined portal piece for the Nether ruined portal.
package host;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.structures.EndCityStructure;
import net.minecraft.world.level.levelgen.structure.structures.RuinedPortalPiece;

public final class Structures {
    private Structures() {
    }

    public static void register(RegistryAccess registries) {
        Registry<Structure> registry = registries.m_175515_(Registries.f_256944_);
        registry.register(new ResourceLocation("end_city"), new EndCityStructure());
        registry.register(new ResourceLocation("fortress"), new Plain(pos -> List.of(
                new StructurePiece(box(pos, 20, 0, 14)), new StructurePiece(box(pos.m_7918_(24, -6, 0), 4, 0, 20)))));
        registry.register(new ResourceLocation("bastion_remnant"), new Plain(pos -> List.of(
                new PoolElementStructurePiece(box(pos, 15, -4, 20), 4), new PoolElementStructurePiece(box(pos.m_7918_(20, -10, 0), 6, 0, 8), 1))));
        registry.register(new ResourceLocation("ruined_portal_nether"), new Plain(pos -> List.of(
                new RuinedPortalPiece(new BoundingBox(pos.m_123341_() - 3, pos.m_123342_(), pos.m_123343_() - 1,
                        pos.m_123341_() + 3, pos.m_123342_() + 8, pos.m_123343_() + 1)))));
        registry.register(new ResourceLocation("stronghold"), new Plain(pos -> List.of(new StructurePiece(box(pos, 30, -40, -10)))));
        registry.register(new ResourceLocation("pillager_outpost"), new Plain(pos -> List.of(new PoolElementStructurePiece(box(pos, 7, 0, 20), 1))));
        for (String village : List.of("village_plains", "village_desert", "village_savanna", "village_snowy", "village_taiga")) {
            registry.register(new ResourceLocation(village), new Plain(pos -> List.of(new PoolElementStructurePiece(box(pos, 30, 0, 10), 1))));
        }
    }

    private static BoundingBox box(BlockPos centre, int halfWidth, int fromY, int toY) {
        return new BoundingBox(centre.m_123341_() - halfWidth, centre.m_123342_() + fromY, centre.m_123343_() - halfWidth,
                centre.m_123341_() + halfWidth, centre.m_123342_() + toY, centre.m_123343_() + halfWidth);
    }

    // Starts at the chunk centre on the level's floor, with the pieces made round that point.
    private static final class Plain extends Structure {
        private final Function<BlockPos, List<StructurePiece>> pieces;

        Plain(Function<BlockPos, List<StructurePiece>> pieces) {
            this.pieces = pieces;
        }

        @Override
        public Optional<GenerationStub> m_214086_(GenerationContext context) {
            BlockPos start = new BlockPos(context.f_226628_().m_45604_() + 8, context.f_226622_().getBaseHeight(context.heightAccessor()),
                    context.f_226628_().m_45605_() + 8);
            // A start is always returned, so terrain or biome never rejects it as it can in the
            // game's structures.
            return Optional.of(new GenerationStub(start, builder -> pieces.apply(start).forEach(builder::addPiece)));
        }
    }
}
