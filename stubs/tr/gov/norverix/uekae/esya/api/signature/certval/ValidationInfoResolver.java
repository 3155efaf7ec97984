// Stand-in for the library's resolver of referenced validation data, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds the certificates, CRLs and OCSP responses a signature refers to, asking its finders
 * until one finds something.
 */
public class ValidationInfoResolver {

    private final List<ReferencedCertificateFinder> mCertificateFinders = new ArrayList<ReferencedCertificateFinder>();
    private final List<ReferencedCRLFinder> mCRLFinders = new ArrayList<ReferencedCRLFinder>();
    private final List<ReferencedOCSPResponseFinder> mOCSPResponseFinders = new ArrayList<ReferencedOCSPResponseFinder>();

    /**
     * @return the certificates the first finder that finds any finds; empty if none does
     */
    public List<ECertificate> resolve(CertificateSearchCriteria aCriteria) throws ESYAException {
        for (ReferencedCertificateFinder finder : mCertificateFinders) {
            List<ECertificate> found = finder.find(aCriteria);
            if (found != null && !found.isEmpty())
                return found;
        }
        return new ArrayList<ECertificate>();
    }

    /**
     * @return the CRLs the first finder that finds any finds; empty if none does
     */
    public List<ECRL> resolve(CRLSearchCriteria aCriteria) throws ESYAException {
        for (ReferencedCRLFinder finder : mCRLFinders) {
            List<ECRL> found = finder.find(aCriteria);
            if (found != null && !found.isEmpty())
                return found;
        }
        return new ArrayList<ECRL>();
    }

    /**
     * @return the OCSP responses the first finder that finds any finds; empty if none does
     */
    public List<EOCSPResponse> resolve(OCSPSearchCriteria aCriteria) throws ESYAException {
        for (ReferencedOCSPResponseFinder finder : mOCSPResponseFinders) {
            List<EOCSPResponse> found = finder.find(aCriteria);
            if (found != null && !found.isEmpty())
                return found;
        }
        return new ArrayList<EOCSPResponse>();
    }
}
