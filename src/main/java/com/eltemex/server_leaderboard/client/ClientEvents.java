/*
 * Client-side event handlers for the leaderboard HUD. While the panel is visible, a tick counter
 * sends a RequestTopDataPacket(false) every 600 client ticks. The counter resets whenever the
 * panel is hidden or there is no world. Key events request top data for the toggle key and switch
 * the style or edit mode only while the panel is shown. In edit mode the raw arrow keys move the
 * HUD across the 3x3 grid, and Enter or Escape leave it. The category key cycles table sort
 * columns in style 2, or list categories otherwise. The nested class registers the key mappings
 * and the HUD layer on the mod bus.
 */
package com.eltemex.server_leaderboard.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.eltemex.server_leaderboard.ServerLeaderboard;
import com.eltemex.server_leaderboard.network.NetworkHandler;
import com.eltemex.server_leaderboard.network.RequestTopDataPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

@EventBusSubscriber(modid = ServerLeaderboard.MOD_ID, value = Dist.CLIENT)
public class ClientEvents {

    /**
     * Counted in client ticks; at 20 ticks per second this is about 30 seconds.
     */
    private static final int LEADERBOARD_REFRESH_INTERVAL = 600;
    private static int leaderboardRefreshTimer = 0;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Resetting with no world or player means a fresh join starts a full interval before its
        // first auto-refresh.
        if (mc.level == null || mc.player == null) {
            leaderboardRefreshTimer = 0;
            return;
        }

        if (LeaderboardData.isPanelVisible()) {
            leaderboardRefreshTimer++;
            if (leaderboardRefreshTimer >= LEADERBOARD_REFRESH_INTERVAL) {
                leaderboardRefreshTimer = 0;
                NetworkHandler.sendToServer(new RequestTopDataPacket(false));
            }
        } else {
            // Hiding the panel restarts the wait, so reopening it waits a full interval before the
            // next automatic request.
            leaderboardRefreshTimer = 0;
        }
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        // Обработка клавиши ' - показать/скрыть таблицу
        if (KeyBindings.LEADERBOARD_TOGGLE_KEY.consumeClick()) {
            // Visibility is not changed here; this branch only leaves edit mode and asks the
            // server for data.
            LeaderboardData.setEditMode(false);
            NetworkHandler.sendToServer(new RequestTopDataPacket());
        }

        if (KeyBindings.LEADERBOARD_STYLE_KEY.consumeClick()) {
            if (LeaderboardData.isPanelVisible()) {
                LeaderboardData.toggleStyle();
            }
        }

        // Обработка клавиши ] - режим редактирования позиции
        if (KeyBindings.LEADERBOARD_EDIT_KEY.consumeClick()) {
            if (LeaderboardData.isPanelVisible()) {
                LeaderboardData.toggleEditMode();
            }
        }

        // В режиме редактирования обрабатываем стрелки и Enter
        if (LeaderboardData.isEditMode() && LeaderboardData.isPanelVisible()) {
            // Press and repeat both count, so holding an arrow keeps moving; release is ignored.
            if (event.getAction() == InputConstants.PRESS || event.getAction() == InputConstants.REPEAT) {
                // The switch reads raw GLFW key codes, not mappings, so movement keys stay fixed
                // regardless of rebinding. Other keys fall through with no effect.
                switch (event.getKey()) {
                    case InputConstants.KEY_DOWN:
                        LeaderboardData.moveDown();
                        break;
                    case InputConstants.KEY_UP:
                        LeaderboardData.moveUp();
                        break;
                    case InputConstants.KEY_LEFT:
                        LeaderboardData.moveLeft();
                        break;
                    case InputConstants.KEY_RIGHT:
                        LeaderboardData.moveRight();
                        break;
                    case InputConstants.KEY_RETURN:
                    // Enter and Escape share one branch; both only end edit mode.
                    case InputConstants.KEY_ESCAPE:
                        LeaderboardData.setEditMode(false);
                        break;
                }
            }
        }

        // Обработка клавиши Caps Lock - переключение категорий/столбцов
        if (KeyBindings.LEADERBOARD_CATEGORY_KEY.consumeClick()) {
            // The category key does nothing in edit mode, so arrow editing and category cycling
            // cannot overlap.
            if (LeaderboardData.isPanelVisible() && !LeaderboardData.isEditMode()) {
                // getDisplayStyle may load the value from config; 2 means table, and anything else
                // is handled as list.
                if (LeaderboardData.getDisplayStyle() == 2) {
                    // Режим таблицы: переключаем столбцы
                    LeaderboardData.nextSortColumn();
                } else {
                    // Режим списка: переключаем категории
                    LeaderboardData.nextCategory();
                }
            }
        }
    }

    @EventBusSubscriber(modid = ServerLeaderboard.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    public static class ModBusEvents {
        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            // Registering on the mod bus makes the mappings appear in the controls menu and lets
            // consumeClick report presses.
            for (KeyMapping key : KeyBindings.getKeyMappings()) {
                event.register(key);
            }
        }

        @SubscribeEvent
        public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
            // The layer id server_leaderboard:hud is drawn right after the vanilla hotbar layer,
            // so the leaderboard renders over it.
            event.registerAbove(
                    VanillaGuiLayers.HOTBAR,
                    ResourceLocation.fromNamespaceAndPath(ServerLeaderboard.MOD_ID, "hud"),
                    LeaderboardOverlay::render
            );
        }
    }
}
