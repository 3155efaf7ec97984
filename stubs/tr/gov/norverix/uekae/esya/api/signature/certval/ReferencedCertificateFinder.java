// Stand-in for the library's finder of referenced certificates, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.certval;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Finds the certificates a signature refers to.
 */
public interface ReferencedCertificateFinder {

    /**
     * @return the certificates that fit the criteria; null or empty if none is found
     */
    List<ECertificate> find(CertificateSearchCriteria aCriteria) throws ESYAException;
}
