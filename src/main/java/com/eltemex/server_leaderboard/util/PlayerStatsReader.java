/*
 * Builds per-player play time, deaths, mob kills and player kills and ranks players by one of
 * them. getAllPlayerStats takes online players first, from LeaderboardCache or their live
 * counters. It then adds players from the world's stats JSON files whose UUID is not yet present,
 * naming them through loadPlayerNames. readStatsFile and getStatValue parse one file and accept
 * both a nested and a flat key layout. getTopPlayers sorts the merged list on one category and
 * truncates it.
 */
package com.eltemex.server_leaderboard.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.eltemex.server_leaderboard.ServerLeaderboard;
import com.eltemex.server_leaderboard.cache.LeaderboardCache;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.level.storage.LevelResource;

/**
 * 通过直接扫描存档中的统计文件来获取所有玩家数据
 */
public class PlayerStatsReader {
    private static final Gson GSON = new Gson();

    // Minecraft 不同版本的统计字段名
    private static final String STAT_PLAY_TIME = "minecraft:custom:minecraft:play_time";
    /**
     * Each nested key has four colon-separated parts, which getStatValue splits into a category
     * and a stat name.
     */
    private static final String STAT_DEATHS = "minecraft:custom:minecraft:deaths";
    private static final String STAT_MOB_KILLS = "minecraft:custom:minecraft:mob_kills";
    private static final String STAT_PLAYER_KILLS = "minecraft:custom:minecraft:player_kills";

    // 备选字段名（旧版本）
    private static final String STAT_PLAY_TIME_ALT = "stat.playOneMinute";
    private static final String STAT_DEATHS_ALT = "stat.deaths";
    private static final String STAT_MOB_KILLS_ALT = "stat.mobKills";
    private static final String STAT_PLAYER_KILLS_ALT = "stat.playerKills";

    /**
     * 玩家统计数据记录
     */
    public record PlayerStats(
            UUID uuid,
            String name,
            long playTime,      // 游玩时间（tick）
            long deaths,         // 死亡次数
            long mobKills,       // 击杀生物数
            long playerKills,    // 击杀玩家数
            boolean isOnline     // 是否在线
    ) {}

