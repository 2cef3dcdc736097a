// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }

    class HttpDataSourceException extends IOException {
        public final DataSpec dataSpec;

        /**
         * No open, read or close type is recorded here, unlike ExoPlayer's exception, whose
         * constructors also take that type.
         */
        public HttpDataSourceException(String message, DataSpec dataSpec) {
            super(message);
            this.dataSpec = dataSpec;
        }

        public HttpDataSourceException(IOException cause, DataSpec dataSpec) {
            super(cause);
            this.dataSpec = dataSpec;
        }
    }

    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;

        public InvalidResponseCodeException(int responseCode, DataSpec dataSpec) {
            super("Response code: " + responseCode, dataSpec);
            this.responseCode = responseCode;
        }
    }
}
