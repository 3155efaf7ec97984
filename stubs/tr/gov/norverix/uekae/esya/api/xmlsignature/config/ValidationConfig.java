// Stand-in for the library's signature validation configuration ValidationConfig, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.config;

import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * How signatures are validated: the certificate validation policy, whether references must match the
 * validation data exactly, and the grace and revocation periods in seconds.
 */
public class ValidationConfig {

    private ValidationPolicy mCertValidationPolicies;
    private boolean mForceStrictReferences;
    private long mGracePeriodInSeconds = 86400;
    private long mLastRevocationPeriodInSeconds = 172800;

    public ValidationPolicy getCertValidationPolicies() {
        return mCertValidationPolicies;
    }

    public boolean isForceStrictReferences() {
        return mForceStrictReferences;
    }

    public long getGracePeriodInSeconds() {
        return mGracePeriodInSeconds;
    }

    public long getLastRevocationPeriodInSeconds() {
        return mLastRevocationPeriodInSeconds;
    }

}
