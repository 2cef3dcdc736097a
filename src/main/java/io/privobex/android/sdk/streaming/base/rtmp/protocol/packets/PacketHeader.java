/*
 * Mutable message type and millisecond timestamp used by both Message2 and Packet; its public
 * fields can be changed after construction.
 */
package io.privobex.android.sdk.streaming.base.rtmp.protocol.packets;

/**
 * An RTMP chunk's message header: message type and timestamp (ms).
 */
public final class PacketHeader {
    public int type;
    public int timestamp;

    public PacketHeader(int type, int timestamp) {
        this.type = type;
        this.timestamp = timestamp;
    }
}
