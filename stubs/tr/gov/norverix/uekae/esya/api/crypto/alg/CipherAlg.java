// Stand-in for the library's symmetric cipher type CipherAlg, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Symmetric ciphers: block cipher, key length, mode and padding. The padding of a GCM cipher is not
 * used (GCM encrypts any length).
 */
public enum CipherAlg {

    AES128_CBC("AES", 128, Mode.CBC),
    AES256_CBC("AES", 256, Mode.CBC),
    AES128_GCM("AES", 128, Mode.GCM),
    AES256_GCM("AES", 256, Mode.GCM);

    private final String blockCipher;
    private final int keyLength;
    private final Mode mode;

    CipherAlg(String aBlockCipher, int aKeyLength, Mode aMode) {
        blockCipher = aBlockCipher;
        keyLength = aKeyLength;
        mode = aMode;
    }

    /**
     * @return the JDK name of the block cipher, e.g. "AES"
     */
    public String getBlockCipher() {
        return blockCipher;
    }

    /**
     * @return the key length in bits
     */
    public int getKeyLength() {
        return keyLength;
    }

    /**
     * @return the block length in bytes
     */
    public int getBlockSize() {
        return 16;
    }

    public Mode getMod() {
        return mode;
    }

    public Padding getPadding() {
        return Padding.PKCS7;
    }
}
