// Stand-in for the library's certificate signature check, written for this project for the validation policy; the JDK verifies.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

import java.security.GeneralSecurityException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.X509Util;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.SignatureCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * Verifies the certificate's signature with the public key of the issuer's certificate (RFC 5280 6.1.3 (a)(1)).
 */
public class CertificateSignatureChecker extends CertificateIssuerChecker {

    private static final Logger logger = LoggerFactory.getLogger(CertificateSignatureChecker.class);

    @Override
    protected PathValidationResult _check(IssuerCheckParameters aIssuerCheckParameters, ECertificate aIssuerCertificate, CertificateStatusInfo aCertStatusInfo) {
        try {
            X509Util.toX509Certificate(aCertStatusInfo.getCertificate())
                    .verify(X509Util.toX509Certificate(aIssuerCertificate).getPublicKey());
        }
        catch (GeneralSecurityException e) {
            logger.error("Certificate signature not verified with the issuer's key: " + e.getMessage());
            aCertStatusInfo.addDetail(this, SignatureCheckStatus.INVALID_SIGNATURE, false);
            return PathValidationResult.CERTIFICATE_SIGNATURE_FAILURE;
        }
        aCertStatusInfo.addDetail(this, SignatureCheckStatus.VALID_SIGNATURE, true);
        return PathValidationResult.SUCCESS;
    }

    @Override
    public String getCheckText() {
        return "Sertifika imza kontrolü";
    }
}
