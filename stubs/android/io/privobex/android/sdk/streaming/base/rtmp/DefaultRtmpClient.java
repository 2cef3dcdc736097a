// Stand-in for the SDK's RTMP client io.privobex.android.sdk.streaming.base.rtmp.DefaultRtmpClient
// (missing): plain, it speaks no RTMP. connect() opens a TCP connection to the URL's host and port
// (refused: false; timeout: SocketTimeoutException); play() writes the FLV file header to the sink
// and ends the stream.
package io.privobex.android.sdk.streaming.base.rtmp;

import io.privobex.android.sdk.streaming.base.rtmp.flv.FlvWriter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

import okio.Sink;

public final class DefaultRtmpClient implements RtmpClient {
    private final EventHandler handler;
    private final int timeoutMs;
    private Socket socket;
    private FlvWriter writer;

    public DefaultRtmpClient(EventHandler handler, int timeoutMs) {
        this.handler = handler;
        this.timeoutMs = timeoutMs;
    }

    public boolean connect(String url) throws IOException {
        URI uri = URI.create(url);
        handler.onRtmpConnecting(url);
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() > 0 ? uri.getPort() : 1935), timeoutMs);
        } catch (ConnectException e) {
            return false;
        }
        handler.onRtmpConnected(url);
        return true;
    }

    public void play(Sink sink) throws IOException {
        writer = new FlvWriter(sink);
        writer.close();
        handler.onRtmpStopped("end of stream");
    }

    public void closeStream() {
        if (writer != null) {
            writer.close();
        }
    }

    public void shutdown() throws IOException {
        if (socket != null) {
            socket.close();
            handler.onRtmpDisconnected("shutdown");
        }
    }
}
