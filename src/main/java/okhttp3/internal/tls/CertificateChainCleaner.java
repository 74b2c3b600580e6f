package okhttp3.internal.tls;

import android.net.http.X509TrustManagerExtensions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.platform.Platform;

public abstract class CertificateChainCleaner {
  public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException;

  /**
   * The cleaner okhttp asks for when it builds a client: Android's checkServerTrusted where
   * X509TrustManagerExtensions accepts the trust manager, else the basic one on its trusted roots.
   */
  public static CertificateChainCleaner get(X509TrustManager trustManager) {
    try {
      return new AndroidCertificateChainCleaner(new X509TrustManagerExtensions(trustManager),
          X509TrustManagerExtensions.class.getMethod(
              "checkServerTrusted", X509Certificate[].class, String.class, String.class));
    } catch (IllegalArgumentException | NoSuchMethodException e) {
      return new BasicCertificateChainCleaner(Platform.get().buildTrustRootIndex(trustManager));
    }
  }

  /**
   * Passes the chain as an array, together with "RSA" and the hostname, to method b invoked
   * reflectively on object a. Any exception thrown by the target becomes
   * SSLPeerUnverifiedException, with the cause kept.
   */
  public static final class AndroidCertificateChainCleaner extends CertificateChainCleaner {
    public final Object a;
    public final Method b;

    public AndroidCertificateChainCleaner(Object a, Method b) {
      this.a = a;
      this.b = b;
    }

    @Override
    @SuppressWarnings({ "unchecked" })
    public List<Certificate> clean(List<Certificate> chain, String hostname)
        throws SSLPeerUnverifiedException {
      try {
        // Every element must be an X509Certificate, otherwise the copy throws ArrayStoreException.
        X509Certificate[] certificates = chain.toArray(
            new X509Certificate[chain.size()]);
        return (List<Certificate>) b.invoke(
            a, certificates, "RSA", hostname);
      } catch (InvocationTargetException e) {
        SSLPeerUnverifiedException exception = new SSLPeerUnverifiedException(e.getMessage());
        exception.initCause(e);
        throw exception;
      } catch (IllegalAccessException e) {
        // Access to b is treated as always allowed, so a denial is an AssertionError rather than a
        // TLS failure.
        throw new AssertionError(e);
      }
    }
  }

  public static final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    public final TrustRootIndex a;

    public BasicCertificateChainCleaner(TrustRootIndex a) {
      this.a = a;
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname)
        throws SSLPeerUnverifiedException {

      // An empty chain throws NoSuchElementException here. The first certificate always stays at
      // the head of the result.
      Deque<Certificate> queue = new ArrayDeque<Certificate>(chain);
      List<Certificate> result = new ArrayList<Certificate>();
      result.add(queue.removeFirst());
      boolean foundTrustedCertificate = false;

      // At most 9 links of the chain are followed.
      followIssuerChain:
      for (int c = 0; c < 9; c++) {
        X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

        // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to
        // the end of the chain unless it's already present. (That would happen if the first
        // certificate in the chain is itself a self-signed and trusted CA certificate.)
        X509Certificate trustedCert = a.findByIssuerAndSignature(toVerify);
        if (trustedCert != null) {
          if (result.size() > 1 || !toVerify.equals(trustedCert)) {
            result.add(trustedCert);
          }
          if (a(trustedCert, trustedCert)) {
            return result; // The self-signed cert is a root CA. We're done.
          }
          // Later iterations continue from the appended certificate. The flag lets a dead end
          // after this point still succeed.
          foundTrustedCertificate = true;
          continue;
        }

        // Search for the certificate in the chain that signed this certificate. This is typically
        // the next element in the chain, but it could be any element.
        for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
          X509Certificate signingCert = (X509Certificate) i.next();
          if (a(toVerify, signingCert)) {
            // Removing the signer means each certificate is used at most once, so the chain cannot
            // loop back on itself.
            i.remove();
            result.add(signingCert);
            continue followIssuerChain;
          }
        }

        // We've reached the end of the chain. If any cert in the chain is trusted, we're done.
        if (foundTrustedCertificate) {
          return result;
        }

        // The last link isn't trusted. Fail.
        throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
      }

      // Nine appended links plus the first certificate is a result of ten. Reaching that limit
      // fails even if a trusted certificate was already found.
      throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * The cheap name comparison runs before the signature check. Any verification error counts as
     * "not signed by". Calling this with the same certificate twice tests whether it is
     * self-signed.
     */
    public final boolean a(X509Certificate toVerify, X509Certificate signingCert) {
      if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) return false;
      try {
        toVerify.verify(signingCert.getPublicKey());
        return true;
      } catch (GeneralSecurityException verifyFailed) {
        return false;
      }
    }
  }
}
