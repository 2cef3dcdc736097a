/*
 * Holds an RTMP message's header and body bytes for sending; writeTo emits the body bytes to the
 * sink, and callers read the header back through getHeader.
 */
package io.privobex.android.sdk.streaming.base.rtmp.protocol.packets;

import java.io.IOException;

import okio.BufferedSink;

/**
 * An RTMP message to send, serialized by writeTo.
 */
public class Message2 {
    private final PacketHeader header;
    private final byte[] body;

    public Message2(PacketHeader header, byte[] body) {
        this.header = header;
        this.body = body;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public void writeTo(BufferedSink sink) throws IOException {
        sink.write(body);
    }
}
