// Stand-in for the library's base of the checks made on a CRL by itself, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.self;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl.CRLStatusInfo;

/**
 * A check that needs only the CRL (dates, extensions); it records its outcome in the CRL's status info.
 */
public abstract class CRLSelfChecker extends Checker {

    public PathValidationResult check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo) {
        return _check(aCRL, aCRLStatusInfo);
    }

    protected abstract PathValidationResult _check(ECRL aCRL, CRLStatusInfo aCRLStatusInfo);
}