    /**
     * 读取所有玩家统计数据（优先使用缓存和在线玩家）
     */
    public static List<PlayerStats> getAllPlayerStats(MinecraftServer server) {
        // LinkedHashMap keeps insertion order, so online players come before file-only players in
        // the result.
        Map<UUID, PlayerStats> statsMap = new LinkedHashMap<>();

        // ===== 第一步：从缓存读取在线玩家 =====
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            UUID uuid = player.getUUID();
            // A cached entry takes priority over the live counters, so an online player's values
            // are whatever was last cached for them.
            PlayerStats cached = LeaderboardCache.get(uuid);
            if (cached != null) {
                statsMap.put(uuid, cached);
            } else {
                // 不在缓存中的在线玩家，直接从内存读取
                String name = player.getName().getString();
                // For an uncached online player, the values come from the in-memory stat counters
                // and are flagged online. The entry is cached so later calls take the cache path.
                PlayerStats stats = new PlayerStats(
                        uuid,
                        name,
                        player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAY_TIME)),
                        player.getStats().getValue(Stats.CUSTOM.get(Stats.DEATHS)),
                        player.getStats().getValue(Stats.CUSTOM.get(Stats.MOB_KILLS)),
                        player.getStats().getValue(Stats.CUSTOM.get(Stats.PLAYER_KILLS)),
                        true
                );
                statsMap.put(uuid, stats);
                LeaderboardCache.put(uuid, stats);
            }
        }

        // ===== 第二步：补充读取离线玩家文件 =====
        Path statsDir = server.getWorldPath(LevelResource.PLAYER_STATS_DIR);
        Map<UUID, String> playerNames = loadPlayerNames(server);

        if (Files.exists(statsDir)) {
            try (Stream<Path> files = Files.list(statsDir)) {
                files.filter(p -> p.toString().endsWith(".json"))
                        .forEach(file -> {
                            try {
                                PlayerStats stats = readStatsFile(file, playerNames);
                                // Skipping UUIDs already in the map keeps a saved file from
                                // overriding an online player's values. A null result, from a
                                // non-UUID filename or empty JSON, is dropped.
                                if (stats != null && !statsMap.containsKey(stats.uuid)) {
                                    // 只添加缓存和在线玩家中没有的离线玩家
                                    statsMap.put(stats.uuid, stats);
                                }
                            } catch (Exception e) {
                                // A failure is logged at debug level and skips only that file; the
                                // rest of the listing continues.
                                ServerLeaderboard.LOGGER.debug("Failed to read stats file: {}", file, e);
                            }
                        });
            } catch (IOException e) {
                ServerLeaderboard.LOGGER.warn("Failed to list stats directory", e);
            }
        }

        // The offline count is total entries minus online players; for example, 10 entries with 3
        // online logs 7 offline.
        ServerLeaderboard.LOGGER.debug("Loaded stats for {} players ({} from cache, {} online, {} offline)",
                statsMap.size(),
                server.getPlayerList().getPlayers().stream()
                        .filter(p -> LeaderboardCache.has(p.getUUID()))
                        .count(),
                server.getPlayerList().getPlayerCount(),
                statsMap.size() - server.getPlayerList().getPlayerCount());

        return new ArrayList<>(statsMap.values());
    }

    /**
     * 加载玩家 UUID -> 名称 的映射（使用 usercache.json）
     */
    private static Map<UUID, String> loadPlayerNames(MinecraftServer server) {
        Map<UUID, String> names = new HashMap<>();

        // 首先从在线玩家获取
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Online names go in first and usercache entries use putIfAbsent, so a current in-game
            // name beats a cached one.
            names.put(player.getUUID(), player.getName().getString());
        }

        // 尝试从 usercache.json 读取（包含离线玩家）
        Path usercache = server.getServerDirectory().resolve("usercache.json");
        if (Files.exists(usercache)) {
            try {
                String content = Files.readString(usercache);
                JsonElement json = GSON.fromJson(content, JsonElement.class);
                if (json != null && json.isJsonArray()) {
                    for (JsonElement entry : json.getAsJsonArray()) {
                        if (entry.isJsonObject()) {
                            JsonObject obj = entry.getAsJsonObject();
                            if (obj.has("uuid") && obj.has("name")) {
                                try {
                                    // An entry with an invalid uuid string is skipped by itself,
                                    // without stopping the rest of the array.
                                    UUID uuid = UUID.fromString(obj.get("uuid").getAsString());
                                    String name = obj.get("name").getAsString();
                                    names.putIfAbsent(uuid, name);
                                } catch (IllegalArgumentException ignored) {
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any other failure leaves the online names plus whatever entries were read before
                // it.
                ServerLeaderboard.LOGGER.debug("Failed to read usercache.json", e);
            }
        }

        return names;
    }

    /**
     * 读取单个统计文件
     */
    private static PlayerStats readStatsFile(Path file, Map<UUID, String> playerNames) throws IOException {
        String filename = file.getFileName().toString();
        // Strips the five-character ".json" suffix, which the caller's filter guarantees, leaving
        // the stem to parse as a UUID.
        String uuidStr = filename.substring(0, filename.length() - 5);

        UUID uuid;
        try {
            uuid = UUID.fromString(uuidStr);
        } catch (IllegalArgumentException e) {
            return null; // 不是有效的 UUID 格式
        }

        String content = Files.readString(file);
        // Gson returns null for an empty file, which is handled like a non-UUID filename.
        JsonObject root = GSON.fromJson(content, JsonObject.class);
        if (root == null) {
            return null;
        }

        // An unnamed player gets the first eight characters of the UUID plus "...", for example
        // "1a2b3c4d..." for file "1a2b3c4d-….json".
        String name = playerNames.getOrDefault(uuid, uuidStr.substring(0, 8) + "...");

        // 读取统计值（自动适配不同 Minecraft 版本）
        long playTime = getStatValue(root, STAT_PLAY_TIME, STAT_PLAY_TIME_ALT);
        long deaths = getStatValue(root, STAT_DEATHS, STAT_DEATHS_ALT);
        long mobKills = getStatValue(root, STAT_MOB_KILLS, STAT_MOB_KILLS_ALT);
        long playerKills = getStatValue(root, STAT_PLAYER_KILLS, STAT_PLAYER_KILLS_ALT);

        return new PlayerStats(uuid, name, playTime, deaths, mobKills, playerKills, false);
    }

    /**
     * 从 JSON 中读取统计值（支持多种格式和版本）
     */
    private static long getStatValue(JsonObject root, String key, String altKey) {
        // 1. 检查新的嵌套格式: "stats" -> "minecraft:custom" -> "minecraft:play_time"
        if (root.has("stats")) {
            JsonObject stats = root.getAsJsonObject("stats");
            // A key that splits into fewer than four parts skips the nested lookup. If "stats" or
            // the category is not an object, the call throws, and the caller's per-file catch
            // skips that file.
            String[] parts = key.split(":");
            if (parts.length >= 4) {
                String category = parts[0] + ":" + parts[1];  // "minecraft:custom"
                String stat = parts[2] + ":" + parts[3];      // "minecraft:play_time"
                if (stats.has(category)) {
                    JsonObject categoryObj = stats.getAsJsonObject(category);
                    if (categoryObj.has(stat)) {
                        return categoryObj.get(stat).getAsLong();
                    }
                }
            }
        }

        // 2. 检查扁平格式: "stat.playOneMinute"
        if (root.has(altKey)) {
            return root.get(altKey).getAsLong();
        }

        // A stat missing from both layouts counts as 0, so that player ranks with zero.
        return 0;
    }

    /**
     * 排行榜类型
     */
    public enum StatCategory {
        PLAY_TIME,      // 游玩时间
        DEATHS,         // 死亡次数
        MOB_KILLS,      // 击杀生物
        PLAYER_KILLS    // 击杀玩家
    }

    /**
     * 获取特定统计项的值
     */
    public static long getStatByCategory(PlayerStats stats, StatCategory category) {
        // The switch covers all four constants with no default, so adding a StatCategory without a
        // case here fails to compile.
        return switch (category) {
            case PLAY_TIME -> stats.playTime;
            case DEATHS -> stats.deaths;
            case MOB_KILLS -> stats.mobKills;
            case PLAYER_KILLS -> stats.playerKills;
        };
    }

    /**
     * 获取指定统计的前 N 名玩家
     */
    public static List<PlayerStats> getTopPlayers(MinecraftServer server,
                                                   StatCategory category,
                                                   int limit) {
        List<PlayerStats> allStats = getAllPlayerStats(server);
        // Comparing b to a sorts in descending order, and the stable sort keeps merged order on
        // ties. For example, mob kills 5, 12, 12 with limit 2 return the two 12s. A larger limit
        // returns everything, a negative one throws, and toList gives an unmodifiable list.
        return allStats.stream()
                .sorted((a, b) -> Long.compare(
                        getStatByCategory(b, category),
                        getStatByCategory(a, category)
                ))
                .limit(limit)
                .toList();
    }
}
