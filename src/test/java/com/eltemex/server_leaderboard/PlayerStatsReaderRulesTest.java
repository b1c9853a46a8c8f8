/*
 * Writes a temporary world with a user cache and a mix of good and bad stats files, then checks
 * which players getTopPlayers ranks for deaths and with what names and values.
 */
package com.eltemex.server_leaderboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltemex.server_leaderboard.util.PlayerStatsReader;
import com.eltemex.server_leaderboard.util.PlayerStatsReader.StatCategory;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class PlayerStatsReaderRulesTest {
    @Test
    void statsFilesOfEveryFormatAndBadFiles() throws Exception {
        Path dir = Files.createTempDirectory("world");
        // Only the 1111 player gets a name from the cache.
        Files.writeString(dir.resolve("usercache.json"), """
                [{"name": "Old", "uuid": "11111111-1111-4111-8111-111111111111"}, {"name": "Bad", "uuid": "nope"}]""");
        Path stats = Files.createDirectories(dir.resolve("world/stats"));
        // The flat form of older versions, and the nested form, which wins over a flat value.
        Files.writeString(stats.resolve("11111111-1111-4111-8111-111111111111.json"), "{\"stat.deaths\": 8}");
        Files.writeString(stats.resolve("22222222-2222-4222-8222-222222222222.json"),
                "{\"stats\": {\"minecraft:custom\": {\"minecraft:deaths\": 5}}, \"stat.deaths\": 99}");
        // Unparsable JSON is skipped without failing the read.
        Files.writeString(stats.resolve("33333333-3333-4333-8333-333333333333.json"), "{broken");
        // Neither file is read: one has no UUID name and the other no .json suffix. Their 50
        // deaths would otherwise top the list.
        Files.writeString(stats.resolve("notes.json"), "{\"stat.deaths\": 50}");
        Files.writeString(stats.resolve("44444444-4444-4444-8444-444444444444.txt"), "{\"stat.deaths\": 50}");

        List<PlayerStatsReader.PlayerStats> top = PlayerStatsReader.getTopPlayers(new MinecraftServer(dir), StatCategory.DEATHS, 10);
        // A player missing from the cache is shown by the first eight characters of the file's
        // UUID followed by dots.
        assertEquals(List.of("Old", "22222222..."), top.stream().map(PlayerStatsReader.PlayerStats::name).toList());
        assertEquals(List.of(8L, 5L), top.stream().map(PlayerStatsReader.PlayerStats::deaths).toList());
    }
}
