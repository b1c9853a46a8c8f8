// Stand-in for Minecraft 1.21.1 (served by no registry): a player's live counters, read at login
// from world/stats/<uuid>.json ({"stats": {"<category>": {"<stat>": count}}}).
package net.minecraft.stats;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ServerStatsCounter {
    private final Map<String, Integer> counters = new HashMap<>();

    public ServerStatsCounter(Path file) throws IOException {
        if (!Files.exists(file)) return;
        // The game logs a stats file it cannot read or parse and goes on; this stub lets the
        // exception propagate.
        JsonObject stats = JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("stats");
        if (stats == null) return;
        for (Map.Entry<String, JsonElement> category : stats.entrySet()) {
            for (Map.Entry<String, JsonElement> stat : category.getValue().getAsJsonObject().entrySet()) {
                counters.put(category.getKey() + " " + stat.getKey(), stat.getValue().getAsInt());
            }
        }
    }

    public int getValue(Stat<?> stat) {
        return counters.getOrDefault(stat.type().id() + " " + stat.value(), 0);
    }
}
