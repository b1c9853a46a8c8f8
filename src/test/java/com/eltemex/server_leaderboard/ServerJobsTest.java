/*
 * Starts one game on the sample world with no extra config, then checks the start-up log, the
 * /leaderboard command output for each category and its refusals, a world without stats, and the
 * per-player stats cache. Lines without a slash run as the console and lines with one run as
 * Steve. @AfterAll stops the game and checks the cache is emptied.
 */
package com.eltemex.server_leaderboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltemex.server_leaderboard.cache.LeaderboardCache;

import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
    /**
     * Start-up output, kept for modLoads to search.
     */
    private static String startup;

    @BeforeAll
    static void start() throws Throwable {
        startup = ConsoleGame.start(Map.of());
    }

    @AfterAll
    static void stop() throws Throwable {
        String log = ConsoleGame.output(Main::stop);
        assertTrue(log.contains("Server Leaderboard cache cleared on server stop"), log);
        // Stopping the server must leave the cache empty as well as logging it.
        assertEquals(0, LeaderboardCache.size());
    }

    @Test
    void modLoads() {
        assertTrue(startup.contains("Server Leaderboard initialized for NeoForge 1.21.1"), startup);
        assertTrue(startup.contains("Server Leaderboard network registered"), startup);
        // Any ERROR in the captured start-up log fails the test.
        assertFalse(startup.contains("ERROR"), startup);
    }

    @Test
    void playerRanksPlayTime() throws Throwable {
        // ● marks online players, here Steve, who runs the game. The header says Top 10 though
        // only five players have stats. The unnamed player has no cache entry and shows a
        // shortened UUID.
        assertEquals("""
                === Top 10: Play Time ===
                 ① Builder42 - 50 h 00 min
                 ② Alex - 30 h 45 min
                 ③ Notch_Fan - 25 h 00 min
                  4. Steve ● - 21 h 00 min
                  5. d9e8f7a6... - 1 h 15 min
                """, ConsoleGame.run("/leaderboard time"));
    }

    @Test
    void consoleRanksTheOtherCategories() throws Throwable {
        // Without a slash these run from the console, which may still read rankings.
        String deaths = ConsoleGame.run("leaderboard deaths");
        assertTrue(deaths.startsWith("=== Top 10: Deaths ===\n ① Alex - 31\n ② Steve ● - 12\n"), deaths);
        String mobKills = ConsoleGame.run("leaderboard mob_kills");
        assertTrue(mobKills.startsWith("=== Top 10: Mob Kills ===\n ① Builder42 - 2750\n"), mobKills);
        String playerKills = ConsoleGame.run("leaderboard player_kills");
        assertTrue(playerKills.startsWith("=== Top 10: Player Kills ===\n ① Alex - 9\n ② Steve ● - 3\n"), playerKills);
    }

    @Test
    void refusedCommands() throws Throwable {
        // Setting a style needs a player, so the console is refused.
        assertEquals("Error: A player is required to run this command here\n", ConsoleGame.run("leaderboard style 1"));
        // The style argument only accepts 1 or 2.
        assertEquals("Integer must not be more than 2, found 3\n", ConsoleGame.run("/leaderboard style 3"));
        assertEquals("Incorrect argument for command\n", ConsoleGame.run("/leaderboard nothing"));
    }

    @Test
    void worldWithNoStatsHasNoData() throws Throwable {
        // A new server over an empty folder finds no stats files and prints a single line.
        MinecraftServer empty = new MinecraftServer(Files.createTempDirectory("empty"));
        assertEquals("No player statistics found\n",
                ConsoleGame.output(() -> empty.runCommand(empty.createCommandSourceStack(), "leaderboard time")));
    }

    @Test
    void loggingOutDropsCachedStats() throws Throwable {
        UUID alex = UUID.fromString("7c9e2b41-5d3a-4f8e-b6c2-1a0d9e8f7b6c");
        // After Alex joins he is marked online, and the command leaves his stats in the cache.
        assertTrue(ConsoleGame.run("join Alex", "/leaderboard time").contains(" ② Alex ● - 30 h 45 min"));
        assertTrue(LeaderboardCache.has(alex));
        // Logging out removes Alex's cached stats.
        ConsoleGame.run("leave Alex");
        assertFalse(LeaderboardCache.has(alex));
    }
}
