/*
 * Registers the mod's four custom payloads with NeoForge and wraps PacketDistributor for sending
 * them. One payload goes from client to server to ask for leaderboard data. Three go from server
 * to client, carrying ranking data, display style and config. Each is bound to its record's TYPE,
 * STREAM_CODEC and static handle method. register must run inside the payload registration event,
 * before any send helper is used.
 */
package com.eltemex.server_leaderboard.network;

import com.eltemex.server_leaderboard.ServerLeaderboard;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NetworkHandler {
    public static void register(RegisterPayloadHandlersEvent event) {
        // Every payload here is registered under channel "server_leaderboard" with version "1".
        // Changing a codec's byte layout without changing this string leaves peers that share the
        // version reading different formats.
        PayloadRegistrar registrar = event.registrar("server_leaderboard")
                .versioned("1");

        // Client -> Server
        registrar.playToServer(
                RequestTopDataPacket.TYPE,
                RequestTopDataPacket.STREAM_CODEC,
                (packet, ctx) -> RequestTopDataPacket.handle(packet, ctx)
        );

        // Server -> Client
        registrar.playToClient(
                SyncTopDataPacket.TYPE,
                SyncTopDataPacket.STREAM_CODEC,
                (packet, ctx) -> SyncTopDataPacket.handle(packet, ctx)
        );
        registrar.playToClient(
                SyncTopStylePacket.TYPE,
                SyncTopStylePacket.STREAM_CODEC,
                (packet, ctx) -> SyncTopStylePacket.handle(packet, ctx)
        );

        registrar.playToClient(
                SyncConfigPacket.TYPE,
                SyncConfigPacket.STREAM_CODEC,
                (packet, ctx) -> SyncConfigPacket.handle(packet, ctx)
        );

        ServerLeaderboard.LOGGER.info("Server Leaderboard network registered");
    }

    // 发送到服务端
    public static void sendToServer(CustomPacketPayload packet) {
        PacketDistributor.sendToServer(packet);
    }

    // 发送到客户端
    public static void sendToPlayer(CustomPacketPayload packet, ServerPlayer player) {
        // The parameter order is the reverse of PacketDistributor.sendToPlayer, which takes the
        // player first.
        PacketDistributor.sendToPlayer(player, packet);
    }

    // 发送到所有玩家
    public static void sendToAllPlayers(CustomPacketPayload packet) {
        PacketDistributor.sendToAllPlayers(packet);
    }
}
