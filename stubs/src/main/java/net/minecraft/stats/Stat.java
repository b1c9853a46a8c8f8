// Stand-in for Minecraft 1.21.1 (served by no registry): one statistic of a category.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
