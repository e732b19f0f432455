/*
 * Generates a ruined portal remnant as a world-generation feature. A config rarity and a
 * per-region hash of the world seed let at most one chunk per spacing region try it; inside that
 * chunk a random PortalVariant is built around a random center kept away from structures, fluids
 * and the chunk edges. Building runs in a fixed order and shares two position sets: structureFloor
 * holds the platform and terrace cells later steps may build on, and occupied holds cells already
 * filled by frame, rubble, chests and other placements so later steps skip them. All randomness
 * comes from the context's source except chunk selection, which derives its own from the world
 * seed.
 */
package com.renlato.worldgen;

import com.renlato.RenlatoConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public final class RenlatoSculkRemnantFeature extends Feature<NoneFeatureConfiguration> {
   /**
    * Loot table id assigned to each chest placeRewardChests places.
    */
   private static final ResourceLocation RUINED_ANCIENT_PORTAL_LOOT = new ResourceLocation("renlato", "chests/ruined_ancient_portal");
   /**
    * Base spacing in chunks for candidate regions; ancientPortalSpacing never returns less, and a
    * higher rarity scales it up.
    */
   private static final int VANILLA_RUINED_PORTAL_SPACING = 40;
   /**
    * Lower bound on separation in chunks; at spacing 40 it beats 40 / 3 = 13, so the candidate
    * offset window is 40 - 15 = 25 chunks.
    */
   private static final int VANILLA_RUINED_PORTAL_SEPARATION = 15;
   /**
    * XORed into the world seed before the region coordinates, giving this placement its own seed
    * stream.
    */
   private static final long PLACEMENT_SALT = 1_511_506_142L;
   /**
    * Each entry is (radiusX, radiusZ, frameHalfWidth, frameHeight, elevation, chestCount), picked
    * uniformly per placement. The largest radius, 6, gives a safety radius of 7, which still
    * leaves two center columns in a 16-block chunk. Only the fourth entry has elevation 2 and so
    * gets an access terrace.
    */
   private static final PortalVariant[] VARIANTS = new PortalVariant[]{
      new PortalVariant(3, 4, 2, 4, 0, 1),
      new PortalVariant(4, 4, 2, 5, 0, 1),
      new PortalVariant(4, 5, 2, 5, 1, 1),
      new PortalVariant(5, 6, 3, 6, 2, 1),
      new PortalVariant(6, 6, 3, 7, 0, 2)
   };

   public RenlatoSculkRemnantFeature() {
      super(NoneFeatureConfiguration.f_67815_);
   }

   /**
    * Feature entry point. It returns false without writing blocks when rarity is 0, the chunk is
    * not its region's candidate, the center range is empty, a structure overlaps, or the ground
    * fails hasViableGround. Otherwise it builds the platform, terrace, frame, chests, the
    * shriekers and sensors, and the veins in that order, then returns true. Each step records its
    * blocks in occupied or structureFloor, so later steps avoid them or build on them.
    */
   @Override
   public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
      int rarity = RenlatoConfig.RUINED_ANCIENT_PORTAL_RARITY.get();
      if (rarity == 0) {
         return false;
      } else {
         WorldGenLevel level = context.m_159774_();
         RandomSource random = context.m_225041_();
         BlockPos origin = context.m_159777_();
         ChunkPos chunkPos = new ChunkPos(origin);
         // Deterministic chunk test runs before any block read, so a rejected chunk takes no draws
         // from the context's random source.
         if (!isAncientPortalPlacementChunk(level, chunkPos, rarity)) {
            return false;
         } else {
            PortalVariant variant = VARIANTS[random.m_188503_(VARIANTS.length)];
            boolean frameAlongX = random.m_188499_();
            // Radii swap when the frame runs along Z, so the platform keeps its shape relative to
            // the frame: variant (3, 4) gives radiusX 3 and radiusZ 4 along X, and 4 and 3
            // otherwise.
            int radiusX = frameAlongX ? variant.radiusX() : variant.radiusZ();
            int radiusZ = frameAlongX ? variant.radiusZ() : variant.radiusX();
            // One block beyond the platform's widest radius, which leaves room for the terrace
            // ring inside the chunk; the structure check widens it by one more.
            int safetyRadius = Math.max(radiusX, radiusZ) + 1;
            int minX = chunkPos.m_45604_();
            int maxX = chunkPos.m_45608_();
            int minZ = chunkPos.m_45605_();
            int maxZ = chunkPos.m_45609_();
            // The center must sit safetyRadius blocks from every chunk edge, so the platform and
            // terrace stay in this chunk. With minX 0 and maxX 15, safetyRadius 7 allows centers 7
            // to 8 and safetyRadius 5 allows 5 to 10.
            int centerMinX = minX + safetyRadius;
            int centerMaxX = maxX - safetyRadius;
            int centerMinZ = minZ + safetyRadius;
            int centerMaxZ = maxZ - safetyRadius;
            if (centerMinX > centerMaxX || centerMinZ > centerMaxZ) {
               return false;
            } else {
               int centerX = centerMinX + random.m_188503_(centerMaxX - centerMinX + 1);
               int centerZ = centerMinZ + random.m_188503_(centerMaxZ - centerMinZ + 1);
               // The origin's Y is used as the surface height; the ground check and the tendrils
               // read this level, while the platform is raised by elevation.
               int surfaceY = origin.m_123342_();
               int platformY = surfaceY + variant.elevation();
               BlockPos center = new BlockPos(centerX, surfaceY, centerZ);
               BlockPos platformCenter = new BlockPos(centerX, platformY, centerZ);
               // Overlap is tested on a square one block wider than safetyRadius, in X and Z only.
               if (intersectsAnyStructure(level, center, safetyRadius + 1)) {
                  return false;
               } else if (!hasViableGround(level, center, radiusX + 1, radiusZ + 1)) {
                  return false;
               } else {
                  // One seed covers the whole outline, so the noise is consistent across this
                  // platform's cells and differs between placements.
                  long shapeSeed = random.m_188505_();
                  Set<BlockPos> structureFloor = new HashSet<>();
                  Set<BlockPos> occupied = new HashSet<>();

                  for (int dx = -radiusX; dx <= radiusX; dx++) {
                     for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                        // Normalized offsets make the outline an ellipse; Math.max(1, ...) guards
                        // the division in case a radius is 0.
                        double nx = (double)dx / Math.max(1, radiusX);
                        double nz = (double)dz / Math.max(1, radiusZ);
                        double distance = Math.sqrt(nx * nx + nz * nz);
                        // Noise moves the edge threshold between 0.87 and 1.13, roughening the
                        // ellipse; the loop bounds still cap the platform at radiusX by radiusZ.
                        double edge = 1.0 + noise(shapeSeed, dx, dz) * 0.13;
                        if (distance <= edge) {
                           BlockPos floorPos = platformCenter.m_7918_(dx, 0, dz);
                           if (variant.elevation() > 0) {
                              // Raised platforms get support columns from surfaceY up to just
                              // below the platform: always under the core (distance below 0.68)
                              // and 58% of the time toward the rim, which leaves gaps under the
                              // edge.
                              double supportChance = distance < 0.68 ? 1.0 : 0.58;
                              if (random.m_188500_() < supportChance) {
                                 for (int y = surfaceY; y < platformY; y++) {
                                    level.m_7731_(new BlockPos(floorPos.m_123341_(), y, floorPos.m_123343_()), chooseDeepslateOnly(random), 2);
                                 }
                              }
                           }

                           // Clears cover above each floor cell up to frameHeight + 3 above the
                           // platform so terrain does not bury the frame; elevation 0 with
                           // frameHeight 4 clears to surfaceY + 7.
                           clearStructureTop(level, floorPos.m_7494_(), platformY + variant.frameHeight() + 3);
                           level.m_7731_(floorPos, choosePlatformBlock(random), 2);
                           // Recorded so later steps place things only on this platform.
                           structureFloor.add(floorPos.m_7949_());
                        }
                     }
                  }

                  if (structureFloor.isEmpty()) {
                     return false;
                  } else {
                     // Only elevation 2 or more gets a terrace: the ring sits at platformY - 1,
                     // and buildAccessTerrace keeps only cells above surfaceY.
                     if (variant.elevation() >= 2) {
                        buildAccessTerrace(level, platformCenter, surfaceY, variant, random, structureFloor);
                     }

                     // The frame goes first so its blocks are in occupied before the rubble,
                     // chests and other placements look for free cells.
                     buildRuinedPortalFrame(level, platformCenter, variant, frameAlongX, random, occupied, structureFloor);
                     placeRewardChests(level, platformCenter, variant, frameAlongX, random, occupied, structureFloor);

                     // One or two placements, each searching up to 80 random tries; a null result
                     // just skips that one.
                     int shriekers = 1 + random.m_188503_(2);

                     for (int i = 0; i < shriekers; i++) {
                        BlockPos pos = findFloorPlacement(platformCenter, radiusX, radiusZ, level, random, occupied, structureFloor, 80);
                        if (pos != null) {
                           BlockPos floor = pos.m_7495_();
                           // The block beneath is replaced, the placed state has f_222997_ set
                           // true, and the position is then marked occupied.
                           level.m_7731_(floor, Blocks.f_220855_.m_49966_(), 2);
                           level.m_7731_(pos, Blocks.f_220858_.m_49966_().m_61124_(BlockStateProperties.f_222997_, true), 2);
                           occupied.add(pos.m_7949_());
                        }
                     }

                     // Two to four placements, each searching up to 64 tries; about half of them
                     // also replace the block beneath.
                     int sensors = 2 + random.m_188503_(3);

                     for (int i = 0; i < sensors; i++) {
                        BlockPos pos = findFloorPlacement(platformCenter, radiusX, radiusZ, level, random, occupied, structureFloor, 64);
                        if (pos != null) {
                           BlockPos floor = pos.m_7495_();
                           if (random.m_188499_()) {
                              level.m_7731_(floor, Blocks.f_220855_.m_49966_(), 2);
                           }

                           level.m_7731_(pos, Blocks.f_152500_.m_49966_(), 2);
                           occupied.add(pos.m_7949_());
                        }
                     }

                     // Veins run last, so they see every occupied cell and the final floor blocks.
                     spreadSculkVeins(level, platformCenter, center, radiusX, radiusZ, random, chunkPos, occupied, structureFloor);
                     return true;
                  }
               }
            }
         }
      }
   }

   /**
    * Counts the cells at center's Y inside an ellipse of squared normalized radius 1.18. It
    * accepts when at least three quarters of them are natural ground, using integer division (40
    * checked needs 30), and rejects at once on any f_49990_ or f_49991_ cell. The center cell is
    * always inside, so checked is at least 1.
    */
   private static boolean hasViableGround(WorldGenLevel level, BlockPos center, int radiusX, int radiusZ) {
      int viable = 0;
      int checked = 0;

      for (int dx = -radiusX; dx <= radiusX; dx++) {
         for (int dz = -radiusZ; dz <= radiusZ; dz++) {
            double nx = (double)dx / Math.max(1, radiusX);
            double nz = (double)dz / Math.max(1, radiusZ);
            if (nx * nx + nz * nz <= 1.18) {
               checked++;
               BlockState ground = level.m_8055_(center.m_7918_(dx, 0, dz));
               if (isNaturalGround(ground)) {
                  viable++;
               } else if (ground.m_60713_(Blocks.f_49990_) || ground.m_60713_(Blocks.f_49991_)) {
                  return false;
               }
            }
         }
      }

      return checked > 0 && viable >= checked * 3 / 4;
   }

   /**
    * Adds a one-step ring around a raised platform: every neighbor of a platform cell among its
    * eight that is not itself platform gets a block one level below. With elevation 2 the ring
    * sits at surfaceY + 1, between the ground and the platform. Positions are gathered in a set
    * first, so a neighbor shared by several cells is placed once. Terrace cells join
    * structureFloor, so vein spreading covers them too.
    */
   private static void buildAccessTerrace(
      WorldGenLevel level,
      BlockPos platformCenter,
      int surfaceY,
      PortalVariant variant,
      RandomSource random,
      Set<BlockPos> structureFloor
   ) {
      // Neighbor tests use this snapshot of the platform, so terrace cells never count as
      // platform.
      Set<BlockPos> raisedFloor = new HashSet<>(structureFloor);
      Set<BlockPos> terracePositions = new HashSet<>();

      for (BlockPos floor : raisedFloor) {
         for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
               if (dx != 0 || dz != 0) {
                  BlockPos neighboringPlatform = floor.m_7918_(dx, 0, dz);
                  if (!raisedFloor.contains(neighboringPlatform)) {
                     BlockPos terrace = neighboringPlatform.m_7495_();
                     if (terrace.m_123342_() > surfaceY) {
                        terracePositions.add(terrace.m_7949_());
                     }
                  }
               }
            }
         }
      }

      // Same clearance height as the platform, so the space above the ring is cleared as well.
      int clearToY = platformCenter.m_123342_() + variant.frameHeight() + 3;

      for (BlockPos terrace : terracePositions) {
         clearStructureTop(level, terrace.m_7494_(), clearToY);
         level.m_7731_(terrace, chooseDeepslateOnly(random), 2);
         structureFloor.add(terrace.m_7949_());
      }
   }

   /**
    * Builds the frame in a vertical plane through center, with framePos mapping (horizontal, y,
    * depth) onto X or Z. The bottom row at y 1 is complete, the top row at y height lacks one
    * interior block, and one pillar lacks one block. Every frame and rubble block goes into
    * occupied.
    */
   private static void buildRuinedPortalFrame(
      WorldGenLevel level,
      BlockPos center,
      PortalVariant variant,
      boolean frameAlongX,
      RandomSource random,
      Set<BlockPos> occupied,
      Set<BlockPos> structureFloor
   ) {
      int halfWidth = variant.frameHalfWidth();
      int height = variant.frameHeight();
      // The range runs from -halfWidth + 1 to halfWidth - 1, so the gap is never a corner;
      // halfWidth 2 draws 0 to 2 and shifts it to -1, 0 or 1.
      int missingTop = random.m_188503_(halfWidth * 2 - 1) - halfWidth + 1;
      boolean missingLeft = random.m_188499_();
      // Lands in 2 to height - 1, the pillar's own range; height 4 gives 2 or 3.
      int missingSideY = 2 + random.m_188503_(Math.max(1, height - 2));

      for (int w = -halfWidth; w <= halfWidth; w++) {
         BlockPos bottom = framePos(center, frameAlongX, w, 1, 0);
         placeFrameBlock(level, bottom, random, occupied);
         if (w != missingTop) {
            BlockPos top = framePos(center, frameAlongX, w, height, 0);
            placeFrameBlock(level, top, random, occupied);
         }
      }

      // One side pillar loses a single block, either on the left or the right
      for (int y = 2; y < height; y++) {
         if (!missingLeft || y != missingSideY) {
            placeFrameBlock(level, framePos(center, frameAlongX, -halfWidth, y, 0), random, occupied);
         }

         if (missingLeft || y != missingSideY) {
            placeFrameBlock(level, framePos(center, frameAlongX, halfWidth, y, 0), random, occupied);
         }
      }

      // Sets each non-frame cell inside the frame to f_50016_, so terrain or earlier blocks do not
      // fill the opening.
      for (int w = -halfWidth + 1; w <= halfWidth - 1; w++) {
         for (int y = 2; y < height; y++) {
            BlockPos opening = framePos(center, frameAlongX, w, y, 0);
            if (!occupied.contains(opening)) {
               level.m_7731_(opening, Blocks.f_50016_.m_49966_(), 2);
            }
         }
      }

      // Two to five rubble pieces when radiusX is at least 5, and two to four otherwise; each
      // piece tries one spot and is dropped if that spot misses the floor or is taken.
      int rubble = 2 + random.m_188503_(variant.radiusX() >= 5 ? 4 : 3);

      for (int i = 0; i < rubble; i++) {
         // The horizontal range reaches one block past each pillar, and depth is 1 or 2 blocks in
         // front of or behind the frame plane.
         int horizontal = random.m_188503_(halfWidth * 2 + 3) - halfWidth - 1;
         int depth = (random.m_188499_() ? 1 : -1) * (1 + random.m_188503_(2));
         BlockPos floor = framePos(center, frameAlongX, horizontal, 0, depth);
         if (structureFloor.contains(floor)) {
            BlockPos rubblePos = floor.m_7494_();
            if (level.m_8055_(rubblePos).m_60795_() && !occupied.contains(rubblePos)) {
               level.m_7731_(rubblePos, chooseFrameBlock(random), 2);
               occupied.add(rubblePos.m_7949_());
            }
         }
      }
   }

   /**
    * Places chestCount chests on the platform. It prefers fixed spots in front of the frame and
    * falls back to 100 random floor tries with radii shrunk by one (minimum 2); a chest is skipped
    * when both fail.
    */
   private static void placeRewardChests(
      WorldGenLevel level,
      BlockPos center,
      PortalVariant variant,
      boolean frameAlongX,
      RandomSource random,
      Set<BlockPos> occupied,
      Set<BlockPos> structureFloor
   ) {
      int chestCount = variant.chestCount();

      for (int chestIndex = 0; chestIndex < chestCount; chestIndex++) {
         BlockPos preferred;
         // With two chests they sit at horizontal plus or minus max(2, halfWidth - 1) and depth 3;
         // the only two-chest variant has halfWidth 3, which gives plus or minus 2. A single chest
         // is centered at depth min(3, max(2, radiusZ - 2)): 2 for radiusZ 4, and 3 for 5 or 6.
         if (chestCount == 2) {
            int side = chestIndex == 0 ? -1 : 1;
            preferred = framePos(center, frameAlongX, side * Math.max(2, variant.frameHalfWidth() - 1), 1, 3);
         } else {
            preferred = framePos(center, frameAlongX, 0, 1, Math.min(3, Math.max(2, variant.radiusZ() - 2)));
         }

         BlockPos chestPos = usableChestPosition(preferred, level, occupied, structureFloor)
            ? preferred
            : findFloorPlacement(center, Math.max(2, variant.radiusX() - 1), Math.max(2, variant.radiusZ() - 1), level, random, occupied, structureFloor, 100);
         if (chestPos != null) {
            BlockPos floor = chestPos.m_7495_();
            // If the block under the chest is neither a palette block nor f_220855_, it becomes
            // f_152589_ and joins structureFloor.
            if (!isDeepslatePalette(level.m_8055_(floor)) && !level.m_8055_(floor).m_60713_(Blocks.f_220855_)) {
               level.m_7731_(floor, Blocks.f_152589_.m_49966_(), 2);
               structureFloor.add(floor.m_7949_());
            }

            Direction chestFacing = chestFacingAwayFromPortal(center, chestPos, frameAlongX);
            BlockState chestState = Blocks.f_50087_.m_49966_().m_61124_(BlockStateProperties.f_61374_, chestFacing);
            level.m_7731_(chestPos, chestState, 2);
            // Assigns RUINED_ANCIENT_PORTAL_LOOT to the container just placed, using the feature's
            // random source.
            RandomizableContainerBlockEntity.m_222766_(level, random, chestPos, RUINED_ANCIENT_PORTAL_LOOT);
            occupied.add(chestPos.m_7949_());
         }
      }
   }

   /**
    * Points the chest away from the portal along the axis where it lies farther from the center,
    * with ties going to Z. A chest at dx 2, dz 3 faces SOUTH, and one at dx -4, dz 1 faces WEST.
    * Only a chest exactly at the center uses the fixed fallback chosen by frameAlongX.
    */
   private static Direction chestFacingAwayFromPortal(BlockPos portalCenter, BlockPos chestPos, boolean frameAlongX) {
      int dx = chestPos.m_123341_() - portalCenter.m_123341_();
      int dz = chestPos.m_123343_() - portalCenter.m_123343_();
      if (Math.abs(dx) > Math.abs(dz)) {
         return dx >= 0 ? Direction.EAST : Direction.WEST;
      } else {
         if (dz != 0) {
            return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
         }

         return frameAlongX ? Direction.SOUTH : Direction.EAST;
      }
   }

   /**
    * A spot qualifies when the block below is recorded floor, the spot itself passes m_60795_, and
    * nothing was placed there yet.
    */
   private static boolean usableChestPosition(BlockPos pos, WorldGenLevel level, Set<BlockPos> occupied, Set<BlockPos> structureFloor) {
      return structureFloor.contains(pos.m_7495_()) && level.m_8055_(pos).m_60795_() && !occupied.contains(pos);
   }

   /**
    * Draws up to attempts random offsets in the radiusX by radiusZ rectangle and rejects those
    * outside the ellipse. It returns the first spot above a structureFloor cell that is unoccupied
    * and passes m_60795_, or null if none is found. The floor is looked up at center's Y only, so
    * terrace cells, one level lower, never qualify.
    */
   private static BlockPos findFloorPlacement(
      BlockPos center, int radiusX, int radiusZ, WorldGenLevel level, RandomSource random, Set<BlockPos> occupied, Set<BlockPos> structureFloor, int attempts
   ) {
      for (int attempt = 0; attempt < attempts; attempt++) {
         int dx = random.m_188503_(radiusX * 2 + 1) - radiusX;
         int dz = random.m_188503_(radiusZ * 2 + 1) - radiusZ;
         double nx = (double)dx / Math.max(1, radiusX);
         double nz = (double)dz / Math.max(1, radiusZ);
         if (nx * nx + nz * nz <= 1.0) {
            BlockPos floor = center.m_7918_(dx, 0, dz);
            BlockPos pos = floor.m_7494_();
            if (structureFloor.contains(floor) && !occupied.contains(pos) && level.m_8055_(pos).m_60795_()) {
               return pos;
            }
         }
      }

      return null;
   }

   /**
    * Works in two passes. First, about one in seven floor cells not already f_220855_ get a vein
    * above if that spot is free. Then four to seven tendrils wander over the ground at
    * groundCenter's Y.
    */
   private static void spreadSculkVeins(
      WorldGenLevel level,
      BlockPos platformCenter,
      BlockPos groundCenter,
      int radiusX,
      int radiusZ,
      RandomSource random,
      ChunkPos chunkPos,
      Set<BlockPos> occupied,
      Set<BlockPos> structureFloor
   ) {
      for (BlockPos floor : structureFloor) {
         // The 1-in-7 roll comes before the state test, so every floor cell consumes one draw.
         if (random.m_188503_(7) == 0 && !level.m_8055_(floor).m_60713_(Blocks.f_220855_)) {
            BlockPos veinPos = floor.m_7494_();
            if (!occupied.contains(veinPos) && level.m_8055_(veinPos).m_60795_()) {
               placeTopVein(level, veinPos);
            }
         }
      }

      int tendrils = 4 + random.m_188503_(4);

      // Random walks outward from the ring around the portal, kept inside the owning chunk
      for (int i = 0; i < tendrils; i++) {
         double angle = random.m_188500_() * Math.PI * 2.0;
         // Tendrils start on a ring of radius max(2, radius - 1) around the ground center, so
         // radius 6 gives 5 and they begin near the platform rim.
         int x = groundCenter.m_123341_() + (int)Math.round(Math.cos(angle) * Math.max(2, radiusX - 1));
         int z = groundCenter.m_123343_() + (int)Math.round(Math.sin(angle) * Math.max(2, radiusZ - 1));
         // Three to seven steps, each moving by -1, 0 or 1 on both axes; the walk stops at the
         // first step that leaves the chunk.
         int steps = 3 + random.m_188503_(5);

         for (int step = 0; step < steps; step++) {
            x += random.m_188503_(3) - 1;
            z += random.m_188503_(3) - 1;
            if (x < chunkPos.m_45604_() || x > chunkPos.m_45608_() || z < chunkPos.m_45605_() || z > chunkPos.m_45609_()) {
               break;
            }

            BlockPos ground = new BlockPos(x, groundCenter.m_123342_(), z);
            BlockState groundState = level.m_8055_(ground);
            if (isNaturalGround(groundState) || isDeepslatePalette(groundState) || groundState.m_60713_(Blocks.f_220855_)) {
               // The 1-in-5 draw is taken before the ground test, so every accepted step consumes
               // a draw; only natural ground is converted.
               if (random.m_188503_(5) == 0 && isNaturalGround(groundState)) {
                  level.m_7731_(ground, Blocks.f_220855_.m_49966_(), 2);
               }

               BlockPos veinPos = ground.m_7494_();
               if (level.m_8055_(veinPos).m_60795_()) {
                  placeTopVein(level, veinPos);
               }
            }
         }
      }
   }

   /**
    * Sets the face property that MultifaceBlock.m_153933_ returns for DOWN to true, so the vein
    * attaches to the block beneath.
    */
   private static void placeTopVein(WorldGenLevel level, BlockPos pos) {
      BlockState vein = Blocks.f_220856_.m_49966_().m_61124_(MultifaceBlock.m_153933_(Direction.DOWN), true);
      level.m_7731_(pos, vein, 2);
   }

   private static void placeFrameBlock(WorldGenLevel level, BlockPos pos, RandomSource random, Set<BlockPos> occupied) {
      level.m_7731_(pos, chooseFrameBlock(random), 2);
      occupied.add(pos.m_7949_());
   }

   /**
    * Along X, horizontal maps to X and depth to Z; otherwise the two swap, so the same frame logic
    * builds either orientation.
    */
   private static BlockPos framePos(BlockPos center, boolean frameAlongX, int horizontal, int yOffset, int depth) {
      return frameAlongX ? center.m_7918_(horizontal, yOffset, depth) : center.m_7918_(depth, yOffset, horizontal);
   }

   /**
    * Weighted pick out of 100: 15% f_220855_, then 16, 11, 15, 13, 12, 7 and 11% for the other
    * seven blocks, all of which are in isDeepslatePalette.
    */
   private static BlockState choosePlatformBlock(RandomSource random) {
      int roll = random.m_188503_(100);
      if (roll < 15) {
         return Blocks.f_220855_.m_49966_();
      } else if (roll < 31) {
         return Blocks.f_152589_.m_49966_();
      } else if (roll < 42) {
         return Blocks.f_152594_.m_49966_();
      } else if (roll < 57) {
         return Blocks.f_152551_.m_49966_();
      } else if (roll < 70) {
         return Blocks.f_152555_.m_49966_();
      } else if (roll < 82) {
         return Blocks.f_152559_.m_49966_();
      } else {
         return roll < 89 ? Blocks.f_152595_.m_49966_() : Blocks.f_152550_.m_49966_();
      }
   }

   /**
    * Weights are 30, 25, 15, 14, 10 and 6%; all six results are in isDeepslatePalette.
    */
   private static BlockState chooseDeepslateOnly(RandomSource random) {
      int roll = random.m_188503_(100);
      if (roll < 30) {
         return Blocks.f_152551_.m_49966_();
      } else if (roll < 55) {
         return Blocks.f_152589_.m_49966_();
      } else if (roll < 70) {
         return Blocks.f_152594_.m_49966_();
      } else if (roll < 84) {
         return Blocks.f_152555_.m_49966_();
      } else {
         return roll < 94 ? Blocks.f_152559_.m_49966_() : Blocks.f_152550_.m_49966_();
      }
   }

   /**
    * 72% f_220863_, 14% f_152589_, 9% f_152594_ and 5% f_152555_, all in isDeepslatePalette.
    */
   private static BlockState chooseFrameBlock(RandomSource random) {
      int roll = random.m_188503_(100);
      if (roll < 72) {
         return Blocks.f_220863_.m_49966_();
      } else if (roll < 86) {
         return Blocks.f_152589_.m_49966_();
      } else {
         return roll < 95 ? Blocks.f_152594_.m_49966_() : Blocks.f_152555_.m_49966_();
      }
   }

   /**
    * The blocks the platform, support, terrace and frame pickers draw from, apart from f_220855_;
    * chest floors in this set are left alone, and tendrils may walk over them.
    */
   private static boolean isDeepslatePalette(BlockState state) {
      return state.m_60713_(Blocks.f_152550_)
         || state.m_60713_(Blocks.f_152551_)
         || state.m_60713_(Blocks.f_152555_)
         || state.m_60713_(Blocks.f_152589_)
         || state.m_60713_(Blocks.f_152594_)
         || state.m_60713_(Blocks.f_152559_)
         || state.m_60713_(Blocks.f_152595_)
         || state.m_60713_(Blocks.f_220863_);
   }

   // Picks one candidate chunk per spacing-sized region, seeded from the world seed and region coordinates
   private static boolean isAncientPortalPlacementChunk(WorldGenLevel level, ChunkPos chunk, int rarity) {
      // Rarity 4 gives spacing 80, separation max(15, 26) = 26 and an offset window of 54 chunks.
      int spacing = ancientPortalSpacing(rarity);
      int separation = Math.max(VANILLA_RUINED_PORTAL_SEPARATION, spacing / 3);
      int offsetWindow = spacing - separation;
      // floorDiv keeps negative chunk coordinates in the right region: chunk -1 at spacing 40
      // falls in region -1, not 0.
      int regionX = Math.floorDiv(chunk.f_45578_, spacing);
      int regionZ = Math.floorDiv(chunk.f_45579_, spacing);
      // The seed depends only on the world seed and the region, so every chunk in a region
      // computes the same candidate, and since the offset stays below spacing exactly one chunk of
      // the region matches.
      long seed = level.m_7328_() ^ PLACEMENT_SALT;
      seed ^= regionX * 341873128712L;
      seed ^= regionZ * 132897987541L;
      seed = mixPlacementSeed(seed);
      RandomSource placementRandom = RandomSource.m_216335_(seed);
      // Offsets lie in 0 to offsetWindow - 1, so candidates in adjacent regions are at least
      // separation + 1 chunks apart along each axis.
      int candidateX = regionX * spacing + placementRandom.m_188503_(offsetWindow);
      int candidateZ = regionZ * spacing + placementRandom.m_188503_(offsetWindow);
      return chunk.f_45578_ == candidateX && chunk.f_45579_ == candidateZ;
   }

   private static int ancientPortalSpacing(int rarity) {
      // Spacing grows with the square root of rarity, so candidates per area fall roughly in
      // proportion to rarity: rarity 1 gives 40, 2 gives ceil(56.57) = 57, and 9 gives 120.
      return Math.max(VANILLA_RUINED_PORTAL_SPACING, (int)Math.ceil(VANILLA_RUINED_PORTAL_SPACING * Math.sqrt(rarity)));
   }

   /**
    * A 64-bit avalanche of shifts and multiplies, so neighboring region coordinates give unrelated
    * seeds.
    */
   private static long mixPlacementSeed(long value) {
      value ^= value >>> 33;
      value *= 0xff51afd7ed558ccdL;
      value ^= value >>> 33;
      value *= 0xc4ceb9fe1a85ec53L;
      return value ^ (value >>> 33);
   }

   /**
    * True when any structure start reported for the chunks under the square center plus or minus
    * radius passes m_73603_ and has a bounding box overlapping that square in X and Z; Y is
    * ignored. Center X 100 with radius 8 spans 92 to 108, which covers chunks 5 and 6.
    */
   private static boolean intersectsAnyStructure(WorldGenLevel level, BlockPos center, int radius) {
      int minX = center.m_123341_() - radius;
      int maxX = center.m_123341_() + radius;
      int minZ = center.m_123343_() - radius;
      int maxZ = center.m_123343_() + radius;
      int minChunkX = Math.floorDiv(minX, 16);
      int maxChunkX = Math.floorDiv(maxX, 16);
      int minChunkZ = Math.floorDiv(minZ, 16);
      int maxChunkZ = Math.floorDiv(maxZ, 16);
      ServerLevel serverLevel = level.m_6018_();
      // During world generation the region's chunks answer; the server level's would be asked from
      // the worker thread.
      StructureManager structureManager = level instanceof WorldGenRegion region
         ? serverLevel.m_215010_().m_220468_(region)
         : serverLevel.m_215010_();

      for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
         for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
            // The predicate accepts every structure type.
            for (StructureStart start : structureManager.m_220477_(new ChunkPos(chunkX, chunkZ), structure -> true)) {
               if (start.m_73603_()) {
                  BoundingBox box = start.m_73601_();
                  // Inclusive overlap on both axes, so merely touching a box's edge counts.
                  if (maxX >= box.m_162395_() && minX <= box.m_162399_() && maxZ >= box.m_162398_() && minZ <= box.m_162401_()) {
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }

   /**
    * Ground accepted by hasViableGround and by the tendril walk; f_152550_ is the one member
    * shared with isDeepslatePalette.
    */
   private static boolean isNaturalGround(BlockState state) {
      return state.m_60713_(Blocks.f_50440_)
         || state.m_60713_(Blocks.f_50069_)
         || state.m_60713_(Blocks.f_50334_)
         || state.m_60713_(Blocks.f_50122_)
         || state.m_60713_(Blocks.f_50228_)
         || state.m_60713_(Blocks.f_152550_);
   }

   /**
    * Walks upward from start through maxY inclusive, replacing the listed blocks, and any state
    * passing m_247087_, with f_50016_; every other block stays, and the walk continues above it.
    */
   private static void clearStructureTop(WorldGenLevel level, BlockPos start, int maxY) {
      BlockPos.MutableBlockPos cursor = start.m_122032_();

      while (cursor.m_123342_() <= maxY) {
         BlockState state = level.m_8055_(cursor);
         if (state.m_60795_()) {
            cursor.m_122173_(Direction.UP);
         } else {
            if (state.m_60713_(Blocks.f_50034_)
               || state.m_60713_(Blocks.f_50359_)
               || state.m_60713_(Blocks.f_50112_)
               || state.m_60713_(Blocks.f_50111_)
               || state.m_60713_(Blocks.f_50440_)
               || state.m_247087_()) {
               level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), 2);
            }

            cursor.m_122173_(Direction.UP);
         }
      }
   }

   // Deterministic hash noise in [-1, 1] for the platform outline
   private static double noise(long seed, int x, int z) {
      long h = seed;
      h ^= x * 341873128712L;
      h ^= z * 132897987541L;
      h ^= h >>> 13;
      h *= 1274126177L;
      h ^= h >>> 16;
      // Masks off the sign bit, scales the result to 0..1, then maps it to -1..1.
      return (h & Integer.MAX_VALUE) / (double) Integer.MAX_VALUE * 2.0 - 1.0;
   }

   /**
    * One size preset: the platform's half-extents, the frame's half-width and height, the
    * platform's lift above the surface, and the number of chests.
    */
   private record PortalVariant(int radiusX, int radiusZ, int frameHalfWidth, int frameHeight, int elevation, int chestCount) {
   }
}
