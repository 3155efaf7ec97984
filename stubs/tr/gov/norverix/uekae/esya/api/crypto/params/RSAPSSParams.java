// Stand-in for the library's RSASSA-PSS parameters RSAPSSParams, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * RSASSA-PSS parameters (RFC 4055 section 3.1): the digest, the MGF1 digest, the salt length and the
 * trailer field.
 */
public class RSAPSSParams implements AlgorithmParams {

    private final DigestAlg digestAlg;
    private final DigestAlg mgfDigestAlg;
    private final int saltLength;
    private final int trailerField;

    public RSAPSSParams(DigestAlg aDigestAlg, DigestAlg aMGFDigestAlg, int aSaltLength, int aTrailerField) {
        digestAlg = aDigestAlg;
        mgfDigestAlg = aMGFDigestAlg;
        saltLength = aSaltLength;
        trailerField = aTrailerField;
    }

    /**
     * @return these parameters as the JDK's PSS parameter specification
     */
    public PSSParameterSpec toPSSParameterSpec() {
        return new PSSParameterSpec(digestAlg.getName(), "MGF1", new MGF1ParameterSpec(mgfDigestAlg.getName()),
                saltLength, trailerField);
    }
}
