// Stand-in for the library's key helper KeyUtil, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.util;

import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

public final class KeyUtil {

    private KeyUtil() {
    }

    /**
     * @return the key length of the cipher, in bits
     */
    public static int getKeyLength(CipherAlg aAlg) {
        return aAlg.getKeyLength();
    }

    /**
     * @return the public key of the subject public key info (RFC 5280 4.1.2.7): an RSA, RSASSA-PSS or EC key
     * @throws CryptoException if it is none of these or cannot be read
     */
    public static PublicKey decodePublicKey(SubjectPublicKeyInfo aPublicKeyInfo) throws CryptoException {
        int[] oid = aPublicKeyInfo.algorithm.algorithm.value;
        String keyAlgorithm;
        if (Arrays.equals(oid, new int[]{1, 2, 840, 113549, 1, 1, 1}))
            keyAlgorithm = "RSA";
        else if (Arrays.equals(oid, new int[]{1, 2, 840, 113549, 1, 1, 10}))
            keyAlgorithm = "RSASSA-PSS";
        else if (Arrays.equals(oid, new int[]{1, 2, 840, 10045, 2, 1}))
            keyAlgorithm = "EC";
        else
            throw new CryptoException("Unknown public key algorithm " + Arrays.toString(oid));
        try {
            Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
            aPublicKeyInfo.encode(buffer, true);
            return KeyFactory.getInstance(keyAlgorithm).generatePublic(new X509EncodedKeySpec(buffer.getMsgCopy()));
        } catch (Asn1Exception | GeneralSecurityException e) {
            throw new CryptoException("The public key cannot be read", e);
        }
    }
}
