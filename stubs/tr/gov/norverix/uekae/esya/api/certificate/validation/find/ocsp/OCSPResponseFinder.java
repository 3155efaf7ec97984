// Stand-in for the library's base of the OCSP response finders, written for this project for the validation system.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.ocsp;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.certificate.validation.ValidationSystem;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.Parameters;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds an OCSP response (RFC 6960) about a certificate, from a source the policy names.
 */
public abstract class OCSPResponseFinder {

    protected ValidationSystem mParentSystem;

    protected Parameters mParameters;

    public void setParentSystem(ValidationSystem aParentSystem) {
        mParentSystem = aParentSystem;
    }

    public void setParameters(Parameters aParameters) {
        mParameters = aParameters;
    }

    /**
     * @return a response about aCertificate, null if none is found
     */
    public EOCSPResponse findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCertificate) throws ESYAException {
        return _findOCSPResponse(aCertificate, aIssuerCertificate);
    }

    protected abstract EOCSPResponse _findOCSPResponse(ECertificate aCertificate, ECertificate aIssuerCertificate) throws ESYAException;
}
