/*
 * Draws the leaderboard HUD panel each frame from the client-side state held in LeaderboardData,
 * in one of two layouts. render checks visibility, records the local player's name, then hands off
 * to either a one-category list or a combined table that merges every enabled category by player
 * name. Both layouts measure their content first, get an anchor from calculatePanelPosition, draw
 * the shared glass background, then rows, then an animated edit-mode frame when editing. The local
 * player is highlighted in place, or appended below a separator when they are outside the shown
 * rows.
 */
package com.eltemex.server_leaderboard.client;

import com.eltemex.server_leaderboard.network.SyncTopDataPacket;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class LeaderboardOverlay {

    /**
     * Spacing for the one-category layout; the table layout uses the TABLE_ constants so the two
     * can be tuned separately.
     */
    private static final int PADDING = 8;
    private static final int LINE_HEIGHT = 11;
    private static final int HEADER_HEIGHT = 16;
    /**
     * Fixed width of the one-category panel; the table's width is computed per frame from its
     * columns instead.
     */
    private static final int PANEL_WIDTH = 172;

    private static final int TABLE_PADDING = 3;
    private static final int TABLE_LINE_HEIGHT = 11;
    private static final int TABLE_HEADER_HEIGHT = 15;
    /**
     * Each stat column's full width; cell text is centred in the first COL_STAT_WIDTH - 2 pixels,
     * leaving 2 pixels for the divider between columns.
     */
    private static final int COL_STAT_WIDTH = 38;

    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int TEXT_LIGHT_GRAY = 0xFFD5D5D5;
    private static final int TEXT_MUTED_GRAY = 0xFFB0B8C4;
    private static final int VALUE_COLOR = 0xFFFFF59D;

    private static final int CURRENT_PLAYER_NAME_COLOR = 0xFFFFFF55;
    private static final int CURRENT_PLAYER_ACCENT = 0xFF55FFFF;
    /**
     * Low-alpha tint so the highlighted row stays readable over the panel background.
     */
    private static final int CURRENT_PLAYER_ROW_BG = 0x2555FFFF;

    /**
     * Entry point called with the frame's graphics context; deltaTracker is not read, as every
     * measure comes from the window size and LeaderboardData.
     */
    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (!LeaderboardData.isPanelVisible()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // Skips drawing when there is no local player, when the GUI is hidden, or while any screen
        // is open.
        if (mc.player == null || mc.options.hideGui || mc.screen != null) {
            return;
        }

        // Stored before either layout runs, because both read the name back through
        // getCurrentPlayerName to decide highlighting and the appended row.
        LeaderboardData.setCurrentPlayerName(mc.player.getName().getString());

        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        int style = LeaderboardData.getDisplayStyle();

        // Style 2 is the combined table; anything else shows one category at a time
        if (style == 2) {
            renderTableStyle(guiGraphics, screenWidth, screenHeight);
        } else {
            renderCategoryStyle(guiGraphics, screenWidth, screenHeight);
        }
    }

    /**
     * Lays out one category as a vertical list: header with title and page counter, one row per
     * entry, then an optional extra row for the local player.
     */
    private static void renderCategoryStyle(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        LeaderboardData.Category category = LeaderboardData.getCurrentCategory();
        List<SyncTopDataPacket.Entry> entries = LeaderboardData.getCurrentData();
        String currentPlayer = LeaderboardData.getCurrentPlayerName();

        // True when any synced entry's name equals the local player's, which decides between an
        // in-place highlight and an appended row.
        boolean currentInTop = entries.stream().anyMatch(e -> e.name().equals(currentPlayer));

        // One extra row is reserved only when the player is missing from the list and has a name;
        // when entries is empty the next line ignores this and keeps a single line for the no-data
        // message.
        int extraLines = (!currentInTop && !currentPlayer.isEmpty()) ? 1 : 0;
        int contentHeight = entries.isEmpty() ? LINE_HEIGHT : (entries.size() + extraLines) * LINE_HEIGHT;
        // The 5 pixels match the separator gap added before the appended row. Example: 10 entries
        // and an absent player give (10 + 1) * 11 + 5 = 126, so panelHeight is 16 + 126 + 16 - 2 =
        // 156.
        if (!currentInTop && !entries.isEmpty() && !currentPlayer.isEmpty()) {
            contentHeight += 5;
        }

        int panelHeight = HEADER_HEIGHT + contentHeight + PADDING * 2 - 2;

        int[] pos = calculatePanelPosition(screenWidth, screenHeight, PANEL_WIDTH, panelHeight);
        int x = pos[0];
        int y = pos[1];

        drawGlassPanel(guiGraphics, x, y, PANEL_WIDTH, panelHeight, category.color);
        // Darkens the header band under the title, then draws a 1-pixel faint rule at its bottom
        // edge.
        guiGraphics.fill(x + 1, y + 2, x + PANEL_WIDTH - 1, y + HEADER_HEIGHT, 0x60161C26);
        guiGraphics.fill(x + 1, y + HEADER_HEIGHT, x + PANEL_WIDTH - 1, y + HEADER_HEIGHT + 1, 0x20FFFFFF);

        String icon = getHeaderSymbol(category);
        String title = icon + "  " + category.getDisplayName().getString();
        guiGraphics.drawString(Minecraft.getInstance().font, title, x + PADDING - 2, y + 4, category.color, true);

        // The enabled index is zero-based, so 1 is added for a counter such as "2/4"; it is shown
        // only when more than one category is enabled.
        int catIndex = LeaderboardData.getEnabledCategoryIndex(category) + 1;
        int catTotal = LeaderboardData.getEnabledCategoryCount();
        if (catTotal > 1) {
            String pageStr = catIndex + "/" + catTotal;
            int pageW = Minecraft.getInstance().font.width(pageStr);
            guiGraphics.drawString(Minecraft.getInstance().font, pageStr, x + PANEL_WIDTH - PADDING - pageW + 2, y + 4, TEXT_MUTED_GRAY, false);
        }

        // The first row starts 5 pixels below the header rule; every later row is LINE_HEIGHT
        // further down.
        int entryY = y + HEADER_HEIGHT + 5;

        if (entries.isEmpty()) {
            String noData = Component.translatable("hud.server_leaderboard.no_data").getString();
            guiGraphics.drawString(Minecraft.getInstance().font, noData, x + PADDING, entryY, TEXT_LIGHT_GRAY, false);
        } else {
            for (int i = 0; i < entries.size(); i++) {
                SyncTopDataPacket.Entry entry = entries.get(i);
                int rank = i + 1;
                boolean isCurrent = entry.name().equals(currentPlayer);

                if (isCurrent) {
                    // The local player's row gets a full-width tint plus a 2-pixel accent bar at
                    // its left edge, drawn before the text so the text sits on top.
                    guiGraphics.fill(x + 2, entryY - 1, x + PANEL_WIDTH - 2, entryY + LINE_HEIGHT - 1, CURRENT_PLAYER_ROW_BG);
                    guiGraphics.fill(x + 2, entryY - 1, x + 4, entryY + LINE_HEIGHT - 1, CURRENT_PLAYER_ACCENT);
                } else if (i % 2 == 1) {
                    guiGraphics.fill(x + 2, entryY - 1, x + PANEL_WIDTH - 2, entryY + LINE_HEIGHT - 1, 0x09FFFFFF);
                }

                // The top three ranks use circled digits and others use "n."; the name column is
                // 16 pixels to the right, so rank text must fit in that gap.
                String rankStr = rank == 1 ? "①" : rank == 2 ? "②" : rank == 3 ? "③" : (rank + ".");
                int rankColor = getRankColor(rank);
                guiGraphics.drawString(Minecraft.getInstance().font, rankStr, x + PADDING - 1, entryY, rankColor, false);

                String name = entry.name();
                String value = LeaderboardData.formatValue(entry.value(), category);
                int valueWidth = Minecraft.getInstance().font.width(value);
                // The name's width budget shrinks by the value's width and a 3-pixel gap, so wide
                // values shorten long names. Example: a value 30 pixels wide leaves 139 - 30 - 3 =
                // 106 pixels for the name.
                int maxAvailableName = 139 - valueWidth - 3;
                name = truncateNameToWidth(Minecraft.getInstance().font, name, maxAvailableName);

                int nameColor = isCurrent ? CURRENT_PLAYER_NAME_COLOR : TEXT_COLOR;
                guiGraphics.drawString(Minecraft.getInstance().font, name, x + PADDING + 16, entryY, nameColor, false);
                int valueColor = rank == 1 ? 0xFFFFD700 : rank == 2 ? 0xFFFFFFFF : rank == 3 ? 0xFFE5A65D : VALUE_COLOR;
                // Values are right-aligned: the right edge stays at PANEL_WIDTH - PADDING + 1
                // whatever the value's width.
                guiGraphics.drawString(Minecraft.getInstance().font, value, x + PANEL_WIDTH - PADDING - valueWidth + 1, entryY, valueColor, false);

                entryY += LINE_HEIGHT;
            }

            // Appends the absent local player below a thin separator, with the same highlight as
            // an in-place row but no rank and a dash as the value.
            if (!currentInTop && !currentPlayer.isEmpty()) {
                guiGraphics.fill(x + PADDING, entryY + 1, x + PANEL_WIDTH - PADDING, entryY + 2, 0x25FFFFFF);
                entryY += 5;
                guiGraphics.fill(x + 2, entryY - 1, x + PANEL_WIDTH - 2, entryY + LINE_HEIGHT - 1, CURRENT_PLAYER_ROW_BG);
                guiGraphics.fill(x + 2, entryY - 1, x + 4, entryY + LINE_HEIGHT - 1, CURRENT_PLAYER_ACCENT);

                guiGraphics.drawString(Minecraft.getInstance().font, "···", x + PADDING - 1, entryY, TEXT_LIGHT_GRAY, false);
                // This row has no value text to make room for, so the name gets a fixed budget
                // instead of one derived from a value width.
                int maxAvailableName = 127;
                String name = truncateNameToWidth(Minecraft.getInstance().font, currentPlayer, maxAvailableName);
                guiGraphics.drawString(Minecraft.getInstance().font, name, x + PADDING + 16, entryY, CURRENT_PLAYER_NAME_COLOR, false);
                guiGraphics.drawString(Minecraft.getInstance().font, "—", x + PANEL_WIDTH - PADDING - 6, entryY, TEXT_LIGHT_GRAY, false);
            }
        }

        if (LeaderboardData.isEditMode()) {
            drawEditModeBorder(guiGraphics, x, y, PANEL_WIDTH, panelHeight);
        }
    }

    /**
     * Merges all enabled categories into one table with a row per player and a column per
     * category, sorted by the chosen column and cut to the HUD player limit.
     */
    private static void renderTableStyle(GuiGraphics guiGraphics, int screenWidth, int screenHeight) {
        List<LeaderboardData.Category> enabledCategories = LeaderboardData.getEnabledCategories();
        // With no enabled categories there are no columns to draw, so nothing is drawn at all, not
        // even the panel.
        if (enabledCategories.isEmpty()) return;

        // Players missing from a category have no value for it; the lookups below treat that as 0.
        Map<String, Map<LeaderboardData.Category, Long>> playerStats = collectAllStatsMap();

        LeaderboardData.Category sortColumn = LeaderboardData.getTableSortColumn();
        // If the stored sort column is disabled, the first enabled category is used as the sort
        // column for this frame.
        if (!enabledCategories.contains(sortColumn)) {
            sortColumn = enabledCategories.get(0);
        }
        final LeaderboardData.Category finalSortColumn = sortColumn;

        List<String> sortedPlayers = new ArrayList<>(playerStats.keySet());
        // Descending by the sort column's value, missing values counting as 0. List.sort is
        // stable, so tied players keep collectAllStatsMap's insertion order.
        sortedPlayers.sort((a, b) -> {
            long valA = playerStats.get(a).getOrDefault(finalSortColumn, 0L);
            long valB = playerStats.get(b).getOrDefault(finalSortColumn, 0L);
            return Long.compare(valB, valA);
        });

        int hudLimit = LeaderboardData.getHudPlayerLimit();
        // subList is a view of the sorted list; it is only read during this frame.
        List<String> topPlayers = sortedPlayers.size() > hudLimit ? sortedPlayers.subList(0, hudLimit) : sortedPlayers;

        String currentPlayer = LeaderboardData.getCurrentPlayerName();
        boolean currentInTop = topPlayers.contains(currentPlayer);
        // An extra row is shown only when the local player appears in at least one category's data
        // but not among the top rows.
        int extraLines = (!currentInTop && playerStats.containsKey(currentPlayer)) ? 1 : 0;
        int contentHeight = topPlayers.isEmpty() ? TABLE_LINE_HEIGHT : (topPlayers.size() + extraLines) * TABLE_LINE_HEIGHT;
        if (extraLines > 0) contentHeight += 5;

        // Example: 5 top players plus an appended row give 6 * 11 + 5 = 71 content pixels, so
        // panelHeight is 15 + 71 + 6 + 2 = 94.
        int panelHeight = TABLE_HEADER_HEIGHT + contentHeight + TABLE_PADDING * 2 + 2;

        Font font = Minecraft.getInstance().font;

        int colNameWidth = calculateColNameWidth(font, topPlayers, currentPlayer, currentInTop, playerStats);
        // Example: a 80-pixel name column and 4 categories give 80 + 4 * 38 + 6 + 4 = 242 pixels.
        int tableWidth = colNameWidth + COL_STAT_WIDTH * enabledCategories.size() + TABLE_PADDING * 2 + 4;

        int[] pos = calculatePanelPosition(screenWidth, screenHeight, tableWidth, panelHeight);
        int x = pos[0];
        int y = pos[1];

        drawGlassPanel(guiGraphics, x, y, tableWidth, panelHeight, sortColumn.color);
        guiGraphics.fill(x + 1, y + 2, x + tableWidth - 1, y + TABLE_HEADER_HEIGHT + 2, 0x60161C26);
        guiGraphics.fill(x + 1, y + TABLE_HEADER_HEIGHT + 2, x + tableWidth - 1, y + TABLE_HEADER_HEIGHT + 3, 0x25FFFFFF);

        int colX = x + TABLE_PADDING + 2;
        String playerHeader = Component.translatable("hud.server_leaderboard.player").getString();
        guiGraphics.drawString(font, playerHeader, colX, y + 4, 0xFFE0DFE0, false);
        colX += colNameWidth;

        // One-pixel divider after the name column; the 2-pixel step past it is also applied to
        // every data row so headers and values line up.
        guiGraphics.fill(colX, y + 3, colX + 1, y + TABLE_HEADER_HEIGHT + 1, 0x18FFFFFF);
        colX += 2;

        for (int i = 0; i < enabledCategories.size(); i++) {
            LeaderboardData.Category cat = enabledCategories.get(i);
            boolean isSorted = (cat == sortColumn);

            if (isSorted) {
                // The sorted column's header gets a lighter fill and an underline in its category
                // colour forced to full alpha, so colours stored without alpha still show.
                guiGraphics.fill(colX, y + 2, colX + COL_STAT_WIDTH - 2, y + TABLE_HEADER_HEIGHT + 2, 0x30FFFFFF);
                guiGraphics.fill(colX + 2, y + TABLE_HEADER_HEIGHT + 1, colX + COL_STAT_WIDTH - 4, y + TABLE_HEADER_HEIGHT + 2, cat.color | 0xFF000000);
            }

            String header = getHeaderSymbol(cat);
            int headerWidth = font.width(header);
            // Centres the header over the column's COL_STAT_WIDTH - 2 pixels; a header wider than
            // that gives a negative offset and spills left.
            int headerX = colX + (COL_STAT_WIDTH - 2 - headerWidth) / 2;
            guiGraphics.drawString(font, header, headerX, y + 4, isSorted ? TEXT_COLOR : cat.color, false);

            colX += COL_STAT_WIDTH;
            if (i < enabledCategories.size() - 1) {
                guiGraphics.fill(colX - 2, y + 3, colX - 1, y + TABLE_HEADER_HEIGHT + 1, 0x14FFFFFF);
            }
        }

        // Rows start below the header band, its 1-pixel rule and TABLE_PADDING.
        int entryY = y + TABLE_HEADER_HEIGHT + 3 + TABLE_PADDING;

        if (topPlayers.isEmpty()) {
            String noData = Component.translatable("hud.server_leaderboard.no_data").getString();
            guiGraphics.drawString(font, noData, x + TABLE_PADDING + 2, entryY, TEXT_LIGHT_GRAY, false);
        } else {
            int sortColIndex = enabledCategories.indexOf(sortColumn);
            // Recomputes the sort column's left edge from the same offsets used for the header, so
            // the column tint below aligns with its header cell.
            int sortColX = x + TABLE_PADDING + 2 + colNameWidth + 2 + sortColIndex * COL_STAT_WIDTH;
            // Covers the same rows and separator gap counted in contentHeight, so the tint ends at
            // the last drawn row.
            int tableContentBottom = entryY + (topPlayers.size() + extraLines) * TABLE_LINE_HEIGHT + (extraLines > 0 ? 5 : 0);
            guiGraphics.fill(sortColX, entryY - 1, sortColX + COL_STAT_WIDTH - 2, tableContentBottom - 1, 0x0CFFFFFF);

            for (int i = 0; i < topPlayers.size(); i++) {
                String playerName = topPlayers.get(i);
                Map<LeaderboardData.Category, Long> stats = playerStats.get(playerName);
                boolean isCurrent = playerName.equals(currentPlayer);

                if (isCurrent) {
                    guiGraphics.fill(x + 2, entryY - 1, x + tableWidth - 2, entryY + TABLE_LINE_HEIGHT - 1, CURRENT_PLAYER_ROW_BG);
                    guiGraphics.fill(x + 2, entryY - 1, x + 4, entryY + TABLE_LINE_HEIGHT - 1, CURRENT_PLAYER_ACCENT);
                } else if (i % 2 == 1) {
                    guiGraphics.fill(x + 2, entryY - 1, x + tableWidth - 2, entryY + TABLE_LINE_HEIGHT - 1, 0x08FFFFFF);
                }

                colX = x + TABLE_PADDING + 2;

                String rankSym = getRankSymbol(i + 1);
                int rankSymWidth = font.width(rankSym + " ");
                // The rank prefix and a 2-pixel margin come out of the name column, so names are
                // cut shorter as rank labels widen (for example "10." against a circled digit).
                int maxAvailableName = colNameWidth - rankSymWidth - 2;
                String truncatedName = truncateNameToWidth(font, playerName, maxAvailableName);
                String displayName = rankSym + " " + truncatedName;

                int nameColor = isCurrent ? CURRENT_PLAYER_NAME_COLOR : 0xFFEAEAEA;
                guiGraphics.drawString(font, displayName, colX, entryY, nameColor, false);
                colX += colNameWidth + 2;

                for (LeaderboardData.Category cat : enabledCategories) {
                    // The null check keeps a zero for any player without a stats map; TIME values
                    // are shown as hours and minutes, others in compact number form.
                    long value = stats != null ? stats.getOrDefault(cat, 0L) : 0L;
                    String valueStr = (cat == LeaderboardData.Category.TIME)
                            ? formatTimeCompact(value)
                            : formatNumber(value);

                    int valueWidth = font.width(valueStr);
                    int valueX = colX + (COL_STAT_WIDTH - 2 - valueWidth) / 2;
                    int valColor = (cat == sortColumn) ? TEXT_COLOR : TEXT_LIGHT_GRAY;
                    guiGraphics.drawString(font, valueStr, valueX, entryY, valColor, false);

                    colX += COL_STAT_WIDTH;
                }

                entryY += TABLE_LINE_HEIGHT;
            }

            // The appended row repeats the in-list cell layout but shows the player's rank within
            // the whole sorted list, not just the top rows.
            if (!currentInTop && playerStats.containsKey(currentPlayer)) {
                guiGraphics.fill(x + TABLE_PADDING + 2, entryY + 1, x + tableWidth - TABLE_PADDING - 2, entryY + 2, 0x25FFFFFF);
                entryY += 5;

                Map<LeaderboardData.Category, Long> stats = playerStats.get(currentPlayer);

                guiGraphics.fill(x + 2, entryY - 1, x + tableWidth - 2, entryY + TABLE_LINE_HEIGHT - 1, CURRENT_PLAYER_ROW_BG);
                guiGraphics.fill(x + 2, entryY - 1, x + 4, entryY + TABLE_LINE_HEIGHT - 1, CURRENT_PLAYER_ACCENT);

                colX = x + TABLE_PADDING + 2;

                // indexOf runs over sortedPlayers, which holds every merged player, so the rank
                // can exceed the HUD limit (for example #14 with a limit of 10).
                int actualRank = sortedPlayers.indexOf(currentPlayer) + 1;
                String rankStr = "§7#" + actualRank + " ";
                int rankStrWidth = font.width(rankStr);
                // The "#rank" prefix width is measured with its formatting prefix included, and
                // the name gets the rest of the column minus a 2-pixel margin.
                int maxAvailableName = colNameWidth - rankStrWidth - 2;
                String displayName = rankStr + truncateNameToWidth(font, currentPlayer, maxAvailableName);

                guiGraphics.drawString(font, displayName, colX, entryY, CURRENT_PLAYER_NAME_COLOR, false);
                colX += colNameWidth + 2;

                for (LeaderboardData.Category cat : enabledCategories) {
                    long value = stats != null ? stats.getOrDefault(cat, 0L) : 0L;
                    String valueStr = (cat == LeaderboardData.Category.TIME)
                            ? formatTimeCompact(value)
                            : formatNumber(value);

                    int valueWidth = font.width(valueStr);
                    int valueX = colX + (COL_STAT_WIDTH - 2 - valueWidth) / 2;
                    int valColor = (cat == sortColumn) ? TEXT_COLOR : TEXT_LIGHT_GRAY;
                    guiGraphics.drawString(font, valueStr, valueX, entryY, valColor, false);

                    colX += COL_STAT_WIDTH;
                }
            }
        }

        if (LeaderboardData.isEditMode()) {
            drawEditModeBorder(guiGraphics, x, y, tableWidth, panelHeight);
        }
    }

    /**
     * Paints a translucent panel: soft shadows just outside the left, right and bottom edges, the
     * dark body, thin edge highlights, then a coloured accent strip along the top.
     */
    private static void drawGlassPanel(GuiGraphics guiGraphics, int x, int y, int width, int height, int accentColor) {
        guiGraphics.fill(x - 1, y, x, y + height + 1, 0x35000000);
        guiGraphics.fill(x + width, y, x + width + 1, y + height + 1, 0x35000000);
        guiGraphics.fill(x, y + height, x + width, y + height + 1, 0x40000000);

        // The body is filled before the edge lines so those lines draw over it rather than being
        // covered.
        guiGraphics.fill(x, y, x + width, y + height, 0xD6101319);
        guiGraphics.fill(x, y, x + width, y + 1, 0x35FFFFFF);
        guiGraphics.fill(x, y + 1, x + 1, y + height - 1, 0x20FFFFFF);
        guiGraphics.fill(x + width - 1, y + 1, x + width, y + height - 1, 0x12FFFFFF);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, 0x25000000);
        // The accent strip is forced to full alpha; the next line reuses the accent's RGB at a low
        // alpha to soften the strip's lower edge.
        guiGraphics.fill(x, y, x + width, y + 2, accentColor | 0xFF000000);
        guiGraphics.fill(x, y + 2, x + width, y + 3, (accentColor & 0x00FFFFFF) | 0x35000000);
    }

    /**
     * Returns {x, y} for the panel's top-left corner from the stored position setting, keeping a
     * 10-pixel margin at the screen edges.
     */
    private static int[] calculatePanelPosition(int screenWidth, int screenHeight, int panelWidth, int panelHeight) {
        int position = LeaderboardData.getPosition();
        int margin = 10;

        // Positions 1..9 map onto a 3x3 grid of screen anchors
        int col = (position - 1) % 3;
        // Example: position 6 gives col 2 and row 1, so the panel hugs the right edge and is
        // centred vertically. Java's % and / keep the sign, so 0 gives col -1 and row 0 and falls
        // to the right-hand, top placement.
        int row = (position - 1) / 3;

        int x = switch (col) {
            case 0 -> margin;
            case 1 -> (screenWidth - panelWidth) / 2;
            default -> screenWidth - panelWidth - margin;
        };

        int y = switch (row) {
            case 0 -> margin;
            case 1 -> (screenHeight - panelHeight) / 2;
            // The bottom row is lifted 40 pixels beyond the margin, giving extra clearance at the
            // bottom of the screen.
            default -> screenHeight - panelHeight - margin - 40;
        };

        return new int[]{x, y};
    }

    /**
     * Draws pulsing corner brackets, a thin outline and a hint label around the panel while edit
     * mode is on. It reads the clock on every call, so it animates without stored state.
     */
    private static void drawEditModeBorder(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        // The sine of milliseconds / 250 gives a pulse between 0 and 1 that repeats about every
        // 1571 ms. The alpha goes from 0x8C to 0x8C + 0x73 = 0xFF, so the brackets never fade
        // below 140 of 255.
        float pulse = (float) (0.5 + 0.5 * Math.sin(System.currentTimeMillis() / 250.0));
        int alpha = (int) (0x8C + pulse * 0x73);
        int reticleColor = (alpha << 24) | 0x00E5FF;

        int arm = 7;
        // Each corner is two 2-pixel-thick arms, 7 pixels past the corner, drawn just outside the
        // panel bounds so they don't cover the panel's content.
        guiGraphics.fill(x - 2, y - 2, x + arm, y, reticleColor);
        guiGraphics.fill(x - 2, y, x, y + arm, reticleColor);

        guiGraphics.fill(x + width - arm, y - 2, x + width + 2, y, reticleColor);
        guiGraphics.fill(x + width, y, x + width + 2, y + arm, reticleColor);

        guiGraphics.fill(x - 2, y + height, x + arm, y + height + 2, reticleColor);
        guiGraphics.fill(x - 2, y + height - arm, x, y + height, reticleColor);
        guiGraphics.fill(x + width - arm, y + height, x + width + 2, y + height + 2, reticleColor);
        guiGraphics.fill(x + width, y + height - arm, x + width + 2, y + height, reticleColor);

        // The thin outline pulses in step with the brackets but stays fainter, with alpha between
        // 0x23 and 0x55.
        int borderAlpha = (int) (0x23 + pulse * 0x32);
        int thinBorder = (borderAlpha << 24) | 0x00E5FF;
        drawRectOutline(guiGraphics, x - 1, y - 1, width + 2, height + 2, thinBorder);

        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        int screenHeight = mc.getWindow().getGuiScaledHeight();

        String hint = Component.translatable("hud.server_leaderboard.edit_hint").getString();
        int hintWidth = mc.font.width(hint) + 14;
        int hintHeight = 14;
        int hintX = x + (width - hintWidth) / 2;
        // The hint is centred under the panel, then clamped to stay 8 pixels inside both screen
        // edges, even for panels near a side.
        hintX = Math.max(8, Math.min(hintX, screenWidth - hintWidth - 8));

        // Place the hint below the panel, or above it when there is no room
        int hintY;
        // Below-placement needs the hint plus an 8-pixel gap to end at least 8 pixels above the
        // screen bottom; otherwise it goes above and is clamped to y = 8, where it may overlap a
        // panel at the top.
        if (y + height + hintHeight + 8 <= screenHeight - 8) {
            hintY = y + height + 8;
        } else {
            hintY = Math.max(8, y - hintHeight - 8);
        }

        guiGraphics.fill(hintX, hintY, hintX + hintWidth, hintY + hintHeight, 0xE610131A);
        drawRectOutline(guiGraphics, hintX, hintY, hintWidth, hintHeight, reticleColor);
        guiGraphics.drawString(mc.font, hint, hintX + 7, hintY + 3, TEXT_COLOR, false);
    }

    /**
     * Draws a 1-pixel outline inside the given box, the side edges shortened by a pixel at each
     * end so corners are not painted twice, which would darken translucent colours.
     */
    private static void drawRectOutline(GuiGraphics guiGraphics, int x, int y, int width, int height, int color) {
        guiGraphics.fill(x, y, x + width, y + 1, color);
        guiGraphics.fill(x, y + height - 1, x + width, y + height, color);
        guiGraphics.fill(x, y + 1, x + 1, y + height - 1, color);
        guiGraphics.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * Finds the widest text the name column must hold: the header, each top row's rank symbol plus
     * name, and, if shown, the appended row. The stats map is only used for containsKey here.
     */
    private static int calculateColNameWidth(Font font, List<String> topPlayers, String currentPlayer, boolean currentInTop, Map<String, ?> stats) {
        int maxTextWidth = font.width(Component.translatable("hud.server_leaderboard.player").getString());

        for (int i = 0; i < topPlayers.size(); i++) {
            String p = topPlayers.get(i);
            String rankSym = getRankSymbol(i + 1);
            int w = font.width(rankSym + " " + p);
            if (w > maxTextWidth) {
                maxTextWidth = w;
            }
        }

        if (!currentInTop && !currentPlayer.isEmpty() && stats.containsKey(currentPlayer)) {
            int w = font.width("§7#99 " + currentPlayer);
            if (w > maxTextWidth) {
                maxTextWidth = w;
            }
        }

        // Adds 4 pixels and clamps to 68..110, so names longer than 110 pixels are truncated when
        // rows are drawn. Example: 120 becomes 110.
        return Math.max(68, Math.min(110, maxTextWidth + 4));
    }

    /**
     * Builds a player-to-values map from each enabled category's synced entries; a player missing
     * from a category simply has no key for it.
     */
    private static Map<String, Map<LeaderboardData.Category, Long>> collectAllStatsMap() {
        // LinkedHashMap keeps first-seen order (first enabled category's entries first), which the
        // stable sort keeps among tied values. If a name occurs twice in one category, the later
        // value replaces the earlier.
        Map<String, Map<LeaderboardData.Category, Long>> result = new LinkedHashMap<>();

        for (LeaderboardData.Category cat : LeaderboardData.getEnabledCategories()) {
            List<SyncTopDataPacket.Entry> entries = LeaderboardData.getData(cat);
            for (SyncTopDataPacket.Entry entry : entries) {
                result.computeIfAbsent(entry.name(), k -> new EnumMap<>(LeaderboardData.Category.class))
                        .put(cat, entry.value());
            }
        }

        return result;
    }

    private static String getHeaderSymbol(LeaderboardData.Category category) {
        // The switch expression has no default, so adding a Category constant will not compile
        // until a header key is added here.
        return switch (category) {
            case TIME -> Component.translatable("hud.server_leaderboard.header.time").getString();
            case DEATHS -> Component.translatable("hud.server_leaderboard.header.deaths").getString();
            case MOB_KILLS -> Component.translatable("hud.server_leaderboard.header.mob_kills").getString();
            case PLAYER_KILLS -> Component.translatable("hud.server_leaderboard.header.player_kills").getString();
        };
    }

    /**
     * Rank labels for the table carry a leading formatting code, which font.width measures as part
     * of the label's width.
     */
    private static String getRankSymbol(int rank) {
        return switch (rank) {
            case 1 -> "§6①";
            case 2 -> "§f②";
            case 3 -> "§6③";
            default -> "§7" + rank + ".";
        };
    }

    private static int getRankColor(int rank) {
        return switch (rank) {
            case 1 -> 0xFFFFD700;
            case 2 -> 0xFFFFFFFF;
            case 3 -> 0xFFE5A65D;
            default -> TEXT_LIGHT_GRAY;
        };
    }

    /**
     * Returns the name unchanged if it fits, otherwise drops trailing characters until the name
     * plus an ellipsis fits. If even the ellipsis does not fit, only the ellipsis is returned.
     */
    private static String truncateNameToWidth(Font font, String name, int maxWidth) {
        if (font.width(name) <= maxWidth) {
            return name;
        }

        String ellipsis = "…";
        int ellipsisWidth = font.width(ellipsis);
        if (ellipsisWidth >= maxWidth) {
            return ellipsis;
        }

        // The emptiness check stops the loop at an empty name; the ellipsis alone is known to fit
        // by then, so the result is never wider than maxWidth.
        while (!name.isEmpty() && font.width(name) + ellipsisWidth > maxWidth) {
            name = name.substring(0, name.length() - 1);
        }

        return name + ellipsis;
    }

    private static String formatTimeCompact(long ticks) {
        // The value is treated as 20 ticks per second; the output is hours:minutes with seconds
        // dropped. Example: 75600 ticks give 3780 seconds, so 1 hour and 3 minutes, shown as
        // "1:03".
        long totalSeconds = ticks / 20;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        return String.format("%d:%02d", hours, minutes);
    }

    private static String formatNumber(long value) {
        // Values are scaled to one decimal with M or k suffixes, using the default locale's
        // decimal mark. Example: 1500 gives "1.5k" and 2300000 gives "2.3M"; values below 1000,
        // including negatives, are printed as they are.
        if (value >= 1000000) {
            return String.format("%.1fM", value / 1_000_000.0);
        } else if (value >= 1000) {
            return String.format("%.1fk", value / 1000.0);
        }
        return String.valueOf(value);
    }
}
