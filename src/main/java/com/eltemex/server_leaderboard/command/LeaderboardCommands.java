/*
 * Registers the /leaderboard command tree and pushes leaderboard data to players. Each category
 * subcommand maps a TopCategory to a PlayerStatsReader category. It then reads the top players,
 * capped by the command limit from LeaderboardConfig, and prints a coloured ranked list in chat.
 * The style subcommand sends the chosen HUD style to the calling player in a packet. For the HUD,
 * sendAllTopDataToPlayer sends one SyncTopDataPacket per category, capped by the HUD limit, and
 * each packet identifies its category by the enum ordinal.
 */
package com.eltemex.server_leaderboard.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.eltemex.server_leaderboard.config.LeaderboardConfig;
import com.eltemex.server_leaderboard.network.NetworkHandler;
import com.eltemex.server_leaderboard.network.SyncTopDataPacket;
import com.eltemex.server_leaderboard.network.SyncTopStylePacket;
import com.eltemex.server_leaderboard.util.PlayerStatsReader;
import com.eltemex.server_leaderboard.util.PlayerStatsReader.StatCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "server_leaderboard")
public class LeaderboardCommands {


    /**
     * id is used as the command literal for DEATHS, MOB_KILLS and PLAYER_KILLS and as the
     * translation key suffix for all four, and color tints headers and values. The ordinal goes
     * into SyncTopDataPacket, so reordering the constants changes the index sent for each
     * category.
     */
    public enum TopCategory {
        TIME("play_time", ChatFormatting.AQUA),
        DEATHS("deaths", ChatFormatting.RED),
        MOB_KILLS("mob_kills", ChatFormatting.GREEN),
        PLAYER_KILLS("player_kills", ChatFormatting.LIGHT_PURPLE);

        final String id;
        final ChatFormatting color;

        TopCategory(String id, ChatFormatting color) {
            this.id = id;
            this.color = color;
        }

        /**
         * Builds the key from id, e.g. DEATHS gives category.server_leaderboard.deaths.
         */
        public Component getDisplayName() {
            return Component.translatable("category.server_leaderboard." + this.id);
        }
    }

