/*
 * Drives the client side of the mod through ConsoleGame, with key presses and ticks typed as
 * console lines and screenshots whose printed output is the text the HUD drew. The tests then
 * check LeaderboardData state, the saved client config and single pixels of the image. One game is
 * started for the whole class, and @BeforeEach puts back the state each test expects. With
 * OrderAnnotation, the unannotated tests keep JUnit's default order value, so the
 * @Order(Integer.MAX_VALUE) test runs after them. That matters because it advances server ticks
 * and adds stats files that would change the top lists the screenshot tests assert.
 */
package com.eltemex.server_leaderboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eltemex.server_leaderboard.client.KeyBindings;
import com.eltemex.server_leaderboard.client.LeaderboardData;
import com.eltemex.server_leaderboard.client.LeaderboardData.Category;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientJobsTest {
    @BeforeAll
    static void start() throws Throwable {
        // A HUD limit of 3 is why every category list holds three entries and the list style shows
        // three ranked rows.
        ConsoleGame.start(Map.of("config/server_leaderboard-server.toml", "[leaderboard]\nhud_player_limit = 3\n"));
    }

    /**
     * Each test starts with fresh data in the list style, the panel shown at the top right.
     */
    @BeforeEach
    void showListPanel() throws Throwable {
        // The apostrophe key toggles the panel, so one press, plus a second if it ended up hidden,
        // always leaves it shown through a fresh show, whatever the last test left.
        ConsoleGame.run("press apostrophe");
        if (!LeaderboardData.isPanelVisible()) ConsoleGame.run("press apostrophe");
        // Style 1 is the list and 2 the table. Position 3 is the top-right cell, and TIME is reset
        // as both the shown category and the table sort column.
        LeaderboardData.setDisplayStyle(1);
        LeaderboardData.setPosition(3);
        LeaderboardData.setCurrentCategory(Category.TIME);
        LeaderboardData.setTableSortColumn(Category.TIME);
    }

    private static String clientConfig() throws Exception {
        // The client rewrites this file when the style or position changes, so tests read it to
        // see the change was saved.
        return Files.readString(ConsoleGame.gameDir.resolve("config/server_leaderboard-client.toml"));
    }

    private static String screenshot(Path file) throws Throwable {
        // The returned string is what the screenshot command printed, one line per drawn text,
        // while the PNG goes to the given file.
        return ConsoleGame.run("screenshot " + file);
    }

    @Test
    void startRegistersTheKeysAndTheHudLayerOnTheModBus() {
        Minecraft mc = Minecraft.getInstance();
        // Only membership is checked, so other mappings may sit in the list too.
        assertTrue(mc.options.keyMappings.containsAll(List.of(KeyBindings.getKeyMappings())));
        // The leaderboard HUD layer must sit directly after the vanilla hotbar layer.
        assertEquals(mc.layerIds.indexOf(VanillaGuiLayers.HOTBAR) + 1,
                mc.layerIds.indexOf(ResourceLocation.fromNamespaceAndPath(ServerLeaderboard.MOD_ID, "hud")));
    }

    @Test
    void toggleKeyHidesAndShowsThePanel() throws Throwable {
        ConsoleGame.run("press apostrophe");
        assertFalse(LeaderboardData.isPanelVisible());
        // While the panel is hidden the screenshot prints no text.
        assertEquals("", screenshot(Files.createTempFile("hidden", ".png")));
        ConsoleGame.run("press apostrophe");
        assertTrue(LeaderboardData.isPanelVisible());
        for (Category category : Category.values()) {
            // Showing the panel again refilled all four categories, each capped at the HUD limit.
            assertEquals(3, LeaderboardData.getData(category).size());
        }
    }

    @Test
    void categoryKeyStepsCategoriesOrSortColumns() throws Throwable {
        // From TIME, three presses reach PLAYER_KILLS and a fourth wraps back to TIME, which
        // matches the 1/4 and 2/4 counters in the list screenshots.
        ConsoleGame.run("press caps_lock", "press caps_lock", "press caps_lock");
        assertEquals(Category.PLAYER_KILLS, LeaderboardData.getCurrentCategory());
        ConsoleGame.run("press caps_lock");
        assertEquals(Category.TIME, LeaderboardData.getCurrentCategory());
        // Left bracket switches to the table style, where caps lock steps the sort column (TIME to
        // DEATHS) and leaves the category alone.
        ConsoleGame.run("press left_bracket", "press caps_lock");
        assertEquals(Category.DEATHS, LeaderboardData.getTableSortColumn());
        assertEquals(Category.TIME, LeaderboardData.getCurrentCategory());
        // Right bracket enters edit mode, where caps lock no longer changes the sort column.
        ConsoleGame.run("press right_bracket", "press caps_lock");
        assertEquals(Category.DEATHS, LeaderboardData.getTableSortColumn());
        // Enter leaves edit mode, which @BeforeEach does not reset, so later tests would otherwise
        // start in it.
        ConsoleGame.run("press enter");
    }

    @Test
    void styleKeySwitchesAndKeepsTheStyle() throws Throwable {
        // Each press flips between style 1 and 2, and the client config is written at once.
        ConsoleGame.run("press left_bracket");
        assertEquals(2, LeaderboardData.getDisplayStyle());
        assertTrue(clientConfig().contains("display_style = 2"));
        ConsoleGame.run("press left_bracket");
        assertEquals(1, LeaderboardData.getDisplayStyle());
        assertTrue(clientConfig().contains("display_style = 1"));
    }

    @Test
    void editModeMovesThePanelOnTheGrid() throws Throwable {
        // Up and right do nothing at the top-right cell, so the position stays 3.
        ConsoleGame.run("press right_bracket", "press up", "press right");
        assertEquals(3, LeaderboardData.getPosition());
        // The trace fits a three-column grid numbered from 1 at the top left: left gives 2, then
        // down gives 5 and 8, and the third down stops at the bottom row.
        ConsoleGame.run("press left", "press down", "press down", "press down");
        assertEquals(8, LeaderboardData.getPosition());
        // One left reaches 7 in the bottom-left corner, and the second left stops at the edge.
        ConsoleGame.run("press left", "press left");
        assertEquals(7, LeaderboardData.getPosition());
        // Escape also leaves edit mode, so the following up arrow no longer moves the panel, and 7
        // is what got saved.
        ConsoleGame.run("press escape", "press up");
        assertFalse(LeaderboardData.isEditMode());
        assertEquals(7, LeaderboardData.getPosition());
        assertTrue(clientConfig().contains("position = 7"));
    }

    @Test
    void screenshotsOfTheListStyle() throws Throwable {
        // Steve, the player the game runs as, is outside the play-time top 3. He is therefore
        // added below the dots with a dash in place of a value.
        assertEquals("""
                ◷  Play Time
                1/4
                ①
                Builder42
                50h 00m
                ②
                Alex
                30h 45m
                ③
                Notch_Fan
                25h 00m
                ···
                Steve
                —
                """, screenshot(Files.createTempFile("list", ".png")));
        ConsoleGame.run("press caps_lock");
        // In deaths Steve is already second, so no extra row follows the top 3.
        assertEquals("☠  Deaths\n2/4\n①\nAlex\n31\n②\nSteve\n12\n③\nBuilder42\n7\n",
                screenshot(Files.createTempFile("list", ".png")));
        // An empty list for the DEATHS ordinal replaces its data, and the panel then shows only
        // the header, the counter and the no-data line.
        LeaderboardData.receiveData(Category.DEATHS.ordinal(), List.of());
        assertEquals("☠  Deaths\n2/4\nNo data yet\n", screenshot(Files.createTempFile("list", ".png")));
    }

    @Test
    void screenshotsOfTheTableStyle() throws Throwable {
        ConsoleGame.run("press left_bracket");
        // Steve is not in the play time top 3, so his play time shows as 0 and his rank comes
        // from the whole list.
        assertEquals("Player\n◷\n☠\n⚔\n◎\n① Builder42\n50:00\n7\n2.8k\n1\n② Alex\n30:45\n31\n820\n9\n"
                + "③ Notch_Fan\n25:00\n0\n0\n0\n#4 Steve\n0:00\n12\n1.5k\n3\n", screenshot(Files.createTempFile("table", ".png")));
        ConsoleGame.run("press caps_lock");
        // Sorted by deaths, the rows become Alex 31, Steve 12 and Builder42 7. Notch_Fan drops
        // out, and no #4 row is added because Steve is ranked.
        assertEquals("Player\n◷\n☠\n⚔\n◎\n① Alex\n30:45\n31\n820\n9\n② Steve\n0:00\n12\n1.5k\n3\n"
                + "③ Builder42\n50:00\n7\n2.8k\n1\n", screenshot(Files.createTempFile("table", ".png")));
    }

    @Test
    void screenshotInEditModeShowsCornerMarksAndHint() throws Throwable {
        ConsoleGame.run("press right_bracket");
        Path file = Files.createTempFile("edit", ".png");
        // Edit mode adds the key hint as the last drawn line.
        assertTrue(screenshot(file).endsWith("—\nArrows: move   Enter: done\n"));
        // The top-left corner mark of the panel at x 245, y 10 is cyan over the sky.
        int rgb = ImageIO.read(file.toFile()).getRGB(246, 8);
        // getRGB returns packed ARGB, so bits 16-23 are red and the low byte is blue; low red with
        // high blue reads as cyan. The hex string is the failure message.
        assertTrue((rgb >> 16 & 0xFF) < 0x50 && (rgb & 0xFF) > 0xE0, Integer.toHexString(rgb));
        // Leaves edit mode so the class state stays as @BeforeEach expects.
        ConsoleGame.run("press enter");
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void clientAsksForFreshDataOnlyWhileThePanelIsShown() throws Throwable {
        // The server also sends fresh data every 600 of its ticks, counted from 0 here; the files
        // are added just after it has.
        ConsoleGame.run("press apostrophe", "tick 100", "press apostrophe", "tick 500", "press apostrophe");
        ConsoleGame.addStats("0f0e0d0c-0b0a-4908-8706-050403020100", 500);
        // From tick 600 to 750 the panel is hidden and no server push falls due, so the 500-death
        // file is not picked up and Alex stays first.
        ConsoleGame.run("tick 150");
        assertEquals("Alex", ConsoleGame.names(Category.DEATHS).get(0));

        // Showing the panel requests fresh data that already holds the 500-death file. The 450
        // ticks then reach 1200, where the server pushes before the 600-death file exists.
        ConsoleGame.run("press apostrophe", "tick 450");
        ConsoleGame.addStats("1f1e1d1c-1b1a-4918-9716-151413121110", 600);
        ConsoleGame.run("tick 149");
        // At tick 1349 the 600-death file is still unseen.
        assertEquals("0f0e0d0c...", ConsoleGame.names(Category.DEATHS).get(0));
        ConsoleGame.run("tick");
        // Tick 1350 is not a server push tick (1200 or 1800), so the new top must come from the
        // client's own request while the panel is shown.
        assertEquals("1f1e1d1c...", ConsoleGame.names(Category.DEATHS).get(0));
        assertTrue(LeaderboardData.isPanelVisible());
    }
}
