// Stand-in for the library's base of the checks made on an OCSP response, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.check.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.check.PathValidationResult;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A check made on an OCSP response (RFC 6960); it records its outcome in the response's status info.
 */
public abstract class OCSPResponseChecker extends Checker {

    public PathValidationResult check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aStatusInfo) throws ESYAException {
        return _check(aOCSPResponse, aStatusInfo);
    }

    /**
     * @return the readable name of the check; "OCSP cevabı kontrolü" unless the check names itself
     */
    @Override
    public String getCheckText() {
        return "OCSP cevabı kontrolü";
    }

    abstract PathValidationResult _check(EOCSPResponse aOCSPResponse, OCSPResponseStatusInfo aStatusInfo) throws ESYAException;
}
