// Stand-in for NeoForge 21.1 (served by no registry): the side the game runs as; the console game
// sets CLIENT.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}
