/*
 * Carries the server's enabled leaderboard categories and its HUD and command player limits to the
 * client, which stores them through LeaderboardData.setServerConfig on the main thread. The
 * hand-written codec writes a length-prefixed list of strings followed by two VarInts. The reader
 * takes them back in exactly that order.
 */
package com.eltemex.server_leaderboard.network;

import com.eltemex.server_leaderboard.client.LeaderboardData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncConfigPacket(List<String> enabledCategories, int hudPlayerLimit, int commandPlayerLimit)
        implements CustomPacketPayload {
    public static final Type<SyncConfigPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("server_leaderboard", "sync_config")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncConfigPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                // Byte layout is a VarInt count, then that many UTF strings, then hudPlayerLimit,
                // then commandPlayerLimit. For example, categories ["a","b"] with limits 5 and 10
                // go out as 2, "a", "b", 5, 10.
                buf.writeVarInt(msg.enabledCategories.size());
                for (String cat : msg.enabledCategories) {
                    buf.writeUtf(cat);
                }
                buf.writeVarInt(msg.hudPlayerLimit);
                buf.writeVarInt(msg.commandPlayerLimit);
            },
            buf -> {
                int count = buf.readVarInt();
                // The decoder sizes the list from the received count and reads that many strings.
                // An empty list arrives as a lone 0 ahead of the two limits.
                List<String> cats = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    cats.add(buf.readUtf());
                }
                int hud = buf.readVarInt();
                int cmd = buf.readVarInt();
                return new SyncConfigPacket(cats, hud, cmd);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncConfigPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> LeaderboardData.setServerConfig(
                packet.enabledCategories(),
                packet.hudPlayerLimit(),
                packet.commandPlayerLimit()
        ));
    }
}
