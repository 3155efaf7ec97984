// Stand-in for the library's certificate validation settings of a signature configuration, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.config;

/**
 * How certificates are validated while signing and validating signatures. Defaults: validate before
 * signing; no grace period, signing time tolerance or last revocation period; validation profile none.
 */
public class CertificateValidationConfig {

    private boolean mValidateCertificateBeforeSigning = true;
    private long mGracePeriodInSeconds;
    private String mValidationProfile;
    private long mSigningTimeToleranceInSeconds;
    private boolean mUseValidationDataPublishedAfterCreation;
    private long mLastRevocationPeriodInSeconds;
    private boolean mValidateWithResourcesWithinSignature;

    public boolean isValidateCertificateBeforeSigning() {
        return mValidateCertificateBeforeSigning;
    }

    /**
     * @return the time after signing before the revocation data are taken as final
     */
    public long getGracePeriodInSeconds() {
        return mGracePeriodInSeconds;
    }

    /**
     * @return the name of the signature validation profile, null for none
     */
    public String getValidationProfile() {
        return mValidationProfile;
    }

    public long getSigningTimeToleranceInSeconds() {
        return mSigningTimeToleranceInSeconds;
    }

    /**
     * @return whether revocation data published after the signature was made may be used
     */
    public boolean isUseValidationDataPublishedAfterCreation() {
        return mUseValidationDataPublishedAfterCreation;
    }

    public long getLastRevocationPeriodInSeconds() {
        return mLastRevocationPeriodInSeconds;
    }

    /**
     * @return whether certificates are validated only with what the signature holds
     */
    public boolean isValidateWithResourcesWithinSignature() {
        return mValidateWithResourcesWithinSignature;
    }
}
