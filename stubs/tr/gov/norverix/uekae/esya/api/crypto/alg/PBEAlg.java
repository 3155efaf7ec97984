// Stand-in for the library's password-based encryption type PBEAlg, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

/**
 * Password-based encryption (PBES2, RFC 8018): a key from PBKDF2 with the HMAC of the digest, then
 * the cipher.
 */
public enum PBEAlg {

    PBE_AES256_SHA256(CipherAlg.AES256_CBC, DigestAlg.SHA256);

    private final CipherAlg cipherAlg;
    private final DigestAlg digestAlg;

    PBEAlg(CipherAlg aCipherAlg, DigestAlg aDigestAlg) {
        cipherAlg = aCipherAlg;
        digestAlg = aDigestAlg;
    }

    public CipherAlg getCipherAlg() {
        return cipherAlg;
    }

    public DigestAlg getDigestAlg() {
        return digestAlg;
    }
}
