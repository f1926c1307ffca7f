package unnamed;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the SSL socket factory HttpManager uses: an optional client key store (with its
 * password), and trust in the given certificates (or in trustManager, or the system's).
 */
public class SslHelper {

    public static SSLSocketFactory getSslSocketFactory(InputStream keyStore, String password, InputStream[] certificates,
                                                       X509TrustManager trustManager, SecureRandom random) {
        try {
            KeyManager[] keyManagers = null;
            if (keyStore != null) {
                KeyStore clientStore = KeyStore.getInstance(KeyStore.getDefaultType());
                clientStore.load(keyStore, password == null ? null : password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientStore, password == null ? null : password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            }
            TrustManager[] trustManagers = null;
            if (trustManager != null) {
                trustManagers = new TrustManager[]{trustManager};
            } else if (certificates != null && certificates.length > 0) {
                KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                int index = 0;
                for (InputStream certificate : certificates) {
                    trusted.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                    certificate.close();
                }
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(trusted);
                trustManagers = tmf.getTrustManagers();
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers, trustManagers, random);
            return context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("cannot build the SSL socket factory", e);
        }
    }
}
