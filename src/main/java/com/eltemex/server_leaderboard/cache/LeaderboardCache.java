/*
 * Keeps player stats in a static, thread-safe map keyed by UUID, each entry stamped with the time
 * it was stored and valid for 30 seconds. Expiry is lazy. get and has treat an old entry as
 * absent, get also removes it, and cleanExpired sweeps the whole map. Null UUIDs, and null stats
 * on put, are ignored rather than rejected.
 */
package com.eltemex.server_leaderboard.cache;

import com.eltemex.server_leaderboard.ServerLeaderboard;
import com.eltemex.server_leaderboard.util.PlayerStatsReader;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LeaderboardCache {

    /**
     * ConcurrentHashMap lets the static methods read and remove entries from different threads
     * without extra locking.
     */
    private static final Map<UUID, CachedPlayerStats> STATS_CACHE = new ConcurrentHashMap<>();

    /**
     * Entry lifetime in milliseconds, compared against System.currentTimeMillis().
     */
    private static final long CACHE_TTL = 30000;

    public record CachedPlayerStats(
            PlayerStatsReader.PlayerStats stats,
            long timestamp
    ) {
        public boolean isExpired() {
            // The test is strictly greater. An entry stored at 1000 ms is still valid at 31000 ms
            // (age 30000) and expired at 31001 ms.
            return System.currentTimeMillis() - timestamp > CACHE_TTL;
        }
    }

    public static PlayerStatsReader.PlayerStats get(UUID uuid) {
        if (uuid == null) return null;

        CachedPlayerStats cached = STATS_CACHE.get(uuid);
        // An expired entry is removed on the read that finds it, so callers only ever see null or
        // fresh stats.
        if (cached == null || cached.isExpired()) {
            if (cached != null && cached.isExpired()) {
                ServerLeaderboard.LOGGER.debug("Cache expired for player: {}", uuid);
                STATS_CACHE.remove(uuid);
            }
            return null;
        }

        ServerLeaderboard.LOGGER.debug("Cache hit for player: {}", uuid);
        return cached.stats;
    }

    public static void put(UUID uuid, PlayerStatsReader.PlayerStats stats) {
        if (uuid == null || stats == null) return;

        // The timestamp is taken at insertion, so re-putting a player's stats restarts their
        // 30-second lifetime.
        STATS_CACHE.put(uuid, new CachedPlayerStats(stats, System.currentTimeMillis()));
        ServerLeaderboard.LOGGER.debug("Cached stats for player: {} ({})", stats.name(), uuid);
    }

    public static void invalidate(UUID uuid) {
        if (uuid == null) return;

        // remove returns the previous value, which is used only to log when something was actually
        // dropped.
        CachedPlayerStats removed = STATS_CACHE.remove(uuid);
        if (removed != null) {
            ServerLeaderboard.LOGGER.debug("Invalidated cache for player: {}", uuid);
        }
    }

    public static void clear() {
        int size = STATS_CACHE.size();
        STATS_CACHE.clear();
        ServerLeaderboard.LOGGER.info("Cleared leaderboard cache ({} entries)", size);
    }

    public static void cleanExpired() {
        int sizeBefore = STATS_CACHE.size();
        // removeIf on the entry set removes the entries from the map itself. The removed count
        // below is taken from the size difference.
        STATS_CACHE.entrySet().removeIf(entry -> entry.getValue().isExpired());
        int removed = sizeBefore - STATS_CACHE.size();
        if (removed > 0) {
            ServerLeaderboard.LOGGER.debug("Cleaned {} expired cache entries", removed);
        }
    }

    public static int size() {
        return STATS_CACHE.size();
    }

    public static boolean has(UUID uuid) {
        if (uuid == null) return false;
        CachedPlayerStats cached = STATS_CACHE.get(uuid);
        // Unlike get, this check leaves an expired entry in place; removal is left to get or
        // cleanExpired.
        return cached != null && !cached.isExpired();
    }
}
