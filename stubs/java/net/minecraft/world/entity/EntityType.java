// Stand-in for Minecraft 1.20.1's EntityType (not shipped): the types in use, each creating its entity.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<EndCrystal> f_20564_ = new EntityType<>("end_crystal", EndCrystal::new);
    public static final EntityType<Bat> f_20549_ = new EntityType<>("bat", Bat::new);
    public static final EntityType<Pillager> f_20513_ = new EntityType<>("pillager", Pillager::new);
    public static final EntityType<Slime> f_20526_ = new EntityType<>("slime", Slime::new);
    public static final EntityType<Entity> f_20480_ = new EntityType<>("squid", Entity::new);
    public static final EntityType<Entity> f_20482_ = new EntityType<>("strider", Entity::new);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new);
    /**
     * With its null factory, creating a player through m_20615_ throws NullPointerException here,
     * whereas Minecraft's player type gives null.
     */
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>("player", null);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public T m_20615_(Level level) {
        return factory.apply(this, level);
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
