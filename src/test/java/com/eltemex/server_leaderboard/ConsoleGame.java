package com.eltemex.server_leaderboard;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.eltemex.server_leaderboard.client.LeaderboardData;
import com.eltemex.server_leaderboard.network.SyncTopDataPacket;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.function.Executable;

/**
 * Runs the console game as Steve on a copy of stubs/run (one game per test class, as surefire forks
 * a JVM per class) and gives back what each step printed.
 */
final class ConsoleGame {
    static Path gameDir;

    /**
     * Starts the game with the given files added to the game folder; returns what start-up printed
     * and logged.
     */
    static String start(Map<String, String> files) throws Throwable {
        gameDir = Files.createTempDirectory("game");
        Path sample = Path.of("stubs/run");
        try (Stream<Path> paths = Files.walk(sample.resolve("world"))) {
            for (Path path : paths.filter(Files::isRegularFile).toList()) {
                write(sample.relativize(path).toString(), Files.readString(path));
            }
        }
        write("usercache.json", Files.readString(sample.resolve("usercache.json")));
        for (Map.Entry<String, String> file : files.entrySet()) {
            write(file.getKey(), file.getValue());
        }
        return output(() -> Main.start(gameDir, "Steve"));
    }

    static String run(String... lines) throws Throwable {
        return output(() -> {
            for (String line : lines) {
                Main.input(line);
            }
        });
    }

    /**
     * What the step printed on standard output and standard error (where the log goes).
     */
    static String output(Executable step) throws Throwable {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(bytes, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            step.execute();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    static void write(String file, String text) throws Exception {
        Path path = gameDir.resolve(file);
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }

    static void addStats(String uuid, int deaths) throws Exception {
        write("world/stats/" + uuid + ".json",
                "{\"stats\":{\"minecraft:custom\":{\"minecraft:deaths\":" + deaths + "}}}");
    }

    /**
     * The names in the client's top list of the category.
     */
    static List<String> names(LeaderboardData.Category category) {
        return LeaderboardData.getData(category).stream().map(SyncTopDataPacket.Entry::name).toList();
    }
}