    /**
     * Picked up through the class-level EventBusSubscriber. Brigadier bounds the style argument to
     * 1..2, so setTopStyle never receives other values.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        dispatcher.register(Commands.literal("leaderboard")
                .then(Commands.literal("time")
                        .executes(ctx -> showTop(ctx, TopCategory.TIME)))
                .then(Commands.literal(TopCategory.DEATHS.id)
                        .executes(ctx -> showTop(ctx, TopCategory.DEATHS)))
                .then(Commands.literal(TopCategory.MOB_KILLS.id)
                        .executes(ctx -> showTop(ctx, TopCategory.MOB_KILLS)))
                .then(Commands.literal(TopCategory.PLAYER_KILLS.id)
                        .executes(ctx -> showTop(ctx, TopCategory.PLAYER_KILLS)))
                .then(Commands.literal("style")
                        .then(Commands.argument("style", IntegerArgumentType.integer(1, 2))
                                .executes(LeaderboardCommands::setTopStyle))));
    }


    /**
     * Sends the style only to the executing player, confirms in chat and returns 1.
     * getPlayerOrException throws when the source is not a player, such as the console. The catch
     * turns that, or any other exception, into a red failure message and a result of 0.
     */
    private static int setTopStyle(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().getPlayerOrException();
            int style = IntegerArgumentType.getInteger(context, "style");
            NetworkHandler.sendToPlayer(new SyncTopStylePacket(style), player);
            // Style 1 is named as the per-category view; any other value, which here can only be
            // 2, is named as the table.
            Component styleName = style == 1 ?
                    Component.translatable("command.server_leaderboard.style.category") :
                    Component.translatable("command.server_leaderboard.style.table");
            context.getSource().sendSuccess(() -> Component.translatable(
                    "command.server_leaderboard.style_changed", styleName, style
            ).withStyle(ChatFormatting.GREEN), false);
            return 1;
        } catch (Exception e) {
            context.getSource().sendFailure(Component.translatable("command.server_leaderboard.error",
                    e.getMessage()).withStyle(ChatFormatting.RED));
            return 0;
        }
    }


    /**
     * Send single category data to player
     */
    private static void sendTopDataToPlayer(ServerPlayer target, TopCategory category, boolean togglePanel) {
        // Without a server no stats can be read, so no packet is sent.
        MinecraftServer server = target.getServer();
        if (server == null) return;

        // The switch expression has no default, so a new TopCategory constant must be mapped here
        // and in showTop or compilation fails.
        StatCategory statCategory = switch (category) {
            case TIME -> StatCategory.PLAY_TIME;
            case DEATHS -> StatCategory.DEATHS;
            case MOB_KILLS -> StatCategory.MOB_KILLS;
            case PLAYER_KILLS -> StatCategory.PLAYER_KILLS;
        };

        // The HUD uses its own limit (1..20 in config), separate from the chat command limit.
        int playerLimit = LeaderboardConfig.getHudPlayerLimit();
        var topPlayers = PlayerStatsReader.getTopPlayers(server, statCategory, playerLimit);

        // Each entry pairs the name with the raw stat value, unformatted, unlike the text showTop
        // builds.
        var entries = topPlayers.stream()
                .map(stats -> new SyncTopDataPacket.Entry(
                        stats.name(),
                        PlayerStatsReader.getStatByCategory(stats, statCategory)
                ))
                .toList();

        NetworkHandler.sendToPlayer(new SyncTopDataPacket(category.ordinal(), entries, togglePanel), target);
    }

    /**
     * Send all categories data to player.
     * Sets togglePanel=true only on the first packet.
     */
    public static void sendAllTopDataToPlayer(ServerPlayer player) {
        sendAllTopDataToPlayer(player, true);
    }

    /**
     * Sends one packet per category in declaration order, and first lets only the initial packet
     * carry togglePanel. With togglePanel=true the flags sent are true, false, false, false; with
     * false all four are false.
     */
    public static void sendAllTopDataToPlayer(ServerPlayer player, boolean togglePanel) {
        boolean first = true;
        for (TopCategory category : TopCategory.values()) {
            sendTopDataToPlayer(player, category, first && togglePanel);
            first = false;
        }
    }


    /**
     * Prints one category's top list in chat to the command source and returns the number of rows
     * printed as the command result. It returns 0 when there is no data.
     */
    private static int showTop(CommandContext<CommandSourceStack> context, TopCategory category) {
        MinecraftServer server = context.getSource().getServer();

        StatCategory statCategory = switch (category) {
            case TIME -> StatCategory.PLAY_TIME;
            case DEATHS -> StatCategory.DEATHS;
            case MOB_KILLS -> StatCategory.MOB_KILLS;
            case PLAYER_KILLS -> StatCategory.PLAYER_KILLS;
        };

        int cmdLimit = LeaderboardConfig.getCommandPlayerLimit();
        var topPlayers = PlayerStatsReader.getTopPlayers(server, statCategory, cmdLimit);

        // On an empty list only the failure message is sent, with no header.
        if (topPlayers.isEmpty()) {
            context.getSource().sendFailure(Component.translatable("command.server_leaderboard.no_data")
                    .withStyle(ChatFormatting.RED));
            return 0;
        }

        // Header
        context.getSource().sendSuccess(() -> Component.translatable(
                "command.server_leaderboard.header",
                cmdLimit,
                category.getDisplayName()
        ).withStyle(category.color, ChatFormatting.BOLD), false);

        // Player entries
        int rank = 1;
        for (var stats : topPlayers) {
            String playerName = stats.name();
            long value = PlayerStatsReader.getStatByCategory(stats, statCategory);
            String formattedValue = formatStatValue(value, category);
            boolean isOnline = stats.isOnline();

            // Declared final inside the loop so the sendSuccess lambda captures this rank's value.
            final ChatFormatting rankColor = switch (rank) {
                case 1 -> ChatFormatting.GOLD;
                case 2 -> ChatFormatting.WHITE;
                case 3 -> ChatFormatting.YELLOW;
                default -> ChatFormatting.GRAY;
            };
            // Ranks 1-3 get fixed glyph prefixes. From rank 4 on, the number is right-aligned in
            // two characters, e.g. rank 4 gives ' 4. ' and rank 12 gives '12. '.
            final String rankPrefix = switch (rank) {
                case 1 -> "\u2460 ";
                case 2 -> "\u2461 ";
                case 3 -> "\u2462 ";
                default -> String.format("%2d. ", rank);
            };

            // Online players appear green with an extra marker after the name; offline players
            // appear white with no marker.
            context.getSource().sendSuccess(() ->
                    Component.literal(" " + rankPrefix).withStyle(rankColor)
                            .append(Component.literal(playerName).withStyle(isOnline ? ChatFormatting.GREEN : ChatFormatting.WHITE))
                            .append(Component.literal(isOnline ? " \u25CF" : "").withStyle(ChatFormatting.GREEN))
                            .append(Component.literal(" - ").withStyle(ChatFormatting.GRAY))
                            .append(Component.literal(formattedValue).withStyle(category.color)),
                    false);
            rank++;
        }

        return topPlayers.size();
    }

    /**
     * For TIME the value is divided by 20 to get seconds, then split into whole hours and
     * zero-padded minutes. For example, 90000 gives 4500 s, which is 1 hour and '15' minutes;
     * leftover seconds are dropped. getString() turns the translatable into plain text before it
     * is placed in the literal line. Other categories print as plain numbers.
     */
    private static String formatStatValue(long value, TopCategory category) {
        if (category == TopCategory.TIME) {
            long totalSeconds = value / 20;
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            return Component.translatable("format.server_leaderboard.time_long", hours, String.format("%02d", minutes)).getString();
        } else {
            return String.valueOf(value);
        }
    }
}
