// Stand-in for Minecraft 1.21.1 (served by no registry): the integrated server of the console game.
// Its game folder holds usercache.json and world/; players join and leave by name, a tick posts
// ServerTickEvent.Post and then runs the queued tasks.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Path serverDirectory;
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this);
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    public Path getWorldPath(LevelResource resource) {
        return serverDirectory.resolve("world").resolve(resource.id());
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    /**
     * On the server thread the game runs the task at once; this stub always queues it until the
     * next tick.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /**
     * Unlike the game, no ServerTickEvent.Pre is posted and nothing else is ticked, and the queued
     * tasks run only after ServerTickEvent.Post.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null);
    }

    /**
     * Runs a command without its slash; a refused one sends the refusal to the source.
     */
    public void runCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }

    /**
     * The UUID that usercache.json gives the name, else the offline UUID.
     */
    public UUID getProfileId(String name) throws IOException {
        Path usercache = serverDirectory.resolve("usercache.json");
        if (Files.exists(usercache)) {
            for (JsonElement entry : JsonParser.parseString(Files.readString(usercache)).getAsJsonArray()) {
                if (entry.getAsJsonObject().get("name").getAsString().equals(name)) {
                    return UUID.fromString(entry.getAsJsonObject().get("uuid").getAsString());
                }
            }
        }
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public ServerPlayer join(String name) throws IOException {
        UUID uuid = getProfileId(name);
        ServerStatsCounter stats = new ServerStatsCounter(
                getWorldPath(LevelResource.PLAYER_STATS_DIR).resolve(uuid + ".json"));
        ServerPlayer player = new ServerPlayer(this, uuid, name, stats);
        playerList.getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void leave(String name) {
        ServerPlayer player = playerList.getPlayerByName(name);
        if (player != null) {
            playerList.getPlayers().remove(player);
            NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        }
    }

    public void stop() {
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) {
            leave(player.getName().getString());
        }
        // The game also posts ServerStoppingEvent before the players are removed; this stub posts
        // only ServerStoppedEvent.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
    }
}
