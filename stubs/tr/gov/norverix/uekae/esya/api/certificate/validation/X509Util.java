// Helper of the validation stand-ins, written for this project: hands certificates and CRLs to the JDK's X.509 code.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * The JDK's view (java.security.cert) of the library's certificates and CRLs, made from their DER encoding.
 */
public final class X509Util {

    private X509Util() {
    }

    public static X509Certificate toX509Certificate(ECertificate aCertificate) throws GeneralSecurityException {
        return toX509Certificate(aCertificate.getEncoded());
    }

    public static X509Certificate toX509Certificate(byte[] aEncoded) throws GeneralSecurityException {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(aEncoded));
    }

    public static X509CRL toX509CRL(ECRL aCRL) throws GeneralSecurityException {
        return toX509CRL(aCRL.getEncoded());
    }

    public static X509CRL toX509CRL(byte[] aEncoded) throws GeneralSecurityException {
        return (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(aEncoded));
    }
}
