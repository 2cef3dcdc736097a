/*
 * Used by HttpClientProvider on API 16 to 21: sockets are made by the wrapped TLS 1.2 context
 * factory and then narrowed to TLS 1.2 before OkHttp uses them. Every createSocket overload
 * delegates and passes the result through one helper, while cipher-suite queries go straight to
 * the delegate.
 */
package com.jalderio.android.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.TlsVersion;

// Wraps a socket factory so that every created SSL socket only enables TLS 1.2
class Tls12SocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory delegate;

    Tls12SocketFactory(SSLSocketFactory delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * Non-SSL sockets pass through unchanged; setting a one-element list replaces all enabled
     * protocols, so any older ones the platform enabled are dropped.
     */
    private Socket enableTls12(Socket socket) {
        if (socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;
            sslSocket.setEnabledProtocols(new String[] {TlsVersion.TLS_1_2.javaName()});
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // This overload layers TLS over an existing socket, as when tunnelling through a proxy;
        // autoClose decides whether closing the SSL socket also closes s.
        return enableTls12(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
