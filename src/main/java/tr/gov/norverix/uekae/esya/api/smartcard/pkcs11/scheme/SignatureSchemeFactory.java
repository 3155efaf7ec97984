/*
 * Chooses and builds the signature scheme for an algorithm name by testing the name against a
 * decoded string table in a fixed order: ISO 9796-2, then PSS, then RSA, then ECDSA. A name that
 * matches several tests gets the first scheme. Key length comes from the KeyFinder, and any name
 * that matches no test is rejected with SmartCardException.
 */
package tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.scheme;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;

import sun.security.pkcs11.wrapper.PKCS11Exception;

import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;
import tr.gov.norverix.uekae.esya.api.smartcard.keyfinder.KeyFinder;
import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.SmartCardException;

public class SignatureSchemeFactory {

    public static ISignatureScheme getSignatureScheme(boolean signing, String signatureAlg, AlgorithmParameterSpec parameterSpec, long[] mechanisms, KeyFinder keyManagerwSession) throws SmartCardException, PKCS11Exception {
        if (signatureAlg.contains(strings[2])) {
            // The ISO 9796-2 scheme takes the key length in bytes, for example 2048 bits >> 3 =
            // 256.
            int keyLength = keyManagerwSession.getKeyLength() >> 3;
            return new Iso9796_2_SC1(signatureAlg, keyLength);
        }else if(signatureAlg.startsWith(strings[0])) {
            // PSS takes the key length in bits, unshifted.
            int keyLength = keyManagerwSession.getKeyLength();
            PSSParameterSpec pssParameterSpec = null;
            // No parameters means PSSParameterSpec.DEFAULT. The library's RSAPSSParams is
            // converted, and any other spec type is rejected.
            if(parameterSpec == null){
                pssParameterSpec = PSSParameterSpec.DEFAULT;
            }
            else if(parameterSpec instanceof PSSParameterSpec){
                pssParameterSpec = (PSSParameterSpec)parameterSpec;
            }
            else if(parameterSpec instanceof RSAPSSParams){
                pssParameterSpec = ((RSAPSSParams)parameterSpec).toPSSParameterSpec();
            }
            else {
                throw new SmartCardException(strings[4]);
            }
            RSAPSS_SS rsapss_ss = new RSAPSS_SS(pssParameterSpec, keyLength, mechanisms);
            // The PSS scheme is the only one this method initializes with the signing flag.
            rsapss_ss.init(signing);

            return rsapss_ss;
        }else if (signatureAlg.contains(strings[5])) {
            return new Rsa_SS(signatureAlg, mechanisms);
        }else if(signatureAlg.contains(strings[3])) {
            return new ECDSA_SS(signatureAlg, mechanisms);
        }
        throw new SmartCardException(strings[1]);
    }

    private static final String strings[] = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // XOR-decodes an entry of the string table
    private static String decode(String encoded) {
        // Same scheme as Rsa_SS.decode with a different five-key cycle; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i%5){
                case 0: chars[i] ^= '\r'; break;
                case 1: chars[i] ^= ']'; break;
                case 2: chars[i] ^= '\u0013'; break;
                case 3: chars[i] ^= 'V'; break;
                default: chars[i] ^= 'p';
            }
        }
        return new String(chars).intern();
    }
}
