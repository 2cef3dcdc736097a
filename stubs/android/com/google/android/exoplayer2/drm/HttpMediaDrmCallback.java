// Stand-in for ExoPlayer 2.5 (not served; 2.19 differs): only the members the media SDK calls.
// The key request goes to the license server as an HTTP POST with the key request properties.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class HttpMediaDrmCallback {
    public final String defaultLicenseUrl;
    public final Map<String, String> keyRequestProperties = new HashMap<>();

    public HttpMediaDrmCallback(String defaultLicenseUrl, HttpDataSource.Factory dataSourceFactory) {
        // The data source factory is ignored, while ExoPlayer sends license requests through it.
        this.defaultLicenseUrl = defaultLicenseUrl;
    }

    public void setKeyRequestProperty(String name, String value) {
        keyRequestProperties.put(name, value);
    }

    /** POSTs the key request (here the scheme) to the license server; returns the license. */
    byte[] executeKeyRequest(UUID uuid) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(defaultLicenseUrl).openConnection();
        connection.setDoOutput(true);
        for (Map.Entry<String, String> property : keyRequestProperties.entrySet()) {
            connection.setRequestProperty(property.getKey(), property.getValue());
        }
        try (OutputStream out = connection.getOutputStream()) {
            // Sends the scheme's text; ExoPlayer sends the key request data produced by the DRM
            // framework.
            out.write(uuid.toString().getBytes("UTF-8"));
        }
        if (connection.getResponseCode() != 200) {
            throw new IOException("License refused: " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }
}
