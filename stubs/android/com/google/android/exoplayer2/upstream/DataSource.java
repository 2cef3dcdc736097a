// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();

        /** Stand-in helper: reads a whole resource (a manifest or playlist). */
        static byte[] readAll(Factory factory, Uri uri) throws IOException {
            DataSource dataSource = factory.createDataSource();
            try {
                dataSource.open(new DataSpec(uri));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = dataSource.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            } finally {
                dataSource.close();
            }
        }
    }

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;
}
