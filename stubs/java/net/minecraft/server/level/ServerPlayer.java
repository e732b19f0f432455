// Stand-in for Minecraft 1.20.1's ServerPlayer (not shipped): a player that teleports and changes
// level, with Forge's events around a change of level as Forge fires them.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Entity {
    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
        level.m_7967_(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) level;
    }

    public void m_8999_(ServerLevel destination, double x, double y, double z, float yRot, float xRot) {
        if (destination != level) {
            m_284548_().removeEntity(this);
            destination.m_7967_(this);
            level = destination;
        }
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    // Arrival in the End is the game's obsidian platform at (100, 48, 0) with air above; any other
    // level is entered at the same X and Z, on the top block.
    public void changeDimension(ServerLevel destination) {
        // Cancelling this event does not stop the change of level here; in Forge a cancelled
        // EntityTravelToDimensionEvent keeps the player where it is.
        MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.m_46472_()));
        if (Level.f_46430_.equals(destination.m_46472_())) {
            for (int x = 98; x <= 102; x++) {
                for (int z = -2; z <= 2; z++) {
                    destination.m_46597_(new BlockPos(x, 48, z), Blocks.f_50080_.m_49966_());
                    for (int y = 49; y <= 51; y++) {
                        destination.m_46597_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());
                    }
                }
            }
            m_8999_(destination, 100.5, 49, 0.5, 90, 0);
        } else {
            int y = destination.m_7726_().m_8481_().getBaseHeight(destination);
            m_8999_(destination, getX(), y, getZ(), yRot, xRot);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, destination.m_46472_()));
    }
}
