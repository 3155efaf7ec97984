// Stand-in for the library's RSA PKCS#1 v1.5 encryption scheme RSAPKCS_ES, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import sun.security.pkcs11.wrapper.CK_MECHANISM;
import sun.security.pkcs11.wrapper.PKCS11Constants;

/**
 * RSAES-PKCS1-v1_5: the card pads and unpads itself (CKM_RSA_PKCS), so the data passes unchanged.
 */
public class RSAPKCS_ES implements IEncryptionScheme {

    boolean encryptMode;

    @Override
    public CK_MECHANISM getMechanism() {
        return new CK_MECHANISM(PKCS11Constants.CKM_RSA_PKCS);
    }

    @Override
    public byte[] getResult(byte[] aData) {
        return aData;
    }

    @Override
    public byte[] finalize(byte[] aData) {
        return aData;
    }

    @Override
    public void init(boolean aIsEncryption) {
        encryptMode = aIsEncryption;
    }
}
