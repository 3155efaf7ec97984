// Stand-in for the library's base of the CRL matchers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.crl;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Decides whether a CRL may cover a certificate; a CRL is used only if every CRL matcher of the policy accepts it.
 */
public abstract class CRLMatcher {

    public boolean matchCRL(ECertificate aCertificate, ECRL aCRL) {
        return _matchCRL(aCertificate, aCRL);
    }

    protected abstract boolean _matchCRL(ECertificate aCertificate, ECRL aCRL);
}
