// Stand-in for the library's base of the checks made on a certificate by itself, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.self;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;

/**
 * A check that needs only the certificate (dates, extensions); it records its outcome in the
 * certificate's status info.
 */
public abstract class CertificateSelfChecker extends Checker {

    public PathValidationResult check(CertificateStatusInfo aCertStatusInfo) {
        return _check(aCertStatusInfo);
    }

    protected abstract PathValidationResult _check(CertificateStatusInfo aCertStatusInfo);
}
