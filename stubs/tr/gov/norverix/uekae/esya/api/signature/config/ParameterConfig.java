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

    public void setForceStrictReferenceUse(boolean aForce) {
        mForceStrictReferenceUse = aForce;
    }

    public boolean isValidateTimestampWhileSigning() {
        return mValidateTimestampWhileSigning;
    }

    public void setValidateTimestampWhileSigning(boolean aValidate) {
        mValidateTimestampWhileSigning = aValidate;
    }

    public boolean isTrustSigningTime() {
        return mTrustSigningTime;
    }

    public void setTrustSigningTime(boolean aTrust) {
        mTrustSigningTime = aTrust;
    }
}
