/*
 * A client request that asks the server to send back all leaderboard data. Its one flag says
 * whether the client panel should also toggle. The codec writes that flag as a single boolean, and
 * the handler passes it on to LeaderboardCommands.sendAllTopDataToPlayer.
 */
package com.eltemex.server_leaderboard.network;

import com.eltemex.server_leaderboard.command.LeaderboardCommands;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record RequestTopDataPacket(boolean togglePanel) implements CustomPacketPayload {
    public static final Type<RequestTopDataPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("server_leaderboard", "request_top_data")
    );

    public static final StreamCodec<FriendlyByteBuf, RequestTopDataPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, RequestTopDataPacket::togglePanel,
            RequestTopDataPacket::new
    );

    // 无参构造函数：默认切换面板
    public RequestTopDataPacket() {
        this(true);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RequestTopDataPacket packet, IPayloadContext context) {
        // The work is queued onto the server main thread instead of running on the network thread.
        // A context whose player is not a ServerPlayer is ignored without error.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer serverPlayer) {
                LeaderboardCommands.sendAllTopDataToPlayer(serverPlayer, packet.togglePanel());
            }
        });
    }
}
