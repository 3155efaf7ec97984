// Stand-in for the library's mask generation function MGF1, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.MessageDigest;

/**
 * MGF1 of PKCS#1 (RFC 8017 appendix B.2.1) over the given digest.
 */
public class MGF1 {

    private final MessageDigest digest;

    public MGF1(MessageDigest aDigest) {
        digest = aDigest;
    }

    /**
     * @return mask of the given length: the leading octets of Hash(seed || C) for C = 0, 1, ...
     */
    public byte[] generateMask(byte[] aSeed, int aLength) {
        byte[] mask = new byte[aLength];
        int hashLength = digest.getDigestLength();
        byte[] counter = new byte[4];
        for (int done = 0, c = 0; done < aLength; done += hashLength, c++) {
            counter[0] = (byte) (c >>> 24);
            counter[1] = (byte) (c >>> 16);
            counter[2] = (byte) (c >>> 8);
            counter[3] = (byte) c;
            digest.reset();
            digest.update(aSeed);
            byte[] hash = digest.digest(counter);
            System.arraycopy(hash, 0, mask, done, Math.min(hashLength, aLength - done));
        }
        return mask;
    }
}
