/*
 * Pushes a single integer display style from server to client. It is encoded as one VarInt and
 * applied on the client main thread through LeaderboardData.setDisplayStyle. The integer passes
 * through unchanged; neither the codec nor the handler checks its range.
 */
package com.eltemex.server_leaderboard.network;

import com.eltemex.server_leaderboard.client.LeaderboardData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncTopStylePacket(int style) implements CustomPacketPayload {
    public static final Type<SyncTopStylePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("server_leaderboard", "sync_top_style")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncTopStylePacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncTopStylePacket::style,
            SyncTopStylePacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncTopStylePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            LeaderboardData.setDisplayStyle(packet.style());
        });
    }
}
