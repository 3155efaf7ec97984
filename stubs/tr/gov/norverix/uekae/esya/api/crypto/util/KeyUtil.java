// Stand-in for the library's key helper KeyUtil, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.util;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;

public final class KeyUtil {

    private KeyUtil() {
    }

    /**
     * @return the key length of the cipher, in bits
     */
    public static int getKeyLength(CipherAlg aAlg) {
        return aAlg.getKeyLength();
    }
}
