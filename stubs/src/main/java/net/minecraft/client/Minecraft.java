// Stand-in for Minecraft 1.21.1's client (served by no registry): the client's player and level, its
// options and font, a 427x240 GUI-scaled window, the ordered GUI layers and the integrated server.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    public final List<ResourceLocation> layerIds = new ArrayList<>(List.of(VanillaGuiLayers.HOTBAR));
    public final List<LayeredDraw.Layer> layers = new ArrayList<>();
    public Player player;
    public Level level;
    public Screen screen;
    private final Window window = new Window();
    private MinecraftServer singleplayerServer;

    private Minecraft() {
        // The hotbar: a dark bar at the bottom centre.
        layers.add((graphics, deltaTracker) -> graphics.fill(window.getGuiScaledWidth() / 2 - 91,
                window.getGuiScaledHeight() - 22, window.getGuiScaledWidth() / 2 + 91, window.getGuiScaledHeight(), 0x90000000));
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer server) {
        this.singleplayerServer = server;
    }
}
