/*
 * Sends one leaderboard category's ranked entries from server to client, and can tell the client
 * to toggle its panel after storing them. The codec writes the category ordinal, then the toggle
 * flag, then a counted list of name/value pairs. That order differs from the record's component
 * order, so the encoder and decoder must change together. The handler runs on the client main
 * thread.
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

public record SyncTopDataPacket(int categoryOrdinal, List<Entry> entries, boolean togglePanel) implements CustomPacketPayload {
    public static final Type<SyncTopDataPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("server_leaderboard", "sync_top_data")
    );

    public static final StreamCodec<FriendlyByteBuf, SyncTopDataPacket> STREAM_CODEC = StreamCodec.of(
            (buf, msg) -> {
                buf.writeVarInt(msg.categoryOrdinal);
                buf.writeBoolean(msg.togglePanel);
                buf.writeVarInt(msg.entries.size());
                for (Entry entry : msg.entries) {
                    // Names are capped at 64 characters on both write and read. The value is a
                    // VarLong, so values from 0 to 127 take one byte and larger totals take more.
                    buf.writeUtf(entry.name, 64);
                    buf.writeVarLong(entry.value);
                }
            },
            buf -> {
                int cat = buf.readVarInt();
                boolean toggle = buf.readBoolean();
                int size = buf.readVarInt();
                List<Entry> entries = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    String name = buf.readUtf(64);
                    long val = buf.readVarLong();
                    entries.add(new Entry(name, val));
                }
                return new SyncTopDataPacket(cat, entries, toggle);
            }
    );

    // 便捷构造函数：不切换面板
    public SyncTopDataPacket(int categoryOrdinal, List<Entry> entries) {
        this(categoryOrdinal, entries, false);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncTopDataPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The entries are stored before the optional toggle, in the same queued task, so the
            // toggle acts after this packet's list is in place.
            LeaderboardData.receiveData(packet.categoryOrdinal(), packet.entries());
            if (packet.togglePanel()) {
                LeaderboardData.togglePanel();
            }
        });
    }

    /**
     * One ranked row: a display name and that player's value for the packet's category.
     */
    public record Entry(String name, long value) {}
}
