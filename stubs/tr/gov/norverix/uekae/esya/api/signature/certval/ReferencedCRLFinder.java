// Stand-in for the library's finder of referenced CRLs, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds the CRLs a signature refers to.
 */
public interface ReferencedCRLFinder {

    /**
     * @return the CRLs that fit the criteria; null or empty if none is found
     */
    List<ECRL> find(CRLSearchCriteria aCriteria) throws ESYAException;
}
