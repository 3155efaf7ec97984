// Helper of the certificate store stand-in, written for this project: reads the few DER values the search templates compare (X.690 8.1).
package tr.gov.norverix.uekae.esya.api.infra.certstore.template;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;
import tr.gov.norverix.uekae.esya.api.infra.certstore.db.cekirdek.yardimci.OzetTipi;

final class Der {

    static final int OCTET_STRING = 0x04;
    static final int INTEGER = 0x02;

    private Der() {
    }

    /**
     * @return the contents of the DER value with the (single octet) tag; null if the value is null or
     * does not have that tag and a definite length
     */
    static byte[] contents(byte[] aDer, int aTag) {
        if (aDer == null || aDer.length < 2 || (aDer[0] & 0xFF) != aTag)
            return null;
        int length = aDer[1] & 0xFF;
        int offset = 2;
        if (length > 0x80) {
            int count = length & 0x7F;
            if (count > 3 || aDer.length < 2 + count)
                return null;
            length = 0;
            for (int i = 0; i < count; i++)
                length = (length << 8) | (aDer[2 + i] & 0xFF);
            offset += count;
        }
        else if (length == 0x80) {
            return null;
        }
        if (offset + length > aDer.length)
            return null;
        byte[] contents = new byte[length];
        System.arraycopy(aDer, offset, contents, 0, length);
        return contents;
    }

    /**
     * @return the digest of the data with the type's algorithm (SHA-256 when no type is given)
     */
    static byte[] digest(OzetTipi aHashType, byte[] aData) throws CertStoreException {
        DigestAlg alg = aHashType == null ? DigestAlg.SHA256 : aHashType.getDigestAlg();
        try {
            return MessageDigest.getInstance(alg.getName()).digest(aData);
        }
        catch (NoSuchAlgorithmException e) {
            throw new CertStoreException("Digest algorithm not available: " + alg.getName(), e);
        }
    }
}
