// Stand-in for Minecraft 1.20.1's SpawnPlacements (not shipped): the placement check runs the
// entity type's own rule, then Forge's SpawnPlacementCheck event, whose result replaces the rule's
// unless it is DEFAULT.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Slime;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;

public final class SpawnPlacements {
    private SpawnPlacements() {
    }

    public static boolean checkSpawnRules(EntityType<?> type, ServerLevel level, MobSpawnType spawnType, BlockPos pos) {
        // Squid, strider and pillager pass with no rule here; the game checks the rules registered
        // for them.
        boolean rule = true;
        if (type == EntityType.f_20549_) {
            rule = Bat.m_218098_(EntityType.f_20549_, level, spawnType, pos, level.f_46441_);
        } else if (type == EntityType.f_20526_) {
            rule = Slime.m_219112_(EntityType.f_20526_, level, spawnType, pos, level.f_46441_);
        }
        MobSpawnEvent.SpawnPlacementCheck event = new MobSpawnEvent.SpawnPlacementCheck(type, level, spawnType, pos, level.f_46441_, rule);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.DEFAULT ? rule : event.getResult() == Event.Result.ALLOW;
    }
}
