// Stand-in for the library's certificate store root certificate record (DepoKokSertifika), written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.GuvenlikSeviyesi;

/**
 * A trusted root certificate of the store: its DER encoding and security level.
 */
public class DepoKokSertifika {

    private final byte[] mValue;
    private final GuvenlikSeviyesi mGuvenlikSeviyesi;

    public DepoKokSertifika(byte[] aValue, GuvenlikSeviyesi aGuvenlikSeviyesi) {
        mValue = aValue;
        mGuvenlikSeviyesi = aGuvenlikSeviyesi;
    }

    public byte[] getValue() {
        return mValue;
    }

    public GuvenlikSeviyesi getGuvenlikSeviyesi() {
        return mGuvenlikSeviyesi;
    }
}
