// Stand-in for the library's signature algorithm type SignatureAlg, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.crypto.alg;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.asn.x509.EAlgorithmIdentifier;
import tr.gov.norverix.uekae.esya.api.common.crypto.Algorithms;
import tr.gov.norverix.uekae.esya.api.common.util.bag.Pair;
import tr.gov.norverix.uekae.esya.api.crypto.exceptions.CryptoException;
import tr.gov.norverix.uekae.esya.api.crypto.params.AlgorithmParams;
import tr.gov.norverix.uekae.esya.api.crypto.params.RSAPSSParams;

/**
 * Signature algorithms: name ("asymmetric-with-digest", as in {@link Algorithms}), asymmetric
 * algorithm, digest, object identifier (RFC 3279, RFC 4055, RFC 5758) and the JDK's name.
 */
public enum SignatureAlg {

    /** RSA PKCS#1 v1.5 over a DigestInfo given as it is; its identifier is rsaEncryption. */
    RSA_NONE(Algorithms.SIGNATURE_RSA, AsymmetricAlg.RSA, null, new int[]{1, 2, 840, 113549, 1, 1, 1}),
    RSA_MD5(Algorithms.SIGNATURE_RSA_MD5, AsymmetricAlg.RSA, DigestAlg.MD5, new int[]{1, 2, 840, 113549, 1, 1, 4}),
    RSA_SHA1(Algorithms.SIGNATURE_RSA_SHA1, AsymmetricAlg.RSA, DigestAlg.SHA1, new int[]{1, 2, 840, 113549, 1, 1, 5}),
    RSA_SHA224("RSA-with-SHA224", AsymmetricAlg.RSA, DigestAlg.SHA224, new int[]{1, 2, 840, 113549, 1, 1, 14}),
    RSA_SHA256(Algorithms.SIGNATURE_RSA_SHA256, AsymmetricAlg.RSA, DigestAlg.SHA256, new int[]{1, 2, 840, 113549, 1, 1, 11}),
    RSA_SHA384(Algorithms.SIGNATURE_RSA_SHA384, AsymmetricAlg.RSA, DigestAlg.SHA384, new int[]{1, 2, 840, 113549, 1, 1, 12}),
    RSA_SHA512(Algorithms.SIGNATURE_RSA_SHA512, AsymmetricAlg.RSA, DigestAlg.SHA512, new int[]{1, 2, 840, 113549, 1, 1, 13}),
    /** RSASSA-PSS; its digest is in its parameters. */
    RSA_PSS("RSAPSS", AsymmetricAlg.RSA, null, new int[]{1, 2, 840, 113549, 1, 1, 10}),
    /** ECDSA over a digest given as it is; its identifier is id-ecPublicKey. */
    ECDSA_NONE(Algorithms.SIGNATURE_ECDSA, AsymmetricAlg.ECDSA, null, new int[]{1, 2, 840, 10045, 2, 1}),
    ECDSA_SHA1(Algorithms.SIGNATURE_ECDSA_SHA1, AsymmetricAlg.ECDSA, DigestAlg.SHA1, new int[]{1, 2, 840, 10045, 4, 1}),
    ECDSA_SHA224(Algorithms.SIGNATURE_ECDSA_SHA224, AsymmetricAlg.ECDSA, DigestAlg.SHA224, new int[]{1, 2, 840, 10045, 4, 3, 1}),
    ECDSA_SHA256(Algorithms.SIGNATURE_ECDSA_SHA256, AsymmetricAlg.ECDSA, DigestAlg.SHA256, new int[]{1, 2, 840, 10045, 4, 3, 2}),
    ECDSA_SHA384(Algorithms.SIGNATURE_ECDSA_SHA384, AsymmetricAlg.ECDSA, DigestAlg.SHA384, new int[]{1, 2, 840, 10045, 4, 3, 3}),
    ECDSA_SHA512(Algorithms.SIGNATURE_ECDSA_SHA512, AsymmetricAlg.ECDSA, DigestAlg.SHA512, new int[]{1, 2, 840, 10045, 4, 3, 4});

    private final String name;
    private final AsymmetricAlg asymmetricAlg;
    private final DigestAlg digestAlg;
    private final int[] oid;

    SignatureAlg(String aName, AsymmetricAlg aAsymmetricAlg, DigestAlg aDigestAlg, int[] aOID) {
        name = aName;
        asymmetricAlg = aAsymmetricAlg;
        digestAlg = aDigestAlg;
        oid = aOID;
    }

    public String getName() {
        return name;
    }

    public AsymmetricAlg getAsymmetricAlg() {
        return asymmetricAlg;
    }

    /**
     * @return the JDK's name of the algorithm, e.g. "SHA256withRSA"
     */
    public String getJCEName() {
        if (this == RSA_PSS)
            return "RSASSA-PSS";
        String digest = digestAlg == null ? "NONE" : digestAlg.getName().replace("-", "");
        return digest + "with" + asymmetricAlg.getName();
    }

    /**
     * @return the algorithm of that name (case not minded), or null if it is none of these
     */
    public static SignatureAlg fromName(String aName) {
        for (SignatureAlg alg : values()) {
            if (alg.name.equalsIgnoreCase(aName))
                return alg;
        }
        return null;
    }

    /**
     * @return the algorithm of that object identifier, or null if it is none of these
     */
    public static SignatureAlg fromOID(int[] aOID) {
        for (SignatureAlg alg : values()) {
            if (Arrays.equals(alg.oid, aOID))
                return alg;
        }
        return null;
    }

    /**
     * @return the object identifier of the algorithm
     */
    public int[] getOID() {
        return oid.clone();
    }

    /**
     * @return the algorithm the identifier names (null if it is none of these) and its parameters: the
     * RSASSA-PSS parameters for RSA_PSS, else null
     * @throws CryptoException if the RSASSA-PSS parameters cannot be read
     */
    public static Pair<SignatureAlg, AlgorithmParams> fromAlgorithmIdentifier(EAlgorithmIdentifier aAlgorithmIdentifier)
            throws CryptoException {
        SignatureAlg alg = fromOID(aAlgorithmIdentifier.getAlgorithm().value);
        AlgorithmParams params = null;
        if (alg == RSA_PSS) {
            PSSParameterSpec spec = PSSParameterSpec.DEFAULT;
            if (aAlgorithmIdentifier.getObject().parameters != null) {
                try {
                    AlgorithmParameters parameters = AlgorithmParameters.getInstance("RSASSA-PSS");
                    parameters.init(aAlgorithmIdentifier.getObject().parameters.value);
                    spec = parameters.getParameterSpec(PSSParameterSpec.class);
                } catch (GeneralSecurityException | IOException e) {
                    throw new CryptoException("RSASSA-PSS parameters cannot be read", e);
                }
            }
            String mgfDigest = spec.getMGFParameters() instanceof MGF1ParameterSpec
                    ? ((MGF1ParameterSpec) spec.getMGFParameters()).getDigestAlgorithm() : spec.getDigestAlgorithm();
            params = new RSAPSSParams(digestNamed(spec.getDigestAlgorithm()), digestNamed(mgfDigest),
                    spec.getSaltLength(), spec.getTrailerField());
        }
        return new Pair<SignatureAlg, AlgorithmParams>(alg, params);
    }

    private static DigestAlg digestNamed(String aName) throws CryptoException {
        for (DigestAlg digest : DigestAlg.values())
            if (digest.getName().equalsIgnoreCase(aName) || digest.getName().replace("-", "").equalsIgnoreCase(aName))
                return digest;
        throw new CryptoException("Unknown digest algorithm " + aName);
    }
}
