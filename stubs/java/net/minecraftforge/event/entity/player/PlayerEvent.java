// Stand-in for Forge 47's PlayerEvent (not shipped): the change of level, fired after it.
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerEvent extends Event {
    private final Entity player;

    public PlayerEvent(Entity player) {
        this.player = player;
    }

    public Entity getEntity() {
        return player;
    }

    /**
     * Keeps only the target level; Forge's event also reports the level left.
     */
    public static class PlayerChangedDimensionEvent extends PlayerEvent {
        private final ResourceKey<Level> to;

        public PlayerChangedDimensionEvent(Entity player, ResourceKey<Level> to) {
            super(player);
            this.to = to;
        }

        public ResourceKey<Level> getTo() {
            return to;
        }
    }
}
