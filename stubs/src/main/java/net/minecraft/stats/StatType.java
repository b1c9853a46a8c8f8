// Stand-in for Minecraft 1.21.1 (served by no registry): a category of statistics, named as in the
// stats files.
package net.minecraft.stats;

public record StatType<T>(String id) {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
