// Stand-in for the library's signature helper SignUtil, written for this project from its callers; the JDK's Signature does the work.
package tr.gov.norverix.uekae.esya.api.crypto.util;

import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PSSParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.alg.SignatureAlg;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.ArgErrorException;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

public final class SignUtil {

    private SignUtil() {
    }

    /**
     * Signs the data (the digest is computed inside, but for the _NONE algorithms).
     *
     * @param aParams the algorithm's parameters (RSAPSSParams for RSA_PSS), or null
     */
    public static byte[] sign(SignatureAlg aAlg, AlgorithmParams aParams, byte[] aData, PrivateKey aKey)
            throws CryptoException {
        try {
            Signature signature = getSignature(aAlg, aParams);
            signature.initSign(aKey);
            signature.update(aData);
            return signature.sign();
        } catch (GeneralSecurityException e) {
            throw new CryptoException(aAlg + " signing failed", e);
        }
    }

    /**
     * @param aParams the algorithm's parameters (RSAPSSParams for RSA_PSS), or null
     * @return true if the signature is the key's signature of the data
     */
    public static boolean verify(SignatureAlg aAlg, AlgorithmParams aParams, byte[] aData, byte[] aSignature,
                                 PublicKey aKey) throws CryptoException {
        try {
            Signature signature = getSignature(aAlg, aParams);
            signature.initVerify(aKey);
            signature.update(aData);
            return signature.verify(aSignature);
        } catch (java.security.SignatureException e) {
            return false;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(aAlg + " verification failed", e);
        }
    }

    private static Signature getSignature(SignatureAlg aAlg, AlgorithmParams aParams)
            throws GeneralSecurityException, ArgErrorException {
        if (aAlg == null)
            throw new ArgErrorException("No signature algorithm given");
        Signature signature = Signature.getInstance(aAlg.getJCEName());
        if (aAlg == SignatureAlg.RSA_PSS) {
            AlgorithmParameterSpec spec = aParams instanceof RSAPSSParams
                    ? ((RSAPSSParams) aParams).toPSSParameterSpec()
                    : PSSParameterSpec.DEFAULT;
            signature.setParameter(spec);
        }
        return signature;
    }
}
