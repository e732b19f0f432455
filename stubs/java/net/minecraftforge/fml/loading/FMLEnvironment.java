// Stand-in for Forge 47's FMLEnvironment (not shipped): the side the game runs as, set by the host.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Writable here; in Forge this field is final.
     */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
