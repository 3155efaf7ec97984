// Stand-in for the library's base of the cross certificate matchers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.cross;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;

/**
 * Decides whether a cross certificate is of the same CA key as a certificate; a cross certificate is
 * used only if every cross certificate matcher of the policy accepts it.
 */
public abstract class CrossCertificateMatcher {

    public boolean matchCrossCertificate(ECertificate aCertificate, ECertificate aCrossCertificate) {
        return _matchCrossCertificate(aCertificate, aCrossCertificate);
    }

    protected abstract boolean _matchCrossCertificate(ECertificate aCertificate, ECertificate aCrossCertificate);
}
