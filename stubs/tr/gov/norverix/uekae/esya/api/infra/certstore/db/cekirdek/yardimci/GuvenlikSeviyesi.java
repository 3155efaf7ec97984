// Stand-in for the library's certificate store security level (GuvenlikSeviyesi), written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci;

/**
 * Security level a trusted root certificate of the store is kept under: personal, institutional or legal trust.
 */
public enum GuvenlikSeviyesi {

    KISISEL("kisisel"),
    KURUMSAL("kurumsal"),
    YASAL("yasal");

    private final String mFolder;

    GuvenlikSeviyesi(String aFolder) {
        mFolder = aFolder;
    }

    /**
     * @return the store subfolder of this level below "roots"
     */
    public String getFolder() {
        return mFolder;
    }
}
