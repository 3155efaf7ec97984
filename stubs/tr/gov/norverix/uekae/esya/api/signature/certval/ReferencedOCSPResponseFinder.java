// Stand-in for the library's finder of referenced OCSP responses, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds the OCSP responses a signature refers to.
 */
public interface ReferencedOCSPResponseFinder {

    /**
     * @return the responses that fit the criteria; null or empty if none is found
     */
    List<EOCSPResponse> find(OCSPSearchCriteria aCriteria) throws ESYAException;
}
