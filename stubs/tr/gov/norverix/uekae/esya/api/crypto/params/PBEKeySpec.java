// Stand-in for the library's password-based key parameters PBEKeySpec, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.params;

import tr.gov.norverix.uekae.esya.api.crypto.util.RandomUtil;

/**
 * A password with the PBKDF2 salt, iteration count and key length (RFC 8018). The salt is random.
 */
public class PBEKeySpec implements AlgorithmParams {

    /** Salt length in bytes; RFC 8018 asks for at least 8. */
    private static final int SALT_LENGTH = 16;
    /** Iteration count; RFC 8018 asks for at least 1000. */
    private static final int ITERATION_COUNT = 10000;

    private final char[] password;
    private final byte[] salt;
    private final int iterationCount;
    private int keyLength;

    public PBEKeySpec(char[] aPassword) {
        password = aPassword.clone();
        salt = new byte[SALT_LENGTH];
        RandomUtil.generateRandom(salt);
        iterationCount = ITERATION_COUNT;
    }

    public char[] getPassword() {
        return password.clone();
    }

    public byte[] getSalt() {
        return salt.clone();
    }

    public int getIterationCount() {
        return iterationCount;
    }

    /**
     * @return the length of the key to derive, in bytes
     */
    public int getKeyLength() {
        return keyLength;
    }

    /**
     * @param aKeyLength the length of the key to derive, in bytes
     */
    public void setKeyLength(int aKeyLength) {
        keyLength = aKeyLength;
    }
}
