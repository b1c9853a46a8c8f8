/*
 * Encodes each network packet into a byte buffer and decodes it back, expecting an equal packet.
 * Edge cases covered are empty lists, long and negative values and the name length limit.
 */
package com.eltemex.server_leaderboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.eltemex.server_leaderboard.network.RequestTopDataPacket;
import com.eltemex.server_leaderboard.network.SyncConfigPacket;
import com.eltemex.server_leaderboard.network.SyncTopDataPacket;
import com.eltemex.server_leaderboard.network.SyncTopStylePacket;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class PacketCodecTest {
    /**
     * A fresh unpooled buffer per call means decode reads only what this encode wrote.
     */
    private static <T> T roundTrip(StreamCodec<FriendlyByteBuf, T> codec, T packet) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, packet);
        return codec.decode(buffer);
    }

    @Test
    void packetsRoundTrip() {
        SyncConfigPacket config = new SyncConfigPacket(List.of("deaths", "play_time"), 20, 50);
        assertEquals(config, roundTrip(SyncConfigPacket.STREAM_CODEC, config));
        // An empty category list and limits of 1 must survive the round trip as well.
        SyncConfigPacket noCategories = new SyncConfigPacket(List.of(), 1, 1);
        assertEquals(noCategories, roundTrip(SyncConfigPacket.STREAM_CODEC, noCategories));

        // A 64-character name is accepted, since 65 is refused below. 3,000,000,000 exceeds the
        // int range, so values must travel as longs, and a negative value must come back
        // unchanged.
        SyncTopDataPacket data = new SyncTopDataPacket(3, List.of(
                new SyncTopDataPacket.Entry("x".repeat(64), 3_000_000_000L),
                new SyncTopDataPacket.Entry("Steve", -5)), true);
        assertEquals(data, roundTrip(SyncTopDataPacket.STREAM_CODEC, data));
        // The two-argument constructor with no entries must round-trip to an equal packet.
        SyncTopDataPacket noEntries = new SyncTopDataPacket(0, List.of());
        assertEquals(noEntries, roundTrip(SyncTopDataPacket.STREAM_CODEC, noEntries));

        assertEquals(new RequestTopDataPacket(false), roundTrip(RequestTopDataPacket.STREAM_CODEC, new RequestTopDataPacket(false)));
        assertEquals(new SyncTopStylePacket(2), roundTrip(SyncTopStylePacket.STREAM_CODEC, new SyncTopStylePacket(2)));
    }

    @Test
    void namesOver64CharactersAreRefused() {
        // One character over the limit makes encode throw IllegalArgumentException before anything
        // is sent.
        SyncTopDataPacket tooLong = new SyncTopDataPacket(0, List.of(new SyncTopDataPacket.Entry("x".repeat(65), 1)));
        assertThrows(IllegalArgumentException.class,
                () -> SyncTopDataPacket.STREAM_CODEC.encode(new FriendlyByteBuf(Unpooled.buffer()), tooLong));
    }
}
