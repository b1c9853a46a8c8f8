// Stand-in for Minecraft 1.21.1 (served by no registry): a player on the server, with its stats.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final ServerStatsCounter stats;

    /**
     * The stats counter is handed in here, whereas the game's ServerPlayer gets it from the
     * server's player list.
     */
    public ServerPlayer(MinecraftServer server, UUID uuid, String name, ServerStatsCounter stats) {
        super(uuid, name);
        this.server = server;
        this.stats = stats;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this);
    }
}
