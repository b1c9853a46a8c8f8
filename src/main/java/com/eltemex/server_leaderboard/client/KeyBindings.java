/*
 * Defines the mod's four client key mappings under one controls category: apostrophe, Caps Lock,
 * left bracket and right bracket by default. IN_GAME means each mapping is active only when no
 * screen is open. getKeyMappings hands the four to the registration event. The name getters give
 * the current binding's localized key name on a client and the default key's text on any other
 * dist.
 */
package com.eltemex.server_leaderboard.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.eltemex.server_leaderboard.ServerLeaderboard;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyBindings {
    /**
     * Translation key for the controls-menu heading that groups all four mappings.
     */
    public static final String CATEGORY = "key.categories." + ServerLeaderboard.MOD_ID;

    /**
     * The first string is the mapping's translation key, shown as the action name in the controls
     * menu.
     */
    public static final KeyMapping LEADERBOARD_TOGGLE_KEY = new KeyMapping(
            "key." + ServerLeaderboard.MOD_ID + ".leaderboard_toggle",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_APOSTROPHE,
            CATEGORY
    );

    public static final KeyMapping LEADERBOARD_CATEGORY_KEY = new KeyMapping(
            "key." + ServerLeaderboard.MOD_ID + ".leaderboard_category",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_CAPSLOCK,
            CATEGORY
    );

    public static final KeyMapping LEADERBOARD_STYLE_KEY = new KeyMapping(
            "key." + ServerLeaderboard.MOD_ID + ".leaderboard_style",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_LBRACKET,
            CATEGORY
    );

    public static final KeyMapping LEADERBOARD_EDIT_KEY = new KeyMapping(
            "key." + ServerLeaderboard.MOD_ID + ".leaderboard_edit",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_RBRACKET,
            CATEGORY
    );

    public static KeyMapping[] getKeyMappings() {
        // A new array is built on each call, so callers cannot alter a shared one.
        return new KeyMapping[]{
                LEADERBOARD_TOGGLE_KEY,
                LEADERBOARD_CATEGORY_KEY,
                LEADERBOARD_STYLE_KEY,
                LEADERBOARD_EDIT_KEY
        };
    }

    public static String getLeaderboardToggleKeyName() {
        // Only a client dist reads the live binding; elsewhere the hard-coded default text is
        // returned even if the player has rebound the key.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            return LEADERBOARD_TOGGLE_KEY.getTranslatedKeyMessage().getString();
        }
        return "'";
    }

    public static String getLeaderboardCategoryKeyName() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            return LEADERBOARD_CATEGORY_KEY.getTranslatedKeyMessage().getString();
        }
        return "Caps Lock";
    }

    public static String getLeaderboardStyleKeyName() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            return LEADERBOARD_STYLE_KEY.getTranslatedKeyMessage().getString();
        }
        return "[";
    }

    public static String getLeaderboardEditKeyName() {
        if (FMLEnvironment.dist == Dist.CLIENT) {
            return LEADERBOARD_EDIT_KEY.getTranslatedKeyMessage().getString();
        }
        return "]";
    }
}
