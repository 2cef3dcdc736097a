package io.privobex.android.sdk.streaming.base.rtmp.flv;

import android.util.Log;

import c.c_2;
import c.d;
import c.t;
import c.u;

import io.privobex.android.sdk.streaming.base.rtmp.ByteUtils;
import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.Message2;
import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.Packet;
import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.PacketHeader;

import java.io.IOException;

public final class FlvWriter extends TagWriter {

    private static final byte[] HEADER = new byte[] { 0x46, 0x4c, 0x56 };

    protected t output;

    /**
     * This leaves output unset and writes no file header.
     */
    public FlvWriter() {
        super();
    }

    public FlvWriter(t out) throws IOException {
        super();

        output = out;

        // Signature, version 1, audio and video flags, header size, first previous-tag size
        c_2 header = new c_2().b(HEADER).b(1).b(5)
                .d(9).d(0);
        output.write(header, header.a());
    }

    // Tag header (type, size, timestamp, stream id), body, then the size of this tag
    private void writeTag(int type, c_2 body, int timestampValue) throws IOException {
        final int size = (int) body.a();
        // The trailing size is the 11-byte tag header plus the body, so a 100-byte body ends with
        // 111. FLV readers use it to step backwards.
        c_2 tag = (c_2) new c_2().b(type).b(ByteUtils.toBytes(size))
                .b(ByteUtils.toBytes(timestampValue)).d(0).a((u) body, size).h(size + 11);
        output.write(tag, tag.a());
    }

    @Override
    public final void close() {
        super.close();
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
        c_2 data = new c_2();
        // The message is serialized into its own buffer first, because the tag header needs the
        // body size before the body.
        message.writeTo((d) data);
        writeTag(header.type, data, header.timestamp);
    }
}
