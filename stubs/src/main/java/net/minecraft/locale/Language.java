// Stand-in for Minecraft 1.21.1 (served by no registry): the language table that the loader fills
// from each mod's assets/<modId>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public class Language {
    private static final Language INSTANCE = new Language();
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?s|%%");

    private final Map<String, String> table = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public void load(InputStream in) {
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(
                new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
            table.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }

    /**
     * Fills %s and %1$s with the arguments in turn or by number; a component gives its text.
     */
    public String format(String key, Object[] args) {
        // The game's Language has no format method; there, the translatable component does this
        // filling in of arguments itself.
        Matcher matcher = FORMAT.matcher(getOrDefault(key));
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (!matcher.group().equals("%%")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component component ? component.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(result).toString();
    }
}
