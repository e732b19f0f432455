// Stand-in for Minecraft 1.20.1's Level (not shipped): the dimension keys, a level's key and random.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level implements LevelAccessor, LevelHeightAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation("the_end"));

    public final RandomSource f_46441_;
    private final ResourceKey<Level> dimension;

    /**
     * Only a key and a random are kept; Minecraft's Level constructor also takes level data,
     * registry access and the dimension type.
     */
    protected Level(ResourceKey<Level> dimension, RandomSource random) {
        this.dimension = dimension;
        this.f_46441_ = random;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public abstract boolean m_7731_(BlockPos pos, BlockState state, int flags);

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }
}
