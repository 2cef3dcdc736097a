/*
 * Robolectric tests for the streaming helpers. One checks the exact bytes FlvWriter writes for a
 * single message. The other checks how RtmpDataSource reads from a local socket that never
 * answers.
 */
package io.privobex.android.sdk.media;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import io.privobex.android.sdk.media.rtmp.RtmpDataSource;
import io.privobex.android.sdk.streaming.base.rtmp.flv.FlvWriter;
import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.Message2;
import io.privobex.android.sdk.streaming.base.rtmp.protocol.packets.PacketHeader;

import java.net.InetAddress;
import java.net.ServerSocket;

import okio.Buffer;
import okio.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RtmpFlvTest {

    @Test
    public void flvWriterWritesHeaderAndTags() throws Exception {
        Buffer out = new Buffer();
        FlvWriter writer = new FlvWriter(out);
        writer.writeMessage(new Message2(new PacketHeader(9, 40), new byte[]{1, 2, 3}));
        // The expected hex is compared whole, split into separate literals only for reading.
        assertEquals("464c5601050000000900000000" + "09000003000028" + "00000000" + "010203" + "0000000e",
                out.readByteString().hex());
    }

    @Test
    public void rtmpSourceStreamsFlvUntilTheEdgeEnds() throws Exception {
        // Port 0 picks a free port on loopback, with a backlog of one. The test never accepts or
        // answers on this socket.
        try (ServerSocket edge = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            DataSource source = new RtmpDataSource.RtmpDataSourceFactory().createDataSource();
            source.open(new DataSpec(Uri.parse("rtmp://127.0.0.1:" + edge.getLocalPort() + "/live/l1")));
            byte[] buffer = new byte[64];
            // The first read yields a 13-byte block starting with "FLV". The following read must
            // throw RtmpEdgeStreamException, and the source is closed in that catch.
            assertEquals(13, source.read(buffer, 0, 64));
            assertEquals("FLV", ByteString.of(buffer, 0, 3).utf8());
            try {
                source.read(buffer, 0, 64);
                fail();
            } catch (RtmpDataSource.RtmpEdgeStreamException expected) {
                source.close();
            }
        }
    }
}
