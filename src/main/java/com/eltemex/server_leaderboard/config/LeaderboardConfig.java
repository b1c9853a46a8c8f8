/*
 * Declares the mod's two config specs and typed accessors for them. The static initializer builds
 * a client spec with the HUD display style and screen position. It also builds a server spec with
 * the enabled category list and the HUD and command player limits, each under a leaderboard
 * section. register attaches both specs to the mod container under separate file names. The
 * getters read current values and fall back to defaults.
 */
package com.eltemex.server_leaderboard.config;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class LeaderboardConfig {

    // ============ CLIENT CONFIG ============
    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec CLIENT_SPEC;

    public static final ModConfigSpec.IntValue LEADERBOARD_STYLE;
    public static final ModConfigSpec.IntValue LEADERBOARD_POSITION;

    // ============ SERVER CONFIG ============
    private static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec SERVER_SPEC;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> ENABLED_CATEGORIES;
    public static final ModConfigSpec.IntValue HUD_PLAYER_LIMIT;
    public static final ModConfigSpec.IntValue COMMAND_PLAYER_LIMIT;

    /**
     * Canonical category ids, the same ids as TopCategory. The list is the default for
     * enabled_categories and the whitelist its validator checks against.
     */
    public static final List<String> ALL_CATEGORIES = List.of("play_time", "deaths", "mob_kills", "player_kills");

    static {
        // Client config: display style and position
        CLIENT_BUILDER.push("leaderboard");

        // The range 1..2 matches the values the style command accepts.
        LEADERBOARD_STYLE = CLIENT_BUILDER
                .comment("Leaderboard display style: 1 = by category, 2 = table with all columns")
                .defineInRange("display_style", 1, 1, 2);

        // Values map row by row onto a 3x3 grid, so the default 3 is top-right.
        LEADERBOARD_POSITION = CLIENT_BUILDER
                .comment("Screen position (1-9 grid):",
                        "[1] [2] [3]  = top-left, top-center, top-right",
                        "[4] [5] [6]  = center-left, center, center-right",
                        "[7] [8] [9]  = bottom-left, bottom-center, bottom-right",
                        "Use 'Leaderboard Position' keybind in-game to enter edit mode, then arrow keys to move")
                .defineInRange("position", 3, 1, 9);

        CLIENT_BUILDER.pop();
        CLIENT_SPEC = CLIENT_BUILDER.build();

        // Server config: enabled categories, player limits
        SERVER_BUILDER.push("leaderboard");

        // The default supplier returns a fresh mutable copy. The validator rejects any element
        // that is not in ALL_CATEGORIES. An empty list passes the spec, but getEnabledCategories
        // replaces it with all categories.
        ENABLED_CATEGORIES = SERVER_BUILDER
                .comment("Enabled leaderboard categories.",
                        "Available: play_time, deaths, mob_kills, player_kills",
                        "Order matters - categories will be displayed in this order")
                .defineListAllowEmpty(
                        List.of("enabled_categories"),
                        () -> new ArrayList<>(ALL_CATEGORIES),
                        obj -> obj instanceof String s && ALL_CATEGORIES.contains(s)
                );

        HUD_PLAYER_LIMIT = SERVER_BUILDER
                .comment("Maximum number of players shown in HUD panel (1-20)")
                .defineInRange("hud_player_limit", 10, 1, 20);

        COMMAND_PLAYER_LIMIT = SERVER_BUILDER
                .comment("Maximum number of players shown in /leaderboard command output (1-50)")
                .defineInRange("command_player_limit", 10, 1, 50);

        SERVER_BUILDER.pop();
        SERVER_SPEC = SERVER_BUILDER.build();
    }

    /**
     * Must be called with the mod's container for the values to load. The client and server specs
     * each get their own file.
     */
    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, CLIENT_SPEC, "server_leaderboard-client.toml");
        container.registerConfig(ModConfig.Type.SERVER, SERVER_SPEC, "server_leaderboard-server.toml");
    }

    /**
     * Returns ALL_CATEGORIES when the value is absent or empty, so callers always get at least one
     * category.
     */
    public static List<String> getEnabledCategories() {
        if (ENABLED_CATEGORIES == null || ENABLED_CATEGORIES.get() == null) {
            return ALL_CATEGORIES;
        }
        // The cast narrows the wildcard element type so callers get a List<String>.
        @SuppressWarnings("unchecked")
        List<String> categories = (List<String>) ENABLED_CATEGORIES.get();
        return categories.isEmpty() ? ALL_CATEGORIES : categories;
    }

    public static int getHudPlayerLimit() {
        // Falls back to 10, the same as the defined default.
        if (HUD_PLAYER_LIMIT == null) return 10;
        return HUD_PLAYER_LIMIT.get();
    }

    public static int getCommandPlayerLimit() {
        // Falls back to 10, the same as the defined default.
        if (COMMAND_PLAYER_LIMIT == null) return 10;
        return COMMAND_PLAYER_LIMIT.get();
    }
}
