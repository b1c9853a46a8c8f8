/*
 * Server-side entry point that ties leaderboard upkeep to game events. The constructor hooks
 * network registration onto the mod bus, this instance onto the game bus, and registers the
 * config. On login a player's cache entry is dropped and the enabled categories and player limits
 * are sent in a SyncConfigPacket. On logout that entry is dropped again, and on server stop the
 * whole cache is emptied. Every 600 server ticks a task is queued that pushes top data to every
 * online player and then sweeps expired cache entries.
 */
package com.eltemex.server_leaderboard;

import com.mojang.logging.LogUtils;
import com.eltemex.server_leaderboard.cache.LeaderboardCache;
import com.eltemex.server_leaderboard.command.LeaderboardCommands;
import com.eltemex.server_leaderboard.config.LeaderboardConfig;
import com.eltemex.server_leaderboard.network.NetworkHandler;
import com.eltemex.server_leaderboard.network.SyncConfigPacket;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

@Mod(ServerLeaderboard.MOD_ID)
public class ServerLeaderboard {
    public static final String MOD_ID = "server_leaderboard";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Counts server ticks since the last reset; it only drives the auto-update schedule and never
     * grows past 12000.
     */
    private int tickCounter = 0;
    private static final int AUTO_UPDATE_INTERVAL = 600; // 30 секунд

    public ServerLeaderboard(IEventBus modEventBus, ModContainer modContainer) {

        modEventBus.addListener(NetworkHandler::register);

        // The instance is registered rather than the class because the @SubscribeEvent handlers
        // below are non-static.
        NeoForge.EVENT_BUS.register(this);

        LeaderboardConfig.register(modContainer);

        LOGGER.info("Server Leaderboard initialized for NeoForge 1.21.1");
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Dropping the entry means no stats cached before this login can be served to the
            // leaderboard afterwards.
            LeaderboardCache.invalidate(player.getUUID());

            List<String> enabledCategories = LeaderboardConfig.getEnabledCategories();
            int hudLimit = LeaderboardConfig.getHudPlayerLimit();
            int cmdLimit = LeaderboardConfig.getCommandPlayerLimit();
            // The client learns which categories and row limits the server allows at login, before
            // it asks for any data.
            NetworkHandler.sendToPlayer(new SyncConfigPacket(enabledCategories, hudLimit, cmdLimit), player);
            LOGGER.debug("Sent leaderboard config to player: {}", player.getName().getString());
        }
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;

        // The counter is incremented first, so the first update fires on tick 600, then 1200, and
        // so on.
        if (tickCounter % AUTO_UPDATE_INTERVAL == 0) {
            var server = event.getServer();

            ServerLevel level = server.overworld();
            if (level == null) return;

            // server.execute queues the work as a server-thread task. The catch keeps an exception
            // inside the task, so later cycles still run. If the update throws, cleanExpired is
            // skipped for that cycle.
            server.execute(() -> {
                try {
                    updateLeaderboardForAllPlayers(level);

                    LeaderboardCache.cleanExpired();
                } catch (Exception e) {
                    LOGGER.error("Failed to auto-update leaderboard: {}", e.getMessage(), e);
                }
            });
        }

        // 12000 is 20 times 600, so tick 12000 still fires an update before the reset. Counting
        // then resumes from 1, keeping the 600-tick spacing unbroken.
        if (tickCounter >= 12000) {
            tickCounter = 0;
        }
    }

    private void updateLeaderboardForAllPlayers(ServerLevel level) {
        int updated = 0;
        // Each player has their own try/catch, so a failure for one player still lets the others
        // be updated. The count includes only players that succeeded.
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            try {
                LeaderboardCommands.sendAllTopDataToPlayer(player, false);
                updated++;
            } catch (Exception e) {
                LOGGER.error("Failed to update leaderboard for player {}: {}",
                        player.getName().getString(), e.getMessage(), e);
            }
        }
        if (updated > 0) {
            LOGGER.debug("Auto-updated leaderboard for {} players (cache size: {})", updated, LeaderboardCache.size());
        }
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // The cache is static and lives for the whole JVM. Clearing it here stops entries
        // surviving into another server started in the same process.
        LeaderboardCache.clear();
        LOGGER.info("Server Leaderboard cache cleared on server stop");
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            LeaderboardCache.invalidate(player.getUUID());
            LOGGER.debug("Invalidated cache for logged out player: {}", player.getName().getString());
        }
    }
}
