// Stand-in for the library's OCSP response operations of the certificate store, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import tr.gov.norverix.uekae.esya.api.asn.ocsp.EBasicOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.ocsp.EOCSPResponse;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.OCSPSearchTemplate;

/**
 * Writes and searches the OCSP responses of a store.
 */
public class CertStoreOCSPOps {

    /** Source number of the certificates kept with their OCSP responses. */
    public static final long SOURCE_OCSP = 3;

    private final CertStore mCertStore;

    public CertStoreOCSPOps(CertStore aCertStore) {
        mCertStore = aCertStore;
    }

    /**
     * Keeps the response and, with the store's certificates, the certificate it is about.
     */
    public void writeOCSPResponseAndCertificate(EOCSPResponse aOCSPResponse, ECertificate aCertificate) throws CertStoreException {
        byte[] value = aOCSPResponse.getEncoded();
        mCertStore.writeItem(CertStore.OCSP_RESPONSES, StoreItems.name(SOURCE_OCSP, value, ".ocsp"), value);
        new CertStoreCertificateOps(mCertStore).writeCertificate(aCertificate, SOURCE_OCSP);
    }

    /**
     * @return the basic response of the first stored OCSP response that matches the template, null if none does
     */
    public EBasicOCSPResponse listOCSPResponses(OCSPSearchTemplate aTemplate) throws CertStoreException {
        for (byte[] value : mCertStore.readItems(CertStore.OCSP_RESPONSES)) {
            EOCSPResponse response;
            try {
                response = new EOCSPResponse(value);
            }
            catch (ESYAException e) {
                throw new CertStoreException("OCSP response of the store cannot be decoded", e);
            }
            if (aTemplate.matches(response, value))
                return response.getBasicOCSPResponse();
        }
        return null;
    }
}
