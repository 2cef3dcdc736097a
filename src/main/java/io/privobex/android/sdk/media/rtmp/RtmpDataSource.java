/*
 * Feeds an RTMP stream to ExoPlayer as a DataSource of unknown length. open() connects a
 * DefaultRtmpClient to the URI and has it play into an in-memory okio Pipe, read() drains that
 * pipe into the player's array, and close() ends the stream and shuts the client down. read() and
 * close() use the client and pipe that open() creates, so open() must run first. Failures surface
 * as RtmpDataSourceException or a subclass, so callers can tell a socket timeout during open, or
 * an ended pipe, from other I/O errors.
 */
package io.privobex.android.sdk.media.rtmp;

import android.net.Uri;

import okio.Buffer;
import okio.Pipe;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import io.privobex.android.sdk.streaming.base.rtmp.DefaultRtmpClient;
import io.privobex.android.sdk.streaming.base.rtmp.RtmpClient;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;

public final class RtmpDataSource implements DataSource {

    /**
     * Private, so instances come only from RtmpDataSourceFactory.
     */
    private RtmpDataSource() {}

    private DefaultRtmpClient client;

    private Pipe stream;

    private Uri uri;

    @Override
    public void close() throws IOException {
        try {
            client.closeStream();
            client.shutdown();
        } catch (Exception e) {
            // Wrapped so that callers see one exception type, whatever the client throws.
            throw new RtmpDataSourceException(new IOException(e));
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {

        uri = dataSpec.uri;

        // Every event except onRtmpException is ignored; on an exception the client is shut down
        // and any shutdown error is swallowed.
        client = new DefaultRtmpClient(new RtmpClient.EventHandler() {
            @Override
            public void onRtmpAudioBitrate(double v) {
            }

            @Override
            public void onRtmpAudioStreaming(String s) {
            }

            @Override
            public void onRtmpConnected(String s) {
            }

            @Override
            public void onRtmpConnecting(String s) {
            }

            @Override
            public void onRtmpDisconnected(String s) {
            }

            @Override
            public void onRtmpException(Exception e) {
                try {
                    client.shutdown();
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRtmpOutputFps(double v) {
            }

            @Override
            public void onRtmpStopped(String s) {
            }

            @Override
            public void onRtmpVideoBitrate(double v) {
            }

            @Override
            public void onRtmpVideoStreaming(String s) {
            }
        }, 4800);

        try {
            boolean connected = client.connect(uri.toString());
            if (!connected) {
                // A refused connection becomes an RtmpDataSourceException, which the catch below
                // rethrows unchanged.
                throw new RtmpDataSourceException(new IOException());
            }

            // The client writes the played stream into this pipe, read() drains it.
            stream = new Pipe(1000000);
            // The client is handed stream.sink() and read() reads from stream.source(), so the stream must
            // exist before play() starts.
            client.play(stream.sink());

            // No length is known, so ExoPlayer keeps calling read() until it throws.
            return C.LENGTH_UNSET;
        } catch (Exception e) {
            if (e instanceof RtmpDataSourceException) {
                throw e;
            }
            if (e instanceof SocketTimeoutException) {
                // A socket timeout is reported as FirewallException; any other exception that is
                // not an IOException is wrapped in a new IOException.
                throw new FirewallException();
            }
            throw new RtmpDataSourceException(
                    e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int bytesRead = 0;
        Buffer intermediaryBuffer = new Buffer();
        try {
            // The okio pipe read blocks until the client has written data, then moves at most
            // readLength bytes; -1 means the sink side was closed and the pipe is empty.
            bytesRead = (int) stream.source().read(intermediaryBuffer, readLength);
            if (bytesRead == -1) {
                throw new EOFException();
            }
        } catch (IOException e) {
            if (e instanceof EOFException) {
                // The end of the pipe is reported as RtmpEdgeStreamException instead of a normal
                // end of input.
                throw new RtmpEdgeStreamException();
            }
            throw new RtmpDataSourceException(e);
        }

        // Copies everything read into the caller's array from offset on; for example, 4096 bytes
        // read at offset 100 fill positions 100 to 4195, which stays within readLength.
        while (intermediaryBuffer.size() > 0 ) {
            int n = intermediaryBuffer.read(buffer, offset, (int) intermediaryBuffer.size());
            if (n == -1) {
                break;
            }
            offset += n;
        }

        // The byte count from the pipe equals the number of bytes copied above.
        return bytesRead;
    }

    public static class RtmpDataSourceFactory implements DataSource.Factory {
        @Override
        public DataSource createDataSource() {
            return new RtmpDataSource();
        }
    }

    public static class RtmpDataSourceException extends IOException {
        RtmpDataSourceException(IOException ioException) {
            super(ioException);
        }
    }

    public static class FirewallException extends RtmpDataSourceException {
        FirewallException() {
            super(new IOException("Firewall issue?"));
        }
    }

    public static class RtmpEdgeStreamException extends RtmpDataSourceException {
        RtmpEdgeStreamException() {
            super(new IOException("RtmpEdgeStream issue?"));
        }
    }
}
