// Stand-in for the library's result of one revocation check, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.crl;

import tr.gov.norverix.uekae.esya.api.certificate.validation.CheckResult;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.CheckStatus;

/**
 * One revocation check made on a certificate.
 */
public class RevocationCheckResult extends CheckResult {

    public RevocationCheckResult(String aCheckText, String aResultText, CheckStatus aResultObject, RevokeCheckStatus aRevokeStatus) {
        super(aCheckText, aResultText, aResultObject, aRevokeStatus == RevokeCheckStatus.NOT_REVOKED);
    }
}
