// Stand-in for Minecraft 1.21.1 (served by no registry): the custom statistics the mod reads.
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public class Stats {
    /**
     * The game registers each custom stat; here they are plain ids and nothing is registered.
     */
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>("minecraft:custom");
    public static final ResourceLocation PLAY_TIME = ResourceLocation.fromNamespaceAndPath("minecraft", "play_time");
    public static final ResourceLocation DEATHS = ResourceLocation.fromNamespaceAndPath("minecraft", "deaths");
    public static final ResourceLocation MOB_KILLS = ResourceLocation.fromNamespaceAndPath("minecraft", "mob_kills");
    public static final ResourceLocation PLAYER_KILLS = ResourceLocation.fromNamespaceAndPath("minecraft", "player_kills");
}
