package com.lanreren.musicplayer.downloadlatestsong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.BasicTrustRootIndex;
import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;

/** The basic cleaner follows a chain of real certificates up to a trusted root. */
public class CertificateChainCleanerTest {
    final HeldCertificate root = new HeldCertificate.Builder().ecdsa256().certificateAuthority(12).build();

    HeldCertificate signed(HeldCertificate by, boolean authority) {
        HeldCertificate.Builder builder = new HeldCertificate.Builder().ecdsa256().signedBy(by);
        return (authority ? builder.certificateAuthority(11) : builder).build();
    }

    CertificateChainCleaner trusting(HeldCertificate trusted) {
        return new CertificateChainCleaner.BasicCertificateChainCleaner(new BasicTrustRootIndex(trusted.certificate()));
    }

    @Test
    public void chainIsCompletedUpToTheTrustedRoot() throws Exception {
        HeldCertificate intermediate = signed(root, true);
        HeldCertificate leaf = signed(intermediate, false);
        // The server's chain in the wrong order, with an unrelated certificate in it.
        List<Certificate> chain = Arrays.asList(leaf.certificate(), signed(root, false).certificate(), intermediate.certificate());
        assertEquals(Arrays.asList(leaf.certificate(), intermediate.certificate(), root.certificate()),
                trusting(root).clean(chain, "example.test"));
    }

    @Test
    public void untrustedOrOverLongChainsAreRefused() {
        HeldCertificate leaf = signed(root, false);
        HeldCertificate otherRoot = new HeldCertificate.Builder().ecdsa256().certificateAuthority(1).build();
        try {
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
            chain.add(0, issuer.certificate());
        }
        chain.add(0, signed(issuer, false).certificate());
        try {
            trusting(root).clean(chain, "example.test");
            fail();
        } catch (SSLPeerUnverifiedException expected) {
            assertTrue(expected.getMessage().startsWith("Certificate chain too long"));
        }
    }
}
