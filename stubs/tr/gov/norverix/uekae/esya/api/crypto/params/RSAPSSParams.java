// Stand-in for the library's RSASSA-PSS parameters RSAPSSParams, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.params;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

    /**
     * PSS with the given digest, MGF1 over the same digest, a salt as long as the digest output and
     * trailer field 1.
     */
    public RSAPSSParams(DigestAlg aDigestAlg) {
        this(aDigestAlg, aDigestAlg, digestLength(aDigestAlg), PSSParameterSpec.TRAILER_FIELD_BC);
    }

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

    private static int digestLength(DigestAlg aDigestAlg) {
        try {
            return MessageDigest.getInstance(aDigestAlg.getName()).getDigestLength();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(aDigestAlg.getName(), e);
        }
    }
}
