/*
 * Writes RTMP packets and messages to an okio Sink as an FLV stream. The Sink constructor writes
 * the file header once. After that, writePacket and writeMessage each pass a type, timestamp and
 * body to writeTag, which appends one complete tag.
 */
package io.privobex.android.sdk.streaming.base.rtmp.flv;

import android.util.Log;

import okio.Buffer;
import okio.BufferedSink;
import okio.Sink;
import okio.Source;

import io.privobex.android.sdk.streaming.base.rtmp.ByteUtils;
import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.Message2;
import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.Packet;
import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.PacketHeader;

import java.io.IOException;

public final class FlvWriter extends TagWriter {

    private static final byte[] HEADER = new byte[] { 0x46, 0x4c, 0x56 };

    protected Sink output;

    /**
     * Leaves output unassigned and writes no file header.
     */
    public FlvWriter() {
        super();
    }

    public FlvWriter(Sink out) throws IOException {
        super();

        output = out;

        // Signature, version 1, audio and video flags, header size, first previous-tag size
        Buffer header = new Buffer().write(HEADER).writeByte(1).writeByte(5)
                .writeInt(9).writeInt(0);
        output.write(header, header.size());
    }

    // Tag header (type, size, timestamp, stream id), body, then the size of this tag
    private void writeTag(int type, Buffer body, int timestampValue) throws IOException {
        // The body size is used for both the size field and the trailing value, which is the size
        // plus 11, so a 100-byte body ends with 111.
        final int size = (int) body.size();
        // The Source cast selects okio's overload that moves exactly size bytes out of body,
        // leaving body drained.
        Buffer tag = (Buffer) new Buffer().writeByte(type).write(ByteUtils.toBytes(size))
                .write(ByteUtils.toBytes(timestampValue)).writeInt(0).write((Source) body, size).writeInt(size + 11);
        output.write(tag, tag.size());
    }

    @Override
    public final void close() {
        super.close();
        // Failures while closing the sink are logged, not thrown.
        try {
            output.close();
        } catch (Exception e) {
            Log.e("FlvWriter", "Caught exception while attempting to close output stream. " + e);
        }
    }

    @Override
    public final void writePacket(Packet input) throws IOException {
        PacketHeader header = input.getHeader();
        writeTag(header.type, input.getData(), header.timestamp);
    }

    @Override
    public final void writeMessage(Message2 message) throws IOException {
        PacketHeader header = message.getHeader();
        Buffer data = new Buffer();
        // The message is serialized into a new buffer first so that its length is known for the
        // tag header.
        message.writeTo((BufferedSink) data);
        writeTag(header.type, data, header.timestamp);
    }
}
