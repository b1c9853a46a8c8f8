// Stand-in for Minecraft 1.21.1's client (served by no registry): the console game. One process with
// the integrated server and the client; it loads the mods, starts the server on --gameDir, logs
// --username in and then takes one input a line (see the README).
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import javax.imageio.ImageIO;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Main {
    private static final Map<String, Integer> KEYS = Map.of(
            "apostrophe", InputConstants.KEY_APOSTROPHE, "caps_lock", InputConstants.KEY_CAPSLOCK,
            "left_bracket", InputConstants.KEY_LBRACKET, "right_bracket", InputConstants.KEY_RBRACKET,
            "up", InputConstants.KEY_UP, "down", InputConstants.KEY_DOWN, "left", InputConstants.KEY_LEFT,
            "right", InputConstants.KEY_RIGHT, "enter", InputConstants.KEY_RETURN, "escape", InputConstants.KEY_ESCAPE);

    private static MinecraftServer server;

    /**
     * Unlike the game's client entry point, which opens a window, this reads standard input a line
     * at a time until input ends or a line is just stop, then calls stop to log the player out.
     */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(".");
        String username = "Steve";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            if (args[i].equals("--username")) username = args[i + 1];
        }
        start(gameDir, username);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            input(line);
        }
        stop();
    }

    /**
     * The game's Main has no public start, input or stop; ConsoleGame calls start and input
     * directly in its own JVM, and start turns on AWT headless mode so screenshots draw without a
     * display.
     */
    public static void start(Path gameDir, String username) throws Exception {
        System.setProperty("java.awt.headless", "true");
        FMLEnvironment.dist = Dist.CLIENT;
        Minecraft mc = Minecraft.getInstance();
        ModLoader.loadMods(gameDir);
        server = new MinecraftServer(gameDir);
        mc.setSingleplayerServer(server);
        mc.player = new Player(server.getProfileId(username), username);
        mc.level = new Level();
        server.join(username);
    }

    public static void input(String line) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        String[] words = line.trim().split(" +");
        if (words[0].startsWith("/")) {
            server.runCommand(server.getPlayerList().getPlayer(mc.player.getUUID()).createCommandSourceStack(),
                    line.trim().substring(1));
            return;
        }
        switch (words[0]) {
            case "" -> { }
            case "press" -> {
                Integer key = KEYS.get(words.length > 1 ? words[1] : "");
                if (key == null) {
                    System.out.println("Unknown key; one of " + String.join(", ", KEYS.keySet()));
                    return;
                }
                KeyMapping.click(key);
                NeoForge.EVENT_BUS.post(new InputEvent.Key(key, InputConstants.PRESS));
                NeoForge.EVENT_BUS.post(new InputEvent.Key(key, InputConstants.RELEASE));
            }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    server.tick();
                    NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                }
            }
            case "join" -> server.join(words[1]);
            case "leave" -> server.leave(words[1]);
            case "screenshot" -> {
                BufferedImage image = new BufferedImage(mc.getWindow().getGuiScaledWidth(),
                        mc.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
                GuiGraphics graphics = new GuiGraphics(image);
                // The world behind the GUI: sky over grass.
                graphics.fill(0, 0, image.getWidth(), image.getHeight() / 2, 0xFF7FA7E0);
                graphics.fill(0, image.getHeight() / 2, image.getWidth(), image.getHeight(), 0xFF5C8A3A);
                for (LayeredDraw.Layer layer : mc.layers) {
                    layer.render(graphics, DeltaTracker.ONE);
                }
                ImageIO.write(image, "png", Path.of(words[1]).toFile());
                graphics.getDrawnStrings().forEach(System.out::println);
            }
            default -> server.runCommand(server.createCommandSourceStack(), line.trim());
        }
    }

    public static void stop() {
        Minecraft mc = Minecraft.getInstance();
        server.leave(mc.player.getName().getString());
        mc.player = null;
        mc.level = null;
        server.stop();
    }
}
