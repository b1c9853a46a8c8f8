/*
 * Client-only static state behind the leaderboard HUD. It holds the entry lists per category, the
 * selected category and table sort column, and panel visibility. It also holds the display style,
 * the HUD position on a 3x3 grid, edit mode, and the categories and limits the server enables.
 * Packets fill it through receiveData and setServerConfig, key handlers call the cycle, toggle and
 * move methods, and the overlay reads the getters. Style and position reload from config while at
 * their default values and write back to config when changed. clear resets the data, visibility,
 * player name, edit mode, enabled categories, limits, category and sort column, but not style,
 * position or lastUpdateTime.
 */
package com.eltemex.server_leaderboard.client;

import com.eltemex.server_leaderboard.config.LeaderboardConfig;
import com.eltemex.server_leaderboard.network.SyncTopDataPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class LeaderboardData {

    /**
     * receiveData maps the ordinal sent by the server to a constant, so the declaration order must
     * match the sender. configId matches server config ids and forms the translation key suffix;
     * color is an RGB value.
     */
    public enum Category {
        TIME("play_time", 0x55FFFF),
        DEATHS("deaths", 0xFF5555),
        MOB_KILLS("mob_kills", 0x55FF55),
        PLAYER_KILLS("player_kills", 0xFF55FF);

        public final String configId;
        public final int color;

        Category(String configId, int color) {
            this.configId = configId;
            this.color = color;
        }

        public Component getDisplayName() {
            return Component.translatable("category.server_leaderboard." + configId);
        }

        /**
         * Returns null for an unknown id; setServerConfig skips such ids.
         */
        public static Category fromConfigId(String configId) {
            for (Category cat : values()) {
                if (cat.configId.equals(configId)) return cat;
            }
            return null;
        }
    }

    /**
     * Starts with every category enabled until the server's config arrives.
     */
    private static List<Category> enabledCategories = new ArrayList<>(Arrays.asList(Category.values()));
    private static int hudPlayerLimit = 10;
    private static int commandPlayerLimit = 10;

    /**
     * Every category gets an empty list in the static block below, so readers see an empty list
     * rather than null before data arrives.
     */
    private static final Map<Category, List<SyncTopDataPacket.Entry>> DATA = new EnumMap<>(Category.class);
    private static Category currentCategory = Category.TIME;
    private static boolean panelVisible = false;
    /**
     * The default 1 also acts as "not yet read from config"; see getDisplayStyle.
     */
    private static int displayStyle = 1; // 1 = List, 2 = Table

    // Текущий отсортированный столбец таблицы
    private static Category tableSortColumn = Category.TIME;

    // Имя текущего игрока для подсветки
    private static String currentPlayerName = "";

    // Время последнего обновления данных
    private static long lastUpdateTime = 0;

    // Режим редактирования позиции
    private static boolean editMode = false;

    /**
     * Position 3 is the top-right cell of the grid, and it doubles as the "not yet read from
     * config" value in getPosition.
     */
    private static int position = 3;

    static {
        for (Category cat : Category.values()) {
            DATA.put(cat, new ArrayList<>());
        }
    }

    public static void receiveData(int categoryOrdinal, List<SyncTopDataPacket.Entry> entries) {
        // Ordinals outside the enum are ignored. The list is copied, and the update time changes
        // on each accepted category.
        if (categoryOrdinal >= 0 && categoryOrdinal < Category.values().length) {
            Category category = Category.values()[categoryOrdinal];
            DATA.put(category, new ArrayList<>(entries));
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    public static List<SyncTopDataPacket.Entry> getCurrentData() {
        return DATA.getOrDefault(currentCategory, List.of());
    }

    public static List<SyncTopDataPacket.Entry> getData(Category category) {
        return DATA.getOrDefault(category, List.of());
    }

    public static Category getCurrentCategory() {
        return currentCategory;
    }

    public static void setCurrentCategory(Category category) {
        currentCategory = category;
    }

    /**
     * Cycles with wraparound. With TIME, DEATHS and MOB_KILLS enabled and MOB_KILLS selected, the
     * index goes (2 + 1) % 3 = 0, giving TIME. A category not in the list jumps to the first one.
     */
    public static void nextCategory() {
        if (enabledCategories.isEmpty()) return;

        int currentIndex = enabledCategories.indexOf(currentCategory);
        if (currentIndex < 0) {
            currentCategory = enabledCategories.get(0);
        } else {
            int nextIndex = (currentIndex + 1) % enabledCategories.size();
            currentCategory = enabledCategories.get(nextIndex);
        }
    }

    public static boolean isPanelVisible() {
        return panelVisible;
    }

    public static void togglePanel() {
        panelVisible = !panelVisible;
    }

    public static void setPanelVisible(boolean visible) {
        panelVisible = visible;
    }

    public static int getDisplayStyle() {
        // Читаем из конфига если не установлен вручную
        if (displayStyle == 1 && LeaderboardConfig.LEADERBOARD_STYLE != null) {
            // While the value is 1, every call rereads the config, so a config value of 2 is
            // picked up. Once it is 2 it stays until set again.
            displayStyle = LeaderboardConfig.LEADERBOARD_STYLE.get();
        }
        return displayStyle;
    }

    public static void setDisplayStyle(int style) {
        // Values other than 1 or 2 are ignored and nothing is written to config.
        if (style >= 1 && style <= 2) {
            displayStyle = style;
            // Сохраняем в конфиг
            if (LeaderboardConfig.LEADERBOARD_STYLE != null) {
                LeaderboardConfig.LEADERBOARD_STYLE.set(style);
            }
        }
    }

    public static void setCurrentPlayerName(String name) {
        // A null name is stored as the empty string, so the getter never returns null.
        currentPlayerName = name != null ? name : "";
    }

    public static String getCurrentPlayerName() {
        return currentPlayerName;
    }

    public static boolean isCurrentPlayerInTop(Category category) {
        List<SyncTopDataPacket.Entry> data = DATA.getOrDefault(category, List.of());
        // The match is an exact, case-sensitive name comparison against the entries of that
        // category.
        return data.stream().anyMatch(e -> e.name().equals(currentPlayerName));
    }

    public static Category getTableSortColumn() {
        return tableSortColumn;
    }

    public static void setTableSortColumn(Category column) {
        tableSortColumn = column;
    }

    public static void nextSortColumn() {
        if (enabledCategories.isEmpty()) return;

        int currentIndex = enabledCategories.indexOf(tableSortColumn);
        if (currentIndex < 0) {
            tableSortColumn = enabledCategories.get(0);
        } else {
            int nextIndex = (currentIndex + 1) % enabledCategories.size();
            tableSortColumn = enabledCategories.get(nextIndex);
        }
    }

    public static String formatValue(long value, Category category) {
        if (category == Category.TIME) {
            // TIME values are ticks at 20 per second, and leftover seconds are dropped. For
            // example, 90000 ticks gives 4500 s, which becomes 1 hour and 15 minutes, passed as 1
            // and "15".
            long totalSeconds = value / 20;
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            return Component.translatable("format.server_leaderboard.time", hours, String.format("%02d", minutes)).getString();
        }
        return formatNumber(value);
    }

    public static String formatNumber(long value) {
        // Uses one decimal: 1234567 gives 1.2M, 1500 gives 1.5k, and 999 stays 999. String.format
        // uses the default locale, so the decimal separator may be a comma.
        if (value >= 1000000) return String.format("%.1fM", value / 1000000.0);
        if (value >= 1000) return String.format("%.1fk", value / 1000.0);
        return String.valueOf(value);
    }

    public static void toggleStyle() {
        // Goes through getDisplayStyle so a config value is loaded before flipping, and
        // setDisplayStyle saves the result.
        setDisplayStyle(getDisplayStyle() == 1 ? 2 : 1);
    }

    /**
     * Each category gets a fresh empty list rather than being removed, keeping the map's
     * all-keys-present state.
     */
    public static void clear() {
        for (Category cat : Category.values()) {
            DATA.put(cat, new ArrayList<>());
        }
        panelVisible = false;
        currentPlayerName = "";
        editMode = false;
        enabledCategories = new ArrayList<>(Arrays.asList(Category.values()));
        hudPlayerLimit = 10;
        commandPlayerLimit = 10;
        currentCategory = Category.TIME;
        tableSortColumn = Category.TIME;
    }

    // ===== Позиция HUD =====

    /**
     * Получить позицию HUD (1-9)
     * 1 2 3
     * 4 5 6
     * 7 8 9
     */
    public static int getPosition() {
        // Читаем из конфига если не установлен вручную
        if (position == 3 && LeaderboardConfig.LEADERBOARD_POSITION != null) {
            // Same lazy rule as the style: while position is 3 the config value is reread on every
            // call.
            position = LeaderboardConfig.LEADERBOARD_POSITION.get();
        }
        return position;
    }

    public static void setPosition(int pos) {
        // Positions outside 1 to 9 are ignored, so the move methods cannot leave the grid.
        if (pos >= 1 && pos <= 9) {
            position = pos;
            // Сохраняем в конфиг
            if (LeaderboardConfig.LEADERBOARD_POSITION != null) {
                LeaderboardConfig.LEADERBOARD_POSITION.set(pos);
            }
        }
    }

    public static boolean isEditMode() {
        return editMode;
    }

    public static void setEditMode(boolean mode) {
        editMode = mode;
    }

    public static void toggleEditMode() {
        editMode = !editMode;
    }

    // Передвижение в режиме редактирования
    public static void moveUp() {
        int pos = getPosition();
        // Any position above 3 is below the top row. For example, 5 moves to 2, while 2 stays.
        if (pos > 3) setPosition(pos - 3);
    }

    public static void moveDown() {
        int pos = getPosition();
        // Any position below 7 is above the bottom row. For example, 4 moves to 7, while 8 stays.
        if (pos < 7) setPosition(pos + 3);
    }

    public static void moveLeft() {
        int pos = getPosition();
        // col is 0 to 2 from left. For example, 4 has col 0 and cannot move left, while 6 has col
        // 2 and cannot move right.
        int col = (pos - 1) % 3;
        if (col > 0) setPosition(pos - 1);
    }

    public static void moveRight() {
        int pos = getPosition();
        int col = (pos - 1) % 3;
        if (col < 2) setPosition(pos + 1);
    }

    // ===== Настройки из конфига сервера =====

    /**
     * Установить настройки с сервера
     */
    public static void setServerConfig(List<String> categoryIds, int hudLimit, int cmdLimit) {
        // The list is rebuilt from the server ids, and ids that name no category are dropped.
        enabledCategories = new ArrayList<>();
        for (String id : categoryIds) {
            Category cat = Category.fromConfigId(id);
            if (cat != null) {
                enabledCategories.add(cat);
            }
        }

        // If no id was recognized, all categories come back, so cycling always has something to
        // cycle through.
        if (enabledCategories.isEmpty()) {
            enabledCategories = new ArrayList<>(Arrays.asList(Category.values()));
        }

        hudPlayerLimit = hudLimit;
        commandPlayerLimit = cmdLimit;

        // Если текущая категория отключена, переключаемся
        if (!enabledCategories.contains(currentCategory) && !enabledCategories.isEmpty()) {
            // Keeps the selected category and sort column valid when the server disables them,
            // falling back to the first enabled one.
            currentCategory = enabledCategories.get(0);
        }
        if (!enabledCategories.contains(tableSortColumn) && !enabledCategories.isEmpty()) {
            tableSortColumn = enabledCategories.get(0);
        }
    }

    public static List<Category> getEnabledCategories() {
        // setServerConfig replaces the list rather than editing it, so a view returned earlier
        // keeps showing the old categories.
        return Collections.unmodifiableList(enabledCategories);
    }

    public static boolean isCategoryEnabled(Category category) {
        return enabledCategories.contains(category);
    }

    public static int getEnabledCategoryCount() {
        return enabledCategories.size();
    }

    public static int getHudPlayerLimit() {
        return hudPlayerLimit;
    }

    public static int getCommandPlayerLimit() {
        return commandPlayerLimit;
    }

    /**
     * Получить индекс категории в списке включенных
     */
    public static int getEnabledCategoryIndex(Category category) {
        // Returns -1 when the category is not enabled.
        return enabledCategories.indexOf(category);
    }
}
