/*
 * Builds and holds one shared OkHttpClient whose TLS settings depend on the device's API level,
 * plus helpers for measuring free space and attaching a disk cache. getClient builds a default
 * client on first use; initClient replaces it with one built from a caller's builder. Call
 * initClient before the first getClient when custom settings are needed, because clients handed
 * out earlier are not replaced.
 */
package com.jalderio.android.net;

import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class HttpClientProvider {
    /**
     * Shared across the process; null until getClient or initClient runs.
     */
    private static OkHttpClient client;

    /**
     * Counts the blocks free to this app, in bytes. Returns 0 for a null or unwritable path.
     */
    public static long getAvailableSpace(File path)
    {
        long space = 0;
        if (path != null && path.canWrite()) {
            StatFs stats = new StatFs(path.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Example: 4096-byte blocks times 1000 available blocks gives 4,096,000 bytes.
                space = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
            } else {
                //noinspection deprecation,deprecation
                space = (long) stats.getBlockSize() * (long)stats.getAvailableBlocks();
            }
        }

        return space;
    }

    public static OkHttpClient.Builder withCache(OkHttpClient.Builder builder, File cacheDir, long cacheSize) {
        // Returns the same builder, so it can be chained before initClient.
        return builder.cache(new Cache(cacheDir, cacheSize));
    }

    public static OkHttpClient getClient()
    {
        if (client == null) {
            initClient(new OkHttpClient.Builder());
        }

        return client;
    }

    public static void initClient(OkHttpClient.Builder builder)
    {
        // Overwrites any earlier client; callers holding the old one keep using it.
        client = applyTlsCompat(builder).build();
    }

    private static OkHttpClient.Builder applyTlsCompat(OkHttpClient.Builder builder) {

        // API 16 to 21: force TLS 1.2 through a wrapping socket factory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                final SSLContext sslContext = SSLContext.getInstance(TlsVersion.TLS_1_2.javaName());
                // Null arguments make the context use the platform's default key managers, trust
                // managers and random source.
                sslContext.init(null, null, null);

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore loads the system's default trusted certificates.
                trustManagerFactory.init((KeyStore)null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                // OkHttp needs an X509TrustManager to pair with the custom socket factory, so
                // anything other than exactly one such manager is rejected.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
                }
                final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                builder.sslSocketFactory(new Tls12SocketFactory(sslContext.getSocketFactory()), trustManager);

                final ConnectionSpec tls12Spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();
                final ConnectionSpec clearTextSpec = ConnectionSpec.CLEARTEXT;
                // Cleartext stays allowed so plain http URLs still work, while TLS connections
                // offer only version 1.2.
                builder.connectionSpecs(new ArrayList<ConnectionSpec>(){{
                    this.add(tls12Spec);
                    this.add(clearTextSpec);
                }});
            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            final ConnectionSpec tls13Spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2)
                    .build();
            final ConnectionSpec clearTextSpec = ConnectionSpec.CLEARTEXT;
            List<ConnectionSpec> specs = Collections.unmodifiableList(Arrays.asList(tls13Spec, clearTextSpec));
            builder.connectionSpecs(specs);
        }

        return builder;
    }
}
