// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
// Loads over the given OkHttp client (GET with the user agent).
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDataSourceFactory implements HttpDataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        // The transfer listener is dropped, so it never hears of transfers, unlike with
        // ExoPlayer's factory.
        this.userAgent = userAgent;
    }

    @Override
    public HttpDataSource createDataSource() {
        return new HttpDataSource() {
            private Uri uri;
            private Response response;
            private InputStream stream;
            private DataSpec spec;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                spec = dataSpec;
                uri = dataSpec.uri;
                try {
                    // The spec's position and length are not sent as a range, so reading always
                    // starts at byte 0; ExoPlayer requests the spec's range.
                    response = callFactory.newCall(new Request.Builder().url(uri.toString())
                            .header("User-Agent", userAgent).build()).execute();
                } catch (IOException e) {
                    throw new HttpDataSourceException(e, dataSpec);
                }
                if (!response.isSuccessful()) {
                    int code = response.code();
                    response.close();
                    throw new InvalidResponseCodeException(code, dataSpec);
                }
                stream = response.body().byteStream();
                long length = response.body().contentLength();
                return length >= 0 ? length : C.LENGTH_UNSET;
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                try {
                    return stream.read(buffer, offset, readLength);
                } catch (IOException e) {
                    throw new HttpDataSourceException(e, spec);
                }
            }

            @Override
            public Uri getUri() {
                return uri;
            }

            @Override
            public void close() {
                if (response != null) {
                    response.close();
                    response = null;
                }
            }
        };
    }
}
