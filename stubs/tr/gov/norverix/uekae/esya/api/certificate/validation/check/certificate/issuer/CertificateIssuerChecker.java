// Stand-in for the library's base of the checks made on a certificate against its issuer, written for this project for the validation system.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.issuer;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * A check of one link of a path: a certificate against the certificate of its issuer; it records its
 * outcome in the certificate's status info.
 */
public abstract class CertificateIssuerChecker extends Checker {

    public PathValidationResult check(IssuerCheckParameters aIssuerCheckParameters, ECertificate aIssuerCertificate, CertificateStatusInfo aCertStatusInfo) {
        return _check(aIssuerCheckParameters, aIssuerCertificate, aCertStatusInfo);
    }

    protected abstract PathValidationResult _check(IssuerCheckParameters aIssuerCheckParameters, ECertificate aIssuerCertificate, CertificateStatusInfo aCertStatusInfo);
}
