// Stand-in for the library's root certificate operations of the certificate store, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoKokSertifika;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CertificateSearchTemplate;

/**
 * Lists the trusted root certificates of a store (the files under roots/&lt;security level&gt;).
 */
public class CertStoreRootCertificateOps {

    private final CertStore mCertStore;

    public CertStoreRootCertificateOps(CertStore aCertStore) {
        mCertStore = aCertStore;
    }

    /**
     * @param aValidAt a time the certificates must be valid at, null for any
     * @param aGuvenlikSeviyeleri the security levels to list, null for all
     * @return the root certificates that match the template
     */
    public List<DepoKokSertifika> listStoreRootCertificates(CertificateSearchTemplate aTemplate, Date aValidAt, GuvenlikSeviyesi[] aGuvenlikSeviyeleri) throws CertStoreException {
        GuvenlikSeviyesi[] levels = aGuvenlikSeviyeleri == null ? GuvenlikSeviyesi.values() : aGuvenlikSeviyeleri;
        List<DepoKokSertifika> found = new ArrayList<DepoKokSertifika>();
        for (GuvenlikSeviyesi level : levels) {
            for (byte[] value : mCertStore.readItems(CertStore.ROOTS + File.separator + level.getFolder())) {
                X509Certificate certificate = StoreItems.certificate(value);
                if (certificate == null || !aTemplate.matches(certificate, value))
                    continue;
                if (aValidAt != null && (aValidAt.before(certificate.getNotBefore()) || aValidAt.after(certificate.getNotAfter())))
                    continue;
                found.add(new DepoKokSertifika(value, level));
            }
        }
        return found;
    }
}
