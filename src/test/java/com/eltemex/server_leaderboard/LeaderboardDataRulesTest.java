/*
 * Checks LeaderboardData rules that need no running game: which categories the server settings
 * enable, and how numbers are shortened.
 */
package com.eltemex.server_leaderboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eltemex.server_leaderboard.client.LeaderboardData;
import com.eltemex.server_leaderboard.client.LeaderboardData.Category;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class LeaderboardDataRulesTest {
    @Test
    void serverSettingsSkipUnknownIdsAndFallBackToAll() {
        // "kills" is no category id and is dropped, while the two known ids keep the order they
        // were given in.
        LeaderboardData.setServerConfig(List.of("kills", "mob_kills", "deaths"), 5, 7);
        assertEquals(List.of(Category.MOB_KILLS, Category.DEATHS), LeaderboardData.getEnabledCategories());
        // The shown category and the sort column move off a category that is no longer enabled.
        assertEquals(Category.MOB_KILLS, LeaderboardData.getCurrentCategory());
        assertEquals(Category.MOB_KILLS, LeaderboardData.getTableSortColumn());
        // TIME is not enabled, so stepping on lands on the first enabled category. From DEATHS,
        // the last enabled one, the sort column wraps to MOB_KILLS.
        LeaderboardData.setCurrentCategory(Category.TIME);
        LeaderboardData.nextCategory();
        assertEquals(Category.MOB_KILLS, LeaderboardData.getCurrentCategory());
        LeaderboardData.setTableSortColumn(Category.DEATHS);
        LeaderboardData.nextSortColumn();
        assertEquals(Category.MOB_KILLS, LeaderboardData.getTableSortColumn());

        // When no id is known, every category is enabled instead of none.
        LeaderboardData.setServerConfig(List.of("kills"), 5, 7);
        assertEquals(List.of(Category.values()), LeaderboardData.getEnabledCategories());
    }

    @Test
    void numbersShortenToThousandsAndMillions() {
        // The root locale keeps the decimal mark a dot, so 1500 reads 1.5k and 2,500,000 reads
        // 2.5M.
        Locale.setDefault(Locale.ROOT);
        assertEquals("999", LeaderboardData.formatNumber(999));
        assertEquals("1.5k", LeaderboardData.formatNumber(1500));
        assertEquals("2.5M", LeaderboardData.formatNumber(2_500_000));
    }
}
