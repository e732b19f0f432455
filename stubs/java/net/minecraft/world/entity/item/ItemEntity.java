// Stand-in for Minecraft 1.20.1's ItemEntity (not shipped): a dropped item, here the block it came from.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ItemEntity extends Entity {
    private Block item;

    public ItemEntity(EntityType<ItemEntity> type, Level level) {
        super(type, level);
    }

    public Block getItem() {
        return item;
    }

    public void setItem(Block item) {
        this.item = item;
    }
}
