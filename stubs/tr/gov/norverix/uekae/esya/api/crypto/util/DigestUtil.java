// Stand-in for the library's digest helper DigestUtil, written for this project from its callers; the JDK's MessageDigest does the work.
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;

public final class DigestUtil {

    private DigestUtil() {
    }

    /**
     * @return the digest of the data
     * @throws ArgErrorException if no digest algorithm is given or the JDK lacks it
     */
    public static byte[] digest(DigestAlg aDigestAlg, byte[] aData) throws CryptoException {
        if (aDigestAlg == null)
            throw new ArgErrorException("No digest algorithm given");
        try {
            return MessageDigest.getInstance(aDigestAlg.getName()).digest(aData);
        } catch (NoSuchAlgorithmException e) {
            throw new ArgErrorException(aDigestAlg.getName(), e);
        }
    }
}
