/*
 * Immutable pairing of a received message's header with an Okio Buffer holding its payload;
 * getData hands out that same buffer, so reading from it consumes the bytes for every holder.
 */
package io.privobex.android.sdk.streaming.base.rtmp.protocol.packets;

import okio.Buffer;

/**
 * A received RTMP message with its payload.
 */
public final class Packet {
    private final PacketHeader header;
    private final Buffer data;

    public Packet(PacketHeader header, Buffer data) {
        this.header = header;
        this.data = data;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public Buffer getData() {
        return data;
    }
}
