// Stand-in for Minecraft 1.21.1 (served by no registry): a loaded world.
package net.minecraft.world.level;

public class Level {
}
