// Stand-in for the library's signer interface BaseSigner, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.common.crypto;

import java.security.spec.AlgorithmParameterSpec;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Something that signs: a card, a software key. The signature algorithm is given by name, one of the
 * {@link Algorithms} SIGNATURE_ names.
 */
public interface BaseSigner {

    /**
     * Signs the data the way the signature algorithm says (the digest is computed inside).
     */
    byte[] sign(byte[] aData) throws ESYAException;

    /**
     * @return the signature algorithm name, one of the {@link Algorithms} SIGNATURE_ names
     */
    String getSignatureAlgorithmName();

    /**
     * @return the algorithm parameters (e.g. for RSA-PSS), or null where the algorithm has none
     */
    AlgorithmParameterSpec getAlgorithmParameterSpec();
}
