// Stand-in for the library's certificate store CRL type (SILTipi), written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/**
 * Kind of a CRL (SİL) in the certificate store: a base CRL or a delta CRL (RFC 5280 5.2.4).
 */
public enum SILTipi {

    BASE("base"),
    DELTA("delta");

    private final String mFolder;

    SILTipi(String aFolder) {
        mFolder = aFolder;
    }

    /**
     * @return the store subfolder of this kind below "crls"
     */
    public String getFolder() {
        return mFolder;
    }
}
