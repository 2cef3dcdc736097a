/*
 * Base for writers that turn RTMP packets and messages into container tags. Subclasses do all the
 * writing, and this class only records whether close was called.
 */
package io.privobex.android.sdk.streaming.base.rtmp.flv;

import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.Message2;
import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.Packet;

import java.io.IOException;

/**
 * Writes RTMP packets and messages as tags of a container.
 */
public abstract class TagWriter {

    private boolean closed;

    public abstract void writePacket(Packet packet) throws IOException;

    public abstract void writeMessage(Message2 message) throws IOException;

    /**
     * The base close only sets the flag, so an override must call it to keep isClosed true.
     */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
