// Stand-in for the library's signature parameters of a signature configuration, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.config;

/**
 * Switches of signing and validation. Defaults: references not strictly required, time-stamps validated
 * while signing, the signing time attribute not trusted.
 */
public class ParameterConfig {

    private boolean mForceStrictReferenceUse;
    private boolean mValidateTimestampWhileSigning = true;
    private boolean mTrustSigningTime;

    public boolean isForceStrictReferenceUse() {
        return mForceStrictReferenceUse;
    }

    public boolean isValidateTimestampWhileSigning() {
        return mValidateTimestampWhileSigning;
    }

    public boolean isTrustSigningTime() {
        return mTrustSigningTime;
    }
}
