// Stand-in for the library's CRL operations of the certificate store, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.io.File;
import java.security.cert.X509CRL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.common.util.ItemSource;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;
import tr.gov.norverix.uekae.esya.api.infra.certstore.model.DepoSIL;
import tr.gov.norverix.uekae.esya.api.infra.certstore.template.CRLSearchTemplate;

/**
 * Writes and searches the CRLs of a store.
 */
public class CertStoreCRLOps {

    private static final String OID_DELTA_CRL_INDICATOR = "2.5.29.27";

    private final CertStore mCertStore;

    public CertStoreCRLOps(CertStore aCertStore) {
        mCertStore = aCertStore;
    }

    /**
     * Keeps the CRL as a delta CRL if it has a deltaCRLIndicator, else as a base CRL.
     *
     * @param aSource where the CRL came from (a number the caller chooses; part of the item name)
     */
    public void writeCRL(ECRL aCRL, long aSource) throws CertStoreException {
        byte[] value = aCRL.getEncoded();
        X509CRL crl = StoreItems.crl(value);
        if (crl == null)
            throw new CertStoreException("Not a CRL");
        SILTipi type = crl.getExtensionValue(OID_DELTA_CRL_INDICATOR) != null ? SILTipi.DELTA : SILTipi.BASE;
        mCertStore.writeItem(folder(type), StoreItems.name(aSource, value, ".crl"), value);
    }

    /**
     * @param aTypes the kinds of CRL to list, null for all
     * @return the CRLs of the store that match the template, one at a time
     */
    public ItemSource<DepoSIL> listStoreCRL(CRLSearchTemplate aTemplate, SILTipi[] aTypes) throws CertStoreException {
        SILTipi[] types = aTypes == null ? SILTipi.values() : aTypes;
        final List<DepoSIL> found = new ArrayList<DepoSIL>();
        for (SILTipi type : types) {
            for (byte[] value : mCertStore.readItems(folder(type))) {
                X509CRL crl = StoreItems.crl(value);
                if (crl != null && aTemplate.matches(crl, value))
                    found.add(new DepoSIL(value, type));
            }
        }
        return new ItemSource<DepoSIL>() {
            private final Iterator<DepoSIL> mItems = found.iterator();

            public DepoSIL nextItem() {
                return mItems.hasNext() ? mItems.next() : null;
            }

            public void close() {
                found.clear();
            }
        };
    }

    private static String folder(SILTipi aType) {
        return CertStore.CRLS + File.separator + aType.getFolder();
    }
}
