// Helper of the certificate store stand-in, written for this project: names and parses the store's items.
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;

final class StoreItems {

    private StoreItems() {
    }

    /**
     * @return "&lt;source&gt;-&lt;SHA-256 of the value in hex&gt;&lt;suffix&gt;": the same value is kept once a source
     */
    static String name(long aSource, byte[] aValue, String aSuffix) throws CertStoreException {
        try {
            StringBuilder sb = new StringBuilder().append(aSource).append('-');
            for (byte b : MessageDigest.getInstance("SHA-256").digest(aValue))
                sb.append(String.format("%02x", b & 0xFF));
            return sb.append(aSuffix).toString();
        }
        catch (NoSuchAlgorithmException e) {
            throw new CertStoreException("SHA-256 not available", e);
        }
    }

    /**
     * @return the certificate, null if the value is none
     */
    static X509Certificate certificate(byte[] aValue) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(aValue));
        }
        catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /**
     * @return the CRL, null if the value is none
     */
    static X509CRL crl(byte[] aValue) {
        try {
            return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(aValue));
        }
        catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }
}
