// Stand-in for the library's algorithm-name constants Algorithms, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Algorithm names used across the library. Digest names are the JDK's own, so they go straight to
 * {@link MessageDigest#getInstance(String)}; signature names are "asymmetric-with-digest".
 */
public final class Algorithms {

    public static final String DIGEST_SHA1 = "SHA-1";
    public static final String DIGEST_SHA256 = "SHA-256";
    public static final String DIGEST_SHA384 = "SHA-384";
    public static final String DIGEST_SHA512 = "SHA-512";

    /** RSA PKCS#1 v1.5 over an input that is already a DigestInfo. */
    public static final String SIGNATURE_RSA = "RSA-with-NONE";
    /** Raw RSA (no padding). */
    public static final String SIGNATURE_RSA_RAW = "RSA-RAW";
    public static final String SIGNATURE_RSA_MD5 = "RSA-with-MD5";
    public static final String SIGNATURE_RSA_SHA1 = "RSA-with-SHA1";
    public static final String SIGNATURE_RSA_SHA256 = "RSA-with-SHA256";
    public static final String SIGNATURE_RSA_SHA384 = "RSA-with-SHA384";
    public static final String SIGNATURE_RSA_SHA512 = "RSA-with-SHA512";

    /** ECDSA over an input that is already a digest. */
    public static final String SIGNATURE_ECDSA = "ECDSA-with-NONE";
    public static final String SIGNATURE_ECDSA_SHA1 = "ECDSA-with-SHA1";
    public static final String SIGNATURE_ECDSA_SHA224 = "ECDSA-with-SHA224";
    public static final String SIGNATURE_ECDSA_SHA256 = "ECDSA-with-SHA256";
    public static final String SIGNATURE_ECDSA_SHA384 = "ECDSA-with-SHA384";
    public static final String SIGNATURE_ECDSA_SHA512 = "ECDSA-with-SHA512";

    public static final String CIPHER_RSA_PKCS1 = "RSA/NONE/PKCS1";

    private static final String WITH = "-with-";

    private Algorithms() {
    }

    /**
     * @return the JDK digest name of the digest a signature algorithm uses, e.g. "SHA-256" for
     * {@link #SIGNATURE_RSA_SHA256}
     * @throws ESYAException if the signature algorithm names no digest
     */
    public static String getDigestAlgOfSignatureAlg(String aSignatureAlg) throws ESYAException {
        int at = aSignatureAlg == null ? -1 : aSignatureAlg.indexOf(WITH);
        if (at < 0)
            throw new ESYAException("No digest algorithm in signature algorithm " + aSignatureAlg);
        String digest = aSignatureAlg.substring(at + WITH.length()).toUpperCase();
        if (digest.equals("MD5"))
            return digest;
        if (digest.startsWith("SHA") && digest.length() > 3 && digest.charAt(3) != '-')
            return "SHA-" + digest.substring(3);
        throw new ESYAException("No digest algorithm in signature algorithm " + aSignatureAlg);
    }

    /**
     * @return the output length in bytes of the digest named (JDK name)
     * @throws IllegalArgumentException if the JDK knows no such digest
     */
    public static int getLengthofDigestAlg(String aDigestAlg) {
        try {
            return MessageDigest.getInstance(aDigestAlg).getDigestLength();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("Unknown digest algorithm " + aDigestAlg, e);
        }
    }
}
