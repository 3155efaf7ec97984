// Stand-in for the library's certificate operations of the certificate store, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

/**
 * Writes and searches the (not trusted) certificates of a store.
 */
public class CertStoreCertificateOps {

    private final CertStore mCertStore;

    public CertStoreCertificateOps(CertStore aCertStore) {
        mCertStore = aCertStore;
    }

    /**
     * @param aSource where the certificate came from (a number the caller chooses; part of the item name)
     */
    public void writeCertificate(ECertificate aCertificate, long aSource) throws CertStoreException {
        byte[] value = aCertificate.getEncoded();
        mCertStore.writeItem(CertStore.CERTIFICATES, StoreItems.name(aSource, value, ".cer"), value);
    }

    /**
     * @return the certificates of the store that match the template
     */
    public List<ECertificate> listCertificates(CertificateSearchTemplate aTemplate) throws CertStoreException {
        List<ECertificate> found = new ArrayList<ECertificate>();
        for (byte[] value : mCertStore.readItems(CertStore.CERTIFICATES)) {
            X509Certificate certificate = StoreItems.certificate(value);
            if (certificate != null && aTemplate.matches(certificate, value)) {
                try {
                    found.add(new ECertificate(value));
                }
                catch (ESYAException e) {
                    throw new CertStoreException("Certificate of the store cannot be decoded", e);
                }
            }
        }
        return found;
    }
}
