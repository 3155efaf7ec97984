// Stand-in for the library's certificate issuer name check, written for this project for the validation policy.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.NameCheckStatus;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * Checks that the certificate's issuer name is the subject name of the issuer's certificate (RFC 5280 6.1.3 (a)(4)).
 */
public class CertificateNameChecker extends CertificateIssuerChecker {

    @Override
    protected PathValidationResult _check(IssuerCheckParameters aIssuerCheckParameters, ECertificate aIssuerCertificate, CertificateStatusInfo aCertStatusInfo) {
        if (!aCertStatusInfo.getCertificate().getIssuer().equals(aIssuerCertificate.getSubject())) {
            aCertStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MISMATCH, false);
            return PathValidationResult.CERTIFICATE_NAME_CONTROL_FAILURE;
        }
        aCertStatusInfo.addDetail(this, NameCheckStatus.ISSUER_SUBJECT_MATCH_OK, true);
        return PathValidationResult.SUCCESS;
    }

    @Override
    public String getCheckText() {
        return "Sertifika yayıncı adı kontrolü";
    }
}
