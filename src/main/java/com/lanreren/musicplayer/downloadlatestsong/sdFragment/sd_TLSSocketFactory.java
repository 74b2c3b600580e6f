/*
 * Creates every socket through a delegate factory taken from a fresh SSLContext, then passes it
 * through enableTls before returning it, so callers get sockets whose protocol list is already
 * set. Cipher-suite lists come from the delegate unchanged.
 */
package com.lanreren.musicplayer.downloadlatestsong.sdFragment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Socket factory that turns on TLS 1.1 and 1.2, which old Android versions support but leave off.
 */
public class sd_TLSSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public sd_TLSSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Three nulls select the default key managers, trust managers and random source, so
            // server certificates are checked the same way as by the default factory.
            context.init(null, null, null);
            delegate = context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            // The constructor cannot go on without a TLS context, so the checked exception is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * setEnabledProtocols replaces the whole list, so afterwards TLS 1.1 and 1.2 are the only
     * enabled versions; a socket that is not an SSLSocket is returned unchanged.
     */
    public Socket enableTls(Socket socket) {
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an already connected socket s; autoClose decides whether closing the TLS
        // socket also closes s.
        return enableTls(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTls(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTls(delegate.createSocket(address, port, localAddress, localPort));
    }
}
