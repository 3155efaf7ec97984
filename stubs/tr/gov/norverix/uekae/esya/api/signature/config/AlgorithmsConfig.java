// Stand-in for the library's algorithm settings of a signature configuration, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;

/**
 * Algorithms of signing and validation; the digest of OCSP requests is SHA-256.
 */
public class AlgorithmsConfig {

    private DigestAlg mDigestAlgForOCSP = DigestAlg.SHA256;

    public DigestAlg getDigestAlgForOCSP() {
        return mDigestAlgForOCSP;
    }
}
