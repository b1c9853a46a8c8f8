/*
 * Starts one game whose server config enables deaths and mob kills in that order and gives an
 * out-of-range command limit. It checks what the client learned at login, that the style command
 * reaches the client config, and how top data reaches the client by request and by the server's
 * push. The two @Order tests run before the unannotated ones. The second counts 600 ticks from the
 * start, so no test may tick before it.
 */
package com.eltemex.server_leaderboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltemex.server_leaderboard.client.LeaderboardData;
import com.eltemex.server_leaderboard.client.LeaderboardData.Category;
import com.eltemex.server_leaderboard.network.NetworkHandler;
import com.eltemex.server_leaderboard.network.RequestTopDataPacket;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NetworkConfigTest {
    @BeforeAll
    static void start() throws Throwable {
        // A command limit of 99 is outside the accepted range, which loginSendsServerConfig relies
        // on.
        ConsoleGame.start(Map.of("config/server_leaderboard-server.toml", """
                [leaderboard]
                enabled_categories = ["deaths", "mob_kills"]
                hud_player_limit = 3
                command_player_limit = 99
                """));
    }

    @Test
    void loginSendsServerConfig() throws Exception {
        // Enabled categories follow the order in the config, and the shown category starts at the
        // first of them.
        assertEquals(List.of(Category.DEATHS, Category.MOB_KILLS), LeaderboardData.getEnabledCategories());
        assertEquals(Category.DEATHS, LeaderboardData.getCurrentCategory());
        assertEquals(3, LeaderboardData.getHudPlayerLimit());
        // The out-of-range command limit went back to its default, in the file too.
        assertEquals(10, LeaderboardData.getCommandPlayerLimit());
        String file = Files.readString(ConsoleGame.gameDir.resolve("config/server_leaderboard-server.toml"));
        assertTrue(file.contains("command_player_limit = 10"), file);
        // The rewritten file carries the range comment of each setting, here 1-20 for the HUD
        // limit.
        assertTrue(file.contains("# Maximum number of players shown in HUD panel (1-20)"), file);
    }

    @Test
    void styleCommandReachesTheClient() throws Throwable {
        // The leading slash runs the command as the player Steve. The reply names the style, and
        // the client both applies it and saves it.
        assertEquals("Leaderboard style set to table (2)\n", ConsoleGame.run("/leaderboard style 2"));
        assertEquals(2, LeaderboardData.getDisplayStyle());
        String file = Files.readString(ConsoleGame.gameDir.resolve("config/server_leaderboard-client.toml"));
        assertTrue(file.contains("display_style = 2"), file);
    }

    @Test
    @Order(1)
    void toggleRequestIsAnswered() {
        // Each request toggles the panel: the first shows it and fills the lists, the second hides
        // it.
        NetworkHandler.sendToServer(new RequestTopDataPacket());
        assertTrue(LeaderboardData.isPanelVisible());
        // The answer holds lists for all four categories, not just the two enabled ones, ranked
        // from the sample world's stats.
        assertEquals(List.of("Builder42", "Alex", "Notch_Fan"), ConsoleGame.names(Category.TIME));
        assertEquals(List.of("Alex", "Steve", "Builder42"), ConsoleGame.names(Category.DEATHS));
        assertEquals(List.of("Builder42", "Steve", "Alex"), ConsoleGame.names(Category.MOB_KILLS));
        assertEquals(List.of("Alex", "Steve", "Builder42"), ConsoleGame.names(Category.PLAYER_KILLS));
        NetworkHandler.sendToServer(new RequestTopDataPacket());
        assertFalse(LeaderboardData.isPanelVisible());
    }

    @Test
    @Order(2)
    void serverPushesFreshDataEvery600Ticks() throws Throwable {
        // 99 deaths puts this new file above Alex's 31 once the stats are read again.
        ConsoleGame.addStats("0b1c2d3e-4f50-4617-8293-a4b5c6d7e8f9", 99);
        // No push arrives before the 600th tick, and the panel was hidden by the second request.
        // The change at tick 600 can therefore only come from the server's own push.
        ConsoleGame.run("tick 599");
        assertEquals("Alex", ConsoleGame.names(Category.DEATHS).get(0));
        ConsoleGame.run("tick");
        assertEquals("0b1c2d3e...", ConsoleGame.names(Category.DEATHS).get(0));
        assertFalse(LeaderboardData.isPanelVisible());
    }
}
