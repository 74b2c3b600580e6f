/*
 * Exercises okhttp's chain cleaning with certificates generated per test. One test runs a local
 * TLS server that presents only its leaf. It shows that a pin on the trusted root passes because
 * the cleaned chain ends at that root, while a pin on an unrelated root fails. The other tests
 * call BasicCertificateChainCleaner directly. It reorders a shuffled chain, drops an unrelated
 * certificate and appends the root, and it refuses chains that reach no trusted root or that hold
 * too many authorities.
 */
package com.lanreren.musicplayer.downloadlatestsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.BasicTrustRootIndex;
import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * okhttp's certificate pinning runs through the cleaner of get(); the basic cleaner follows a chain
 * of real certificates up to a trusted root.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateChainCleanerTest {
    /**
     * ECDSA P-256 root allowed up to 12 intermediate authorities below it, so path-length limits
     * play no part in the failures tested here.
     */
    final HeldCertificate root = new HeldCertificate.Builder().ecdsa256().certificateAuthority(12).build();

    /**
     * Leaf or authority signed by the given issuer; authorities get a path-length limit of 11, one
     * less than the root's.
     */
    HeldCertificate signed(HeldCertificate by, boolean authority) {
        HeldCertificate.Builder builder = new HeldCertificate.Builder().ecdsa256().signedBy(by);
        return (authority ? builder.certificateAuthority(11) : builder).build();
    }

    CertificateChainCleaner trusting(HeldCertificate trusted) {
        // Trusts exactly one root, so any accepted chain must end at that certificate.
        return new CertificateChainCleaner.BasicCertificateChainCleaner(new BasicTrustRootIndex(trusted.certificate()));
    }

    @Test
    public void pinnedCallPassesOnlyWithThePinOfTheRootTheCleanerAdds() throws Exception {
        // The server sends its own certificate only; the trusted root that signed it is pinned.
        HeldCertificate server = new HeldCertificate.Builder().ecdsa256().addSubjectAlternativeName("localhost").signedBy(root).build();
        // The server's handshake carries only its own certificate, not the root.
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(server).build();
        HandshakeCertificates clientCertificates = new HandshakeCertificates.Builder().addTrustedCertificate(root.certificate()).build();
        // Under Robolectric get() picks the Android cleaner for this trust manager; the client
        // calls below go through whatever it returns.
        assertTrue(CertificateChainCleaner.get(clientCertificates.trustManager()) instanceof CertificateChainCleaner.AndroidCertificateChainCleaner);

        // Port 0 picks a free port; a backlog of 2 and a loopback-only binding are enough for the
        // two client calls.
        try (ServerSocket listener = serverCertificates.sslContext().getServerSocketFactory().createServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            // Serves exactly two connections: the pinned call that succeeds and the one refused
            // after the handshake.
            Thread answers = new Thread(() -> {
                for (int i = 0; i < 2; i++) {
                    try (Socket socket = listener.accept()) {
                        BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                        // Reads request lines up to the blank line that ends the headers; a
                        // dropped connection makes this throw, and the catch swallows it.
                        while (!request.readLine().isEmpty()) { }
                        OutputStream out = socket.getOutputStream();
                        // Content-Length 2 matches the two-byte body "ok", and Connection: close
                        // ends the exchange, so each call gets its own accept.
                        out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    } catch (Exception refusedByTheClient) {
                    }
                }
            });
            answers.start();
            String url = "https://localhost:" + listener.getLocalPort() + "/";

            // The cleaner extends the leaf-only chain up to root, so the root pin matches.
            try (Response response = pinnedClient(clientCertificates, root).newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals("ok", response.body().string());
            }
            HeldCertificate otherRoot = new HeldCertificate.Builder().ecdsa256().certificateAuthority(1).build();
            try {
                // Same server and trust, but the pin names an unrelated root: the handshake
                // verifies, then pinning rejects the cleaned chain.
                pinnedClient(clientCertificates, otherRoot).newCall(new Request.Builder().url(url).build()).execute();
                fail();
            } catch (SSLPeerUnverifiedException expected) {
                assertTrue(expected.getMessage().startsWith("Certificate pinning failure!"));
            }
            // Waits at most five seconds for the server thread, so a stuck accept cannot hang the
            // test.
            answers.join(5000);
        }
    }

    /**
     * Pins host localhost to the SHA-256 pin of the given certificate's public key, and trusts
     * only the given handshake certificates.
     */
    OkHttpClient pinnedClient(HandshakeCertificates certificates, HeldCertificate pinned) {
        return new OkHttpClient.Builder()
                .sslSocketFactory(certificates.sslSocketFactory(), certificates.trustManager())
                .certificatePinner(new CertificatePinner.Builder().add("localhost", CertificatePinner.pin(pinned.certificate())).build())
                .build();
    }

    @Test
    public void chainIsCompletedUpToTheTrustedRoot() throws Exception {
        HeldCertificate intermediate = signed(root, true);
        HeldCertificate leaf = signed(intermediate, false);
        // The server's chain in the wrong order, with an unrelated certificate in it.
        List<Certificate> chain = Arrays.asList(leaf.certificate(), signed(root, false).certificate(), intermediate.certificate());
        // Each certificate is followed by its signer: leaf, then intermediate, then the trusted
        // root taken from the index. The certificate signed directly by root is skipped.
        assertEquals(Arrays.asList(leaf.certificate(), intermediate.certificate(), root.certificate()),
                trusting(root).clean(chain, "example.test"));
    }

    @Test
    public void untrustedOrOverLongChainsAreRefused() {
        HeldCertificate leaf = signed(root, false);
        HeldCertificate otherRoot = new HeldCertificate.Builder().ecdsa256().certificateAuthority(1).build();
        try {
            // The chain ends at root, but only otherRoot is trusted, so no link reaches a trusted
            // certificate.
            trusting(otherRoot).clean(Arrays.asList(leaf.certificate(), root.certificate()), "example.test");
            fail();
        } catch (SSLPeerUnverifiedException expected) {
            assertTrue(expected.getMessage().startsWith("Failed to find a trusted cert"));
        }

        // Ten authorities below the root, then the leaf: more links than the cleaner follows.
        List<Certificate> chain = new ArrayList<>();
        HeldCertificate issuer = root;
        for (int i = 0; i < 10; i++) {
            issuer = signed(issuer, true);
            // Inserting at the front keeps the newest authority first: after three rounds the list
            // is ca3, ca2, ca1.
            chain.add(0, issuer.certificate());
        }
        // The leaf goes first, giving leaf, ca10, ..., ca1, each signed by the next, with ca1
        // signed by root.
        chain.add(0, signed(issuer, false).certificate());
        try {
            // root is trusted and every link is signed correctly, so the chain fails only on the
            // number of signers the cleaner will walk.
            trusting(root).clean(chain, "example.test");
            fail();
        } catch (SSLPeerUnverifiedException expected) {
            assertTrue(expected.getMessage().startsWith("Certificate chain too long"));
        }
    }
}
