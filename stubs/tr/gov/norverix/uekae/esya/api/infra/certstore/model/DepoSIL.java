// Stand-in for the library's certificate store CRL record (DepoSIL), written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.infra.certstore.model;

import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.SILTipi;

/**
 * A CRL (SİL) of the store: its DER encoding and kind.
 */
public class DepoSIL {

    private final byte[] mValue;
    private final SILTipi mSILTipi;

    public DepoSIL(byte[] aValue, SILTipi aSILTipi) {
        mValue = aValue;
        mSILTipi = aSILTipi;
    }

    public byte[] getValue() {
        return mValue;
    }

    public SILTipi getSILTipi() {
        return mSILTipi;
    }
}
