// Stand-in for the library's cipher helper CipherUtil, written for this project from its callers; the JDK's providers do the work.
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tr.gov.norverix.uekae.esya.api.crypto.alg.CipherAlg;
import tr.gov.norverix.uekae.esya.api.crypto.alg.PBEAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.PBEKeySpec;
import tr.gov.norverix.uekae.esya.api.crypto.params.ParamsWithIV;

public final class CipherUtil {

    private CipherUtil() {
    }

    /**
     * Password-based encryption (PBES2, RFC 8018): the key is derived with PBKDF2 over the HMAC of the
     * algorithm's digest from the spec's password, salt, iteration count and key length (bytes; the
     * cipher's own when not set), then the data is encrypted with the cipher (CBC, PKCS#7 padding) and
     * the IV.
     */
    public static byte[] encrypt(PBEAlg aAlg, ParamsWithIV aParams, PBEKeySpec aKeySpec, byte[] aData)
            throws CryptoException {
        CipherAlg cipherAlg = aAlg.getCipherAlg();
        int keyBytes = aKeySpec.getKeyLength() > 0 ? aKeySpec.getKeyLength() : cipherAlg.getKeyLength() / 8;
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(
                    "PBKDF2WithHmac" + aAlg.getDigestAlg().getName().replace("-", ""));
            byte[] key = factory.generateSecret(new javax.crypto.spec.PBEKeySpec(aKeySpec.getPassword(),
                    aKeySpec.getSalt(), aKeySpec.getIterationCount(), keyBytes * 8)).getEncoded();
            Cipher cipher = Cipher.getInstance(cipherAlg.getBlockCipher() + "/" + cipherAlg.getMod() + "/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, cipherAlg.getBlockCipher()),
                    new IvParameterSpec(aParams.getIV()));
            return cipher.doFinal(aData);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(aAlg + " encryption failed", e);
        }
    }
}
