// Stand-in for the library's random helper RandomUtil, written for this project from its callers; the JDK's SecureRandom does the work.
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.SecureRandom;

public final class RandomUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomUtil() {
    }

    /**
     * Fills the array with random bytes.
     */
    public static void generateRandom(byte[] aBuffer) {
        RANDOM.nextBytes(aBuffer);
    }
}
